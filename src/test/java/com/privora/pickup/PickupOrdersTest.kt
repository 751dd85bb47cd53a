/*
 * Walks the pickup management screen as the seeded user: the stock changes tab, a pickup order's
 * detail with its receipt, a delivered order's truck loads and trace page, and a seller's stock
 * details. Each test starts signed out, and all screens close after it. The backend's seeded
 * pickups, plus one pickup added for the delivery test, carry the states the screens show.
 */
package com.privora.pickup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.ui.BaseWebViewActivity
import com.privora.host.AppHost
import com.privora.mine.MineKit
import com.privora.mine.activity.InOutDetailActivity
import com.privora.mine.activity.LogisticsDetailAct
import com.privora.mine.activity.PickupOilOrderDetailAct
import com.privora.order.text
import com.privora.stubserver.OrderViews
import com.privora.stubserver.Pickup
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The stock changes of the pickup management, a pickup order's detail and its
 * receipt.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen: the short lists on screen
class PickupOrdersTest {
    @get:Rule
    val host = AppHost()

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun stockChangesThenAPickupOrderReceived() {
        val manager = PickupKit.pickupManager(host)
        val root = manager.window.decorView
        // The tab is the parent of its title text, so the click goes to that parent.
        click(AccountKit.textView(root, "库存明细")!!.parent as View)
        MineKit.settle(host, "the stock changes") { AccountKit.textView(root, "TY202406120001") != null }
        // Purchases and pickups share the stock changes list.
        assertNotNull("a purchase", AccountKit.textView(root, "PO202406120001"))

        // The row to open is the list item that holds the pickup number, found through the list
        // itself.
        val changes = AccountKit.find<RecyclerView>(root) { it.id == com.privora.mine.R.id.rv_purchase }!!
        click(MineKit.rowIn(changes, AccountKit.textView(root, "TY202406120001")!!))
        val detail = AccountKit.opened(host, PickupOilOrderDetailAct::class.java)
        host.waitFor("the pickup order") { detail.text(com.privora.mine.R.id.tv_pickup_order_code) == "TY202406120001" }
        assertEquals("已提油", detail.text(com.privora.mine.R.id.tv_pickup_order_state))
        assertEquals("a self pickup names its depot's phone", "020-82210001", detail.text(com.privora.mine.R.id.tv_oil_store_phone))
        assertEquals("确认收货", detail.text(com.privora.mine.R.id.tv_go_pay))
        // Confirming receipt closes the detail and sets the backend pickup to RECEIVED.
        click(detail, com.privora.mine.R.id.linear_view)
        host.waitFor("the receipt") { detail.isFinishing }
        assertEquals("RECEIVED", host.backend.store.pickups["TY202406120001"]!!.status)
    }

    @Test
    fun deliveryTrackedThenReceived() {
        val now = System.currentTimeMillis()
        // A 40 t delivery pickup, created six hours ago, picked up five hours ago and due to end a
        // minute ago, all measured from now; tracedLoads holds 2, the load whose trace page opens
        // below.
        host.backend.store.pickups["TY202406129001"] = Pickup(pickupNo = "TY202406129001", corpNo = "C1001", userNo = "U1001",
            oilModel = "92#", quantity = 40.0, status = "PICKED_UP", createTime = now - 6 * 3_600_000L, frontPickupWay = 2,
            sellerId = "S2003", depotCode = "D001", oilType = 1, pickedTime = now - 5 * 3_600_000L,
            pickupTime = OrderViews.time(now - 5 * 3_600_000L), pickupEndTime = OrderViews.time(now - 60_000L),
            deliveryAddress = "广州市天河区珠江新城花城大道18号", deliveryCity = 440100, deliveryProvince = 440000,
            deliveryReceiver = "张伟", deliveryReceiverPhone = "13800138001", deliveryLatitude = 23.12, deliveryLongitude = 113.32,
            tracedLoads = mutableListOf(2))
        val manager = PickupKit.pickupManager(host)
        val root = manager.window.decorView
        click(AccountKit.textView(root, "库存明细")!!.parent as View)
        MineKit.settle(host, "the stock changes") { AccountKit.textView(root, "TY202406129001") != null }
        val changes = AccountKit.find<RecyclerView>(root) { it.id == com.privora.mine.R.id.rv_purchase }!!
        click(MineKit.rowIn(changes, AccountKit.textView(root, "TY202406129001")!!))
        val detail = AccountKit.opened(host, PickupOilOrderDetailAct::class.java)
        host.waitFor("the delivery") { detail.text(com.privora.mine.R.id.tv_pickup_order_state) == "已送达" }
        val trucks = detail.findViewById<RecyclerView>(com.privora.mine.R.id.rv_logistics)
        // Waits for the 10 t load, the second part of the 40 t split into 30 and 10.
        host.waitFor("two truck loads") { AccountKit.textView(trucks, "10吨") != null }
        // The 30 t load opens its delivery plan screen instead of a trace page.
        click(MineKit.rowIn(trucks, AccountKit.textView(trucks, "30吨")!!))
        val track = AccountKit.opened(host, LogisticsDetailAct::class.java)
        host.waitFor("the delivery plan") { track.text(com.privora.mine.R.id.tv_order_code) == "配送单号：PS2024061290011" }
        // the second truck reports its position: its trace page opens
        click(MineKit.rowIn(trucks, AccountKit.textView(trucks, "10吨")!!))
        val trace = AccountKit.opened(host, BaseWebViewActivity::class.java)
        // The trace page's address names the plan of the second load.
        assertEquals(host.backend.store.url("/stub/trace/plan/1290012"), trace.intent.getStringExtra("url"))

        // The same receipt path as for a self pickup.
        click(detail, com.privora.mine.R.id.linear_view)
        host.waitFor("the receipt") { detail.isFinishing }
        assertEquals("RECEIVED", host.backend.store.pickups["TY202406129001"]!!.status)
    }

    @Test
    fun stockDetailsOfASeller() {
        val root = PickupKit.pickupManager(host).window.decorView
        MineKit.settle(host, "the stock list") { AccountKit.textView(root, PickupKit.DEPOT) != null }
        // Walks up from the depot text to the first ancestor that holds a stock detail button,
        // which is the row of that depot.
        val row = generateSequence(AccountKit.textView(root, PickupKit.DEPOT) as View) { it.parent as? View }
            .first { it.findViewById<View>(com.privora.mine.R.id.stock_detail) != null }
        click(row.findViewById(com.privora.mine.R.id.stock_detail))
        val details = AccountKit.opened(host, InOutDetailActivity::class.java)
        val months = details.findViewById<RecyclerView>(com.privora.mine.R.id.specie_rv)
        // Both the item count and the attached children are waited for, since the sum below reads
        // children.
        MineKit.settle(host, "the seller's stock changes") { (months.adapter?.itemCount ?: 0) > 0 && months.childCount > 0 }
        // Each child of the outer list holds its own inner list, and the entries are counted
        // across all of them.
        val entries = (0 until months.childCount).sumOf { months.getChildAt(it).findViewById<RecyclerView>(com.privora.mine.R.id.inout_item_RV).adapter!!.itemCount }
        assertEquals("S2003's three purchases in and one pickup out", 4, entries)
    }
}
