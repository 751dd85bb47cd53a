package com.privora.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.host.AppHost
import com.privora.mine.OrdersKit.row
import com.privora.mine.OrdersKit.shows
import com.privora.mine.OrdersKit.text
import com.privora.mine.activity.PurchaseOrderDetailAct
import com.privora.mine.fragment.MineFragment
import com.privora.order.activity.LimitedPuzzleActivity
import com.privora.order.activity.PurchaseOilOrderActivity
import com.privora.supply.activity.MainActivity
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** My purchase orders (list, detail, cancel with a reason), lock-price orders, my group-buying orders. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrdersTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /** 我的 → 购买管理 → an unpaid order → 取消订单 with a reason; the backend holds it cancelled. */
    @Test
    fun cancelAnUnpaidOrderWithAReason() {
        val list = OrdersKit.orderList(host, "U1001")
        val unpaid = row(host, OrdersKit.shownList(list), "采购单号：PO202406120004")
        assertEquals("待付款", text(unpaid, R.id.tv_status))
        click(unpaid)
        val detail = opened(host, PurchaseOrderDetailAct::class.java)
        host.waitFor("the order's detail") { detail.findViewById<View>(R.id.linear_quoted).visibility == View.VISIBLE }
        assertEquals("PO202406120004", detail.findViewById<TextView>(R.id.tv_purchase_or).text.toString())
        assertEquals("¥48900.00", detail.findViewById<com.privora.base.widget.MultiTextView>(R.id.tv_oil_cost).getText()) // 5 t at 9780

        click(detail, R.id.tv_cancel)
        val dialog = ShadowDialog.getLatestDialog()
        // confirming before choosing a reason is refused on the screen
        click(dialog.findViewById(R.id.finish_action))
        assertTrue(AccountKit.toasted("请选择取消原因"))
        assertEquals("UNPAID", store.orders["PO202406120004"]!!.status)

        val reasons = dialog.findViewById<RecyclerView>(R.id.rv_cancel_reason)
        click(row(host, reasons, "规格/数量拍错，重新拍"))
        click(dialog.findViewById(R.id.finish_action))
        host.waitFor("the cancellation") { detail.isFinishing }
        assertTrue(AccountKit.toasted("取消成功"))
        val order = store.orders["PO202406120004"]!!
        assertEquals("CANCELLED", order.status)
        assertEquals(3, order.cancelType)
    }

    /**
     * The rules: each order state shows its own actions (pay and transfer only while unpaid, the
     * detail's pay/cancel bar likewise), and an order paid meanwhile can no longer be cancelled.
     */
    @Test
    fun actionsFollowTheOrderStateAndAPaidOrderStays() {
        store.orders["PO202406120001"]!!.frontPickupWay = 2 // placed for delivery
        val list = OrdersKit.orderList(host, "U1001")
        val rows = OrdersKit.shownList(list)
        val unpaid = row(host, rows, "采购单号：PO202406120004")
        assertTrue(shows(unpaid, R.id.tv_to_pay) && shows(unpaid, R.id.tv_to_transfer_funds))
        val bought = row(host, rows, "采购单号：PO202406120001")
        assertEquals(listOf("已购买", list.getString(R.string.distribution)), listOf(text(bought, R.id.tv_status), text(bought, R.id.tv_delivery_method)))
        assertFalse(shows(bought, R.id.tv_to_pay) || shows(bought, R.id.tv_to_transfer_funds))
        val finished = row(host, rows, "采购单号：PO202406110001")
        assertEquals("已完成", text(finished, R.id.tv_status))
        assertTrue("a finished order still on sale offers 再来一单", shows(finished, R.id.tv_another_order))

        click(row(host, rows, "采购单号：PO202406120001"))
        val paidDetail = opened(host, PurchaseOrderDetailAct::class.java)
        host.waitFor("the paid order") { paidDetail.findViewById<TextView>(R.id.tv_purchase_or).text.toString() == "PO202406120001" }
        assertFalse("no pay/cancel bar once paid", paidDetail.findViewById<View>(R.id.linear_quoted).isShown)

        click(row(host, rows, "采购单号：PO202406120004"))
        val detail = opened(host, PurchaseOrderDetailAct::class.java)
        host.waitFor("the unpaid order") { detail.findViewById<View>(R.id.linear_quoted).visibility == View.VISIBLE }
        store.orders["PO202406120004"]!!.status = "PAID" // paid from another device meanwhile
        click(detail, R.id.tv_cancel)
        val dialog = ShadowDialog.getLatestDialog()
        val reasons = dialog.findViewById<RecyclerView>(R.id.rv_cancel_reason)
        click(row(host, reasons, "暂时不需要了"))
        click(dialog.findViewById(R.id.finish_action))
        host.waitFor("the refusal") { AccountKit.toasted("当前订单状态不可取消") }
        assertFalse(detail.isFinishing)
        assertEquals("PAID", store.orders["PO202406120004"]!!.status)
        assertEquals(null, store.orders["PO202406120004"]!!.cancelType)
    }

    /** The 锁价订单 tab lists the lock orders; a settled one opens its 锁价明细 from the store's amounts. */
    @Test
    fun lockPriceOrdersAndTheirDetail() {
        val list = OrdersKit.orderList(host, "U1001")
        OrdersKit.tab(list, "锁价订单")
        val rows = OrdersKit.shownList(list)
        val open = row(host, rows, list.getString(R.string.lock_price_order_code) + "LS202406100001")
        assertFalse("final payment still open: no detail button", shows(open, R.id.tv_finalUnpayAmount))
        val settled = row(host, rows, list.getString(R.string.lock_price_order_code) + "LS202406080001")
        assertTrue(shows(settled, R.id.tv_finalUnpayAmount))
        click(settled.findViewById(R.id.tv_finalUnpayAmount))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("LS202406080001", (dialog.findViewById<TextView>(R.id.tv_lock_order_code)).text.toString())
        val lock = store.lockOrders["LS202406080001"]!!
        assertEquals("¥" + String.format(java.util.Locale.ROOT, "%.2f", lock.price * lock.quantity * lock.depositPercent / 100),
            dialog.findViewById<TextView>(R.id.tv_down_pay_amount).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_final_unpay_quantity).text.toString().startsWith("0"))
    }

    /** The 我的拼团 tab shows each join in its group's state, computed by the backend from the activity. */
    @Test
    fun myGroupBuyingOrders() {
        val list = OrdersKit.orderList(host, "U1001")
        OrdersKit.tab(list, "我的拼团")
        val rows = OrdersKit.shownList(list)
        val ongoing = row(host, rows, "拼团单号：PT202406110001")
        assertEquals("拼团中", text(ongoing, R.id.tv_status))
        assertEquals("定金已支付", text(ongoing, R.id.tv_order_state))
        val ended = row(host, rows, "拼团单号：PT202406010001")
        assertEquals("已截团", text(ended, R.id.tv_status))
        assertEquals("支付尾款", text(ended, R.id.tv_btn))
        assertTrue(shows(ended, R.id.tv_btn))
    }

    /**
     * The 我的 tab's ad opens the group-buying hall; each activity shows the action its
     * clock state allows (参团 while open, 已参团 once closed), 参团 opens the order page for a
     * certified company, and the status filter asks the backend for the closed ones only.
     */
    @Test
    fun groupBuyingHallFromTheMineAd() {
        // the operator runs the group-buying ad on the 我的 tab in place of the others
        store.ads.values.filter { it.location == "personal_center" && it.target != "group_activity" }.forEach { it.enabled = false }
        AccountKit.signInAs(host, "U1001")
        val mine = AccountKit.fragment<MineFragment>(AccountKit.main(4)).requireView()
        host.waitFor("the 我的 ad") { mine.findViewById<View>(R.id.iv_banner).visibility == View.VISIBLE }
        click(mine.findViewById(R.id.iv_banner))
        val hall = opened(host, LimitedPuzzleActivity::class.java)
        val rows = hall.findViewById<RecyclerView>(R.id.recycler_view)
        val open = row(host, rows, "98#")
        assertEquals("9600", text(open, R.id.tv_money))
        assertTrue("open: join button", shows(open, R.id.iv_breath) && !shows(open, R.id.iv_had_join))
        // the company is certified: 参团 opens the order page for the activity
        host.waitFor("the company's certification") { hall.viewModel.corpInfoEvent.value != null }
        click(open.findViewById(R.id.iv_breath))
        assertEquals("GA202406002", opened(host, PurchaseOilOrderActivity::class.java).intent.getStringExtra("activityId"))
        val closed = row(host, rows, "95#")
        assertTrue("closed: no join button", !shows(closed, R.id.iv_breath) && shows(closed, R.id.iv_had_join))

        store.groupActivities["GA202406002"]!!.endTime = "2024-06-20 20:00:00" // the 98# group closes
        click(hall, R.id.ll_status)
        val popup = AccountKit.find<RecyclerView>(hall.window.decorView) { it.id == R.id.recyclerView }!!
        click(row(host, popup, "已截团"))
        click(AccountKit.find<TextView>(hall.window.decorView) { it.id == R.id.tv_sure }!!)
        assertEquals("已截团", hall.findViewById<TextView>(R.id.tv_status).text.toString())
        host.waitFor("the 98# group closed") { shows(row(host, rows, "98#"), R.id.iv_had_join) }
        assertEquals(2, rows.adapter!!.itemCount)
    }
}
