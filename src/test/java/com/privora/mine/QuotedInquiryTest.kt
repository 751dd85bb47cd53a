/*
 * Drives the quoted-inquiry flow against the host's backend store. It signs in as U1004, reaches
 * the inquiry list through the my_inquiry_order link, opens the only inquiry and checks its two
 * quotations. Next it selects the second quotation and backdates its validity in the store, so
 * buying is refused and the inquiry stays QUOTED. With the validity restored, a second purchase
 * must create exactly one unpaid order that carries that quotation's code, company, model and
 * price, and it must move the inquiry to ORDERED. Store fields are changed in place between taps,
 * so the steps only hold in this order.
 */
package com.privora.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.address.AddressScreens
import com.privora.base.http.AdCommonModel
import com.privora.base.utils.HomeUtil
import com.privora.home.clickRow
import com.privora.home.follow
import com.privora.home.nextStarted
import com.privora.home.rowTexts
import com.privora.home.waitUntil
import com.privora.host.AppHost
import com.privora.mine.activity.EnquiryDetailActivity
import com.privora.mine.activity.MyPurchaseOrderListAct
import com.privora.mine.activity.MyQuotationOrderFragment
import com.privora.order.activity.PurchasePayRoutingActivity
import com.privora.order.loginAs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The quoted path: the sellers' quotations in a quoted inquiry's detail, and buying from the one chosen. */
@RunWith(RobolectricTestRunner::class)
class QuotedInquiryTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun aQuotedInquiryIsBoughtFromTheChosenQuotationAnExpiredOneIsRefused() {
        loginAs(host, "U1004")
        AddressScreens.areasLoaded(host)
        // The list screen is opened by the same link handler an ad target goes through;
        // nextStarted then yields the activity that this link started.
        HomeUtil.toLink(AdCommonModel(target = "my_inquiry_order"))
        val screen = follow(nextStarted()!!) as MyPurchaseOrderListAct
        // single() fails the test unless exactly one quotation-order fragment is attached to the
        // list screen.
        val tab = screen.supportFragmentManager.fragments.filterIsInstance<MyQuotationOrderFragment>().single()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.specie_rv)
        waitUntil("the inquiry") { list.adapter!!.itemCount == 1 }
        list.clickRow(0)
        val detail = follow(nextStarted()!!) as EnquiryDetailActivity
        val quotes = detail.findViewById<RecyclerView>(R.id.companyRv)
        // Waiting for a count of 2, not just a non-empty list, makes sure both rows are bound
        // before rowTexts reads them in adapter order.
        waitUntil("the quotations") { quotes.adapter!!.itemCount == 2 }
        val rows = quotes.rowTexts()
        assertTrue(rows[0].toString(), rows[0].containsAll(listOf("广东南粤石油化工有限公司", "¥147000", "茂名港石化油库")))
        assertTrue(rows[1].toString(), rows[1].containsAll(listOf("山东鲁晟石化有限公司", "¥145600", "青岛董家口油库")))
        assertEquals("已有2家公司报价", detail.findViewById<TextView>(R.id.company_num).text.toString())
        assertEquals(detail.getString(R.string.purchase_now), detail.findViewById<TextView>(R.id.tv_purchase_btn).text.toString())
        // Selects the second row, the one priced ¥145600, which the new order is later expected to
        // carry.
        quotes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_select_img).performClick()

        val store = host.backend.store
        val quote = store.quotations["BJ202406130002"]!!
        // The original validity is kept so it can be put back after the refusal has been checked.
        val validUntil = quote.validUntil
        // One second in the past makes the quotation already expired when purchase is tapped.
        quote.validUntil = System.currentTimeMillis() - 1000
        AddressScreens.tap(detail.findViewById(R.id.tv_purchase_btn))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "该报价已失效，请重新询价" }
        assertEquals("QUOTED", store.inquiries["XJ202406130001"]!!.status)

        quote.validUntil = validUntil
        // Existing order numbers are snapshotted so the new order can be found by difference;
        // single() fails if none or several were created.
        val before = store.orders.keys.toSet()
        AddressScreens.tap(detail.findViewById(R.id.tv_purchase_btn))
        waitUntil("the cashier") { detail.isFinishing }
        val cashier = follow(nextStarted()!!) as PurchasePayRoutingActivity
        // Waiting for the balance text makes sure the cashier has loaded before the store is
        // checked.
        waitUntil("the balance with the quoting seller") { cashier.findViewById<TextView>(R.id.tv_available_balance).text.toString() == "可用余额 0.00" }
        val order = store.orders.values.single { it.orderNo !in before }
        assertEquals(listOf("BJ202406130002", "UNPAID", "C1002", "0#"), listOf(order.quotationCode, order.status, order.corpNo, order.oilModel))
        // A delta of 0.0 requires the exact quoted price.
        assertEquals(145600.0, order.amount, 0.0)
        assertEquals("ORDERED", store.inquiries["XJ202406130001"]!!.status)
    }
}
