/*
 * Opens the inquiry form the way the home tab's ad does, through HomeUtil.toLink with target
 * "inquiry", and submits or refuses inquiries against the AppHost backend's store. openForm fixes
 * the device location through a system property, logs in, loads the areas and follows the started
 * activity. It then waits for the city text's "—" separator. The first test picks gasoline, the
 * second model and the second quantity row, then checks the stored inquiry field by field. The
 * second test checks the toasts for a missing quantity and a missing model, and that the store
 * gained no inquiry.
 */
package com.privora.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.AdCommonModel
import com.privora.base.utils.HomeUtil
import com.privora.address.AddressScreens
import com.privora.home.activity.PurchaseOilAct
import com.privora.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** An inquiry from the inquiry form (询价), and the form's own checks. */
@RunWith(RobolectricTestRunner::class)
class InquiryTest {
    @get:Rule
    val host = AppHost()

    private fun openForm(): PurchaseOilAct {
        System.setProperty("stub.location", "23.1291,113.2644") // the device stands in Guangzhou
        host.loginAs("U1001")
        AddressScreens.areasLoaded(host)
        // the home tab's floating AI-inquiry ad links to the form
        HomeUtil.toLink(AdCommonModel(target = "inquiry"))
        val form = follow(nextStarted()!!) as PurchaseOilAct
        // The city is written "province—city"; the test takes the separator as the sign the
        // location has been turned into a city.
        waitUntil("the located city") { form.findViewById<TextView>(R.id.tv_city).text.contains("—") }
        return form
    }

    /**
     * Sleeps 1.1 s before each click so that taps stay more than a second apart and none is
     * dropped as too quick after the previous one.
     */
    private fun tap(v: android.view.View) { Thread.sleep(1100); v.performClick() }

    @Test
    fun submitAnInquiryForGasolineToPickUp() {
        val form = openForm()
        form.findViewById<RecyclerView>(R.id.oil_rv).clickRow(0) // 汽油
        val models = form.findViewById<RecyclerView>(R.id.specie_rv)
        waitUntil("the gasoline models") { models.rowTexts().flatten().contains("92#") }
        assertEquals(listOf("92#", "95#"), models.rowTexts().flatten().take(2))
        models.clickRow(1)
        form.findViewById<RecyclerView>(R.id.buy_rv).clickRow(1) // 20 吨
        // Codes already present are snapshotted, so the new inquiry is found as the one whose code
        // is not in this set, whatever the store held before.
        val before = host.backend.store.inquiries.keys.toSet()
        tap(form.findViewById(R.id.tv_inquiry_order))
        waitUntil("the new inquiry") { host.backend.store.inquiries.size > before.size }
        val q = host.backend.store.inquiries.values.first { it.inquiryCode !in before }
        // The quantity is stored in the unit "t", and a fresh inquiry waits for a quote.
        assertEquals(listOf("U1001", "C1001", "95#", "t", "WAIT_QUOTE"), listOf(q.userNo, q.corpNo, q.oilModel, q.unit, q.status))
        assertEquals(20.0, q.quantity, 0.0)
        // Oil type 1 is the gasoline row tapped at position 0.
        assertEquals(1, q.oilType)
        // the city the form shows, "province—city"
        assertEquals(form.findViewById<TextView>(R.id.tv_city).text.split("—")[1], q.purchaseCityName)
    }

    @Test
    fun theFormAsksForAQuantityAndAModelBeforeAnythingIsSent() {
        val form = openForm()
        val models = form.findViewById<RecyclerView>(R.id.specie_rv)
        // The first tap needs the form fully loaded, so this waits for any model rows.
        waitUntil("the models the link preselects from") { models.adapter?.itemCount ?: 0 > 0 }
        val before = host.backend.store.inquiries.size
        tap(form.findViewById(R.id.tv_inquiry_order))
        assertEquals(form.getString(R.string.purchase_quantity_not), ShadowToast.getTextOfLatestToast())
        // another oil type clears the model
        form.findViewById<RecyclerView>(R.id.oil_rv).clickRow(1)
        waitUntil("the diesel models") { models.rowTexts().flatten().contains("0#") }
        // This gives a quantity, but the model was cleared by the oil-type change, so the next tap
        // fails on the model instead.
        form.findViewById<RecyclerView>(R.id.buy_rv).clickRow(0)
        tap(form.findViewById(R.id.tv_inquiry_order))
        assertEquals(form.getString(R.string.please_purchase_model), ShadowToast.getTextOfLatestToast())
        // An unchanged store size shows that neither refused tap sent an inquiry.
        assertEquals(before, host.backend.store.inquiries.size)
    }
}
