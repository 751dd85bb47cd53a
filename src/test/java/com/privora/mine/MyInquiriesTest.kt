/*
 * Exercises the 询价订单 tab of 我的采购 with the home module's helpers, against the stub backend.
 * openInquiries signs in, follows the my_inquiry_order link to the purchase screen, finds its
 * single MyQuotationOrderFragment and waits for a given number of rows. action returns a row's
 * status button, detail opens a row's detail screen, and shown reads a detail field only while it
 * is visible. Tests urge a quote, hit the urge limit, and inquire again from a cancelled inquiry.
 * Another cancels an inquiry from its detail. Each checks the inquiries in the store.
 */
package com.privora.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.AdCommonModel
import com.privora.base.utils.HomeUtil
import com.privora.address.AddressScreens
import com.privora.home.clickRow
import com.privora.home.follow
import com.privora.home.loginAs
import com.privora.home.nextStarted
import com.privora.home.rowTexts
import com.privora.home.shownTexts
import com.privora.home.waitUntil
import com.privora.host.AppHost
import com.privora.mine.activity.EnquiryDetailActivity
import com.privora.mine.activity.MyPurchaseOrderListAct
import com.privora.mine.activity.MyQuotationOrderFragment
import com.privora.stubserver.PRESS_LIMIT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The company's inquiries in 询价订单, urging a quote, inquiring again from a cancelled inquiry, an inquiry's detail. */
@RunWith(RobolectricTestRunner::class)
class MyInquiriesTest {
    @get:Rule
    val host = AppHost()

    /** Opens 我的采购 on its 询价订单 tab through the "my inquiries" link, and waits for the list. */
    private fun openInquiries(rows: Int): Pair<FragmentActivity, RecyclerView> {
        host.loginAs("U1001")
        // The screen is reached through a link target, the same route an ad or banner link takes.
        HomeUtil.toLink(AdCommonModel(target = "my_inquiry_order"))
        // nextStarted()!! fails if the link started nothing, and the cast fails if it started a
        // different screen.
        val screen = follow(nextStarted()!!) as MyPurchaseOrderListAct
        // single() requires exactly one quotation fragment among those the screen's fragment
        // manager holds.
        val tab = screen.supportFragmentManager.fragments.filterIsInstance<MyQuotationOrderFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.specie_rv)
        // The wait is for an exact count, so a different number of rows fails by timeout, not by a
        // later assertion.
        waitUntil("the inquiries") { list.adapter!!.itemCount == rows }
        return screen to list
    }

    private fun RecyclerView.action(row: Int): TextView {
        // rowTexts() is called only for its effect on the list before the holder is looked up;
        // findViewHolderForAdapterPosition returns null for a row with no holder, and !! then
        // throws.
        rowTexts()
        return findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.tv_status_behaving)
    }

    @Test
    fun urgeTheQuoteOfAWaitingInquiry() {
        val (screen, list) = openInquiries(3)
        val rows = list.rowTexts()
        // The row texts are the failure message, so a mismatch shows what row 0 held.
        assertTrue(rows.toString(), rows[0].any { it.contains("XJ202406120001") } && rows[0].contains(screen.getString(R.string.stay_offer_price)))
        val urge = list.action(0)
        assertEquals("催促报价", urge.text.toString())
        urge.performClick()
        waitUntil("the urge dialog") { screen.shownTexts().contains("催报价") }
        // pressedTimes of 1 shows the urge reached the backend once.
        assertEquals(1, host.backend.store.inquiries["XJ202406120001"]!!.pressedTimes)
    }

    @Test
    fun aCancelledInquiryStillOffersInquiringAgainAnOrderedOneNothing() {
        // Areas are loaded before the list opens; the wait below expects row 2 to show the city
        // name 广州市.
        AddressScreens.areasLoaded(host)
        val (screen, list) = openInquiries(3)
        waitUntil("the purchase city") { list.rowTexts()[2].contains("广州市") }
        val rows = list.rowTexts()
        assertTrue(rows[1].toString(), rows[1].contains(screen.getString(R.string.paid_too)))
        // The ordered inquiry's action button is hidden.
        assertEquals(View.GONE, list.action(1).visibility)
        assertTrue(rows[2].toString(), rows[2].any { it.contains("XJ202406080001") } && rows[2].contains(screen.getString(R.string.cancel_too)))
        val again = list.action(2)
        assertEquals("再次询价", again.text.toString())
        // The keys before the tap let the new inquiry be found as the single code not in this set.
        val before = host.backend.store.inquiries.keys.toSet()
        again.performClick()
        // The list reloads from 3 rows to 4.
        waitUntil("the list with the new inquiry") { list.adapter!!.itemCount == 4 }
        val q = host.backend.store.inquiries.values.single { it.inquiryCode !in before }
        // The new inquiry has the cancelled one's model -10# and city 广州市, and starts as
        // WAIT_QUOTE.
        assertEquals(listOf("-10#", "WAIT_QUOTE", "广州市"), listOf(q.oilModel, q.status, q.purchaseCityName))
        assertEquals(30.0, q.quantity, 0.0)
        // The new inquiry is listed first.
        assertTrue(list.rowTexts()[0].any { it.contains(q.inquiryCode) })
        // Inquiring again leaves the cancelled original as it was.
        assertEquals("CANCELLED", host.backend.store.inquiries["XJ202406080001"]!!.status)
    }

    @Test
    fun urgingPastTheLimitOnlyAsksForPatience() {
        val (_, list) = openInquiries(3)
        // The count is set to the limit after the list has loaded but before the tap, so the
        // backend answers this urge as one past the limit.
        host.backend.store.inquiries["XJ202406120001"]!!.pressedTimes = PRESS_LIMIT
        list.action(0).performClick()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == "超过催促上限，我们会尽快处理，请耐心等待。" }
        // The unchanged count shows a refused urge is not counted.
        assertEquals(PRESS_LIMIT, host.backend.store.inquiries["XJ202406120001"]!!.pressedTimes)
    }

    /** Opens the detail of row [row] of the list. */
    private fun RecyclerView.detail(row: Int): EnquiryDetailActivity {
        clickRow(row)
        val detail = follow(nextStarted()!!) as EnquiryDetailActivity
        waitUntil("the inquiry's detail") { detail.findViewById<TextView>(R.id.tv_oilModel).text.isNotEmpty() }
        return detail
    }

    /**
     * A field that is not VISIBLE reads as null, so the lists below can state which buttons are
     * hidden.
     */
    private fun EnquiryDetailActivity.shown(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    @Test
    fun theDetailOfAWaitingInquiryCancelsItAndACancelledOneStillOffersInquiringAgain() {
        val (_, list) = openInquiries(3)
        AddressScreens.areasLoaded(host)
        val waiting = list.detail(0)
        // The waiting inquiry offers cancel and urge, but not inquiring again.
        assertEquals(listOf("柴油 _0#", "采购数量：100吨", "提油方式：自提", "取消询价", "催促报价", null),
            listOf(R.id.tv_oilModel, R.id.tv_oilQuanlity, R.id.tv_oilPickWay, R.id.tv_click_btn, R.id.tv_purchase_btn, R.id.tv_enquiry_again).map { waiting.shown(it) })
        AddressScreens.tap(waiting.findViewById(R.id.tv_click_btn))
        // This confirms in the dialog the cancel tap opened.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm_two).performClick()
        waitUntil("the cancel") { waiting.isFinishing }
        assertEquals("CANCELLED", host.backend.store.inquiries["XJ202406120001"]!!.status)

        // The same list is used again after the waiting inquiry's detail has finished.
        val cancelled = list.detail(2)
        // The city appears later than the other fields, so it is awaited on its own.
        waitUntil("the city") { cancelled.shown(R.id.tv_oilCity) == "采购城市：广州市" }
        assertEquals(listOf("柴油 _-10#", null, null, "再次询价"),
            listOf(R.id.tv_oilModel, R.id.tv_click_btn, R.id.tv_purchase_btn, R.id.tv_enquiry_again).map { cancelled.shown(it) })
        val before = host.backend.store.inquiries.keys.toSet()
        AddressScreens.tap(cancelled.findViewById(R.id.tv_enquiry_again))
        // The detail screen finishes once the new inquiry is made.
        waitUntil("the new inquiry") { cancelled.isFinishing }
        val q = host.backend.store.inquiries.values.single { it.inquiryCode !in before }
        assertEquals(listOf("-10#", "WAIT_QUOTE", "广州市"), listOf(q.oilModel, q.status, q.purchaseCityName))
    }
}
