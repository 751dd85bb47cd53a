package com.privora.order

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.order.activity.PurchaseOilOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product page's quantity dialog: the minimum, the stock and the per-order limit. */
@RunWith(RobolectricTestRunner::class)
class QuantityRulesTest {
    @get:Rule
    val host = AppHost()

    private fun open(code: String): PurchaseOilOrderActivity {
        ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", code).navigation()
        val page = startedActivity(PurchaseOilOrderActivity::class.java)
        host.waitFor("the product") { page.text(R.id.less_purchase).isNotEmpty() }
        page.click(R.id.cl_quantity)
        return page
    }

    private fun PurchaseOilOrderActivity.enter(quantity: String): String? {
        type(R.id.quantity, quantity)
        click(R.id.tv_confirm)
        return lastToast()
    }

    @Test
    fun theQuantityDialogHoldsToMinimumStockAndPerOrderLimit() {
        loginAs(host, "U1001")
        // 92#: at least 10 t, at most 500 t an order; 300 t left once 1700 t are sold.
        host.backend.store.resources["YZY2406001"]!!.soldQuantity = 1700.0
        val page = open("YZY2406001")
        assertEquals("最小购买量为10吨，请重新输入。", page.enter("5"))
        assertEquals("当前库存不足（剩余300吨），请重新输入。", page.enter("400"))
        // Nothing was accepted: the page still asks for a quantity.
        assertFalse(page.text(R.id.tv_purchase_quantity).startsWith("400"))

        // 95#: at most 300 t an order, 900 t in stock.
        val other = open("YZY2406002")
        assertEquals("单笔采购量不能超过300吨，请重新输入。", other.enter("400"))

        // 0# at 茂名: at most 500 t an order, so 30 t is taken.
        val diesel = open("YZY2406013")
        diesel.enter("30")
        assertEquals("30吨", diesel.text(R.id.tv_purchase_quantity))

        // 92# with 500 t left, as much as its per-order limit: the stock still caps the quantity.
        host.backend.store.resources["YZY2406001"]!!.soldQuantity = 1500.0
        assertEquals("当前库存不足（剩余500吨），请重新输入。", open("YZY2406001").enter("600"))
    }
}
