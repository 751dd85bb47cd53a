package com.privora.order

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.order.activity.ModifyTransportationAct
import com.privora.order.activity.PurchaseOilOrderActivity
import com.privora.order.activity.PurchasePayRoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From the cost breakdown of a delivery order, change the expected freight and order. */
@RunWith(RobolectricTestRunner::class)
class ExpectedFreightTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun anOrderWithTheExpectedFreightTyped() {
        loginAs(host, "U1001")
        val store = host.backend.store
        val ordersBefore = store.orders.keys.toSet()
        ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", "YZY2406001").navigation()
        val page = startedActivity(PurchaseOilOrderActivity::class.java)
        host.waitFor("the product") { page.text(R.id.less_purchase).isNotEmpty() }
        page.click(R.id.cl_quantity)
        page.type(R.id.quantity, "30")
        page.click(R.id.tv_confirm)
        // Delivery to the company's default address (黄埔, about 10 km from the depot): freight on top.
        page.click(R.id.tv_delivery_right)
        // 30 t at 60 yuan a ton within the first 50 km, less the company's 新客立减券 (20 a ton).
        host.waitFor("the delivery total") { page.text(R.id.total_free) == "260700" }

        page.click(R.id.FreeDetailIV)
        page.click(R.id.expectAddTv)
        val modify = startedActivity(ModifyTransportationAct::class.java)
        // The harmless mistake: ordering without an expected freight only asks for it.
        modify.click(R.id.purchaseTV)
        assertEquals("请输入期望运费金额", lastToast())
        assertEquals(ordersBefore, store.orders.keys)

        modify.type(R.id.et_expert, "1500")
        modify.click(R.id.purchaseTV)
        host.waitFor("the order") { store.orders.keys.any { it !in ordersBefore } }
        val order = store.orders.values.single { it.orderNo !in ordersBefore }
        assertEquals(2, order.frontPickupWay)
        assertEquals(1500.0, order.expectedLogiCost!!, 0.0)
        assertEquals(259500.0 + 1500.0 - 600.0, order.amount, 0.0)
        host.waitFor("the cashier") { nextStartedName() == PurchasePayRoutingActivity::class.java.name }
    }
}
