/*
 * Drives the customer-service centre screen under Robolectric against the AppHost rule's backend.
 * It waits for four problem-type rows and checks that the question list first matches the store's
 * common questions. It then taps the third type and expects that type's questions, grants the call
 * permission and reads the call dialog's button. The private helpers lay a RecyclerView out by
 * hand so that positions get view holders before their texts are read, and titles builds on rows.
 */
package com.privora.home

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.home.activity.CustomerServiceCenterAct
import com.privora.host.AppHost
import com.privora.supply.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The customer-service centre's FAQ by type, and the call dialog. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {
    @get:Rule
    val host = AppHost()

    private fun rows(list: RecyclerView): List<View> {
        // A height spec of 0 is UNSPECIFIED with size 0, so only the width is fixed at 1080; the
        // layout call then gives the list a 6000-pixel viewport.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        // With no adapter the count is 0 and the result is empty; a position left without a view
        // holder after layout makes the !! throw.
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun titles(screen: CustomerServiceCenterAct) =
        rows(screen.findViewById(R.id.problem_list_rv)).map { it.findViewById<TextView>(R.id.list_title).text.toString() }

    @Test
    fun faqByTypeAndCall() {
        val screen = Robolectric.buildActivity(CustomerServiceCenterAct::class.java).setup().get()
        val types = screen.findViewById<RecyclerView>(R.id.problem_rv)
        // The types load asynchronously, so this polls until exactly four are bound.
        host.waitFor("the problem types") { (types.adapter?.itemCount ?: 0) == 4 }
        assertEquals(listOf("常见问题", "订单问题", "支付问题", "提油问题"), rows(types).map { texts(it).first() })
        // Expected titles keep the store's order, and the comparison below is order-sensitive.
        val common = host.backend.store.problems.filter { it.common == 1 }.map { it.problemTitle }
        host.waitFor("the common questions") { titles(screen) == common }

        // Index 2 is 支付问题 in the order asserted above.
        rows(types)[2].performClick()
        val payment = host.backend.store.problems.filter { it.problemType == "支付问题" }.map { it.problemTitle }
        host.waitFor("the payment questions") { titles(screen) == payment }

        // The permission is granted before the phone text is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        screen.findViewById<TextView>(R.id.phone_tv).performClick()
        // getLatestDialog is the dialog most recently shown.
        assertEquals("呼叫：400-000-0000", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.call_btn).text.toString())
    }
}
