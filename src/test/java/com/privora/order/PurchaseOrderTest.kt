/*
 * Buys 30 t of a seeded listing for self pickup from the product page. It then checks the order
 * the stub backend records, the coupon the order uses, the listing's sold quantity and that the
 * cashier is started next.
 */
package com.privora.order

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.order.activity.PurchaseOilOrderActivity
import com.privora.order.activity.PurchasePayRoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product page, the quantity, self pickup and the order. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrderTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun buyingThirtyTonsForSelfPickupPlacesAnOrderAndOpensTheCashier() {
        loginAs(host, "U1001")
        val store = host.backend.store
        val listing = store.resources["YZY2406001"]!!
        val soldBefore = listing.soldQuantity
        // The order numbers known beforehand, so the single new order can be told apart
        // afterwards.
        val ordersBefore = store.orders.keys.toSet()
        // As the home list's items open it (toProductDetail).
        ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", listing.code).navigation()
        val page = startedActivity(PurchaseOilOrderActivity::class.java)
        host.waitFor("the product") { page.text(R.id.modelTV).contains("92#") }

        page.click(R.id.cl_quantity)
        page.type(R.id.quantity, "30")
        page.click(R.id.tv_confirm)
        page.click(R.id.tv_self_left)
        // 259500 less the company's 新客立减券 (20 a ton off the seller's orders from 50000)
        host.waitFor("the total") { page.text(R.id.total_free).contains("258900") }
        assertEquals("30吨", page.text(R.id.tv_purchase_quantity))

        // The order is placed straight from the product page, and its arrival is polled on the
        // backend store.
        page.click(R.id.purchaseNow)
        host.waitFor("the order") { store.orders.keys.any { it !in ordersBefore } }
        val order = store.orders.values.single { it.orderNo !in ordersBefore }
        assertEquals(30.0, order.quantity, 0.0)
        assertEquals(1, order.frontPickupWay)
        assertEquals(258900.0, order.amount, 0.0)
        // Coupon 1 is marked as used by the new order.
        assertEquals(order.orderNo, store.userCoupons.single { it.id == 1 }.usedOrderNo)
        // Ordering adds the 30 t to the listing's sold quantity.
        assertEquals(soldBefore + 30, listing.soldQuantity, 0.0)
        host.waitFor("the cashier") { nextStartedName() == PurchasePayRoutingActivity::class.java.name }
    }
}
