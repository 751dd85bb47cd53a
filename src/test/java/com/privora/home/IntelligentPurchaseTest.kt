package com.privora.home

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.widget.SwitchView
import com.privora.home.activity.IntelligencePurchaseActivity
import com.privora.host.AppHost
import com.privora.order.click
import com.privora.order.activity.PurchaseOilOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Smart purchase recommendation, from the home tab's first icon to the product page (the
 * screen takes one tap a second, so its taps go through the order steps' click).
 */
@RunWith(RobolectricTestRunner::class)
class IntelligentPurchaseTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun offersForTypeModelAndQuantityAreRankedByLandedPriceAndLeadToTheProduct() {
        host.loginAs("U1001")
        openHome().clickHomeIcon(0)
        val page = follow(nextStarted()!!) as IntelligencePurchaseActivity
        host.waitFor("the company's delivery address") { page.findViewById<TextView>(R.id.et_delivery_address).text.isNotEmpty() }
        // the home icon opens it on 柴油 (position_type 1): its models come without a tap
        val models = page.findViewById<RecyclerView>(R.id.specie_rv)
        host.waitFor("the diesel models") { (models.adapter?.itemCount ?: 0) > 0 }
        models.clickRow(models.rowTexts().indexOfFirst { "0#" in it })

        // the harmless mistake: no quantity yet
        page.click(R.id.tv_inquiry_order)
        assertEquals("采购数量不能为空", ShadowToast.getTextOfLatestToast())

        // self-pickup: the lowest price first (青岛 0# at 7390 before 茂名 at 7460)
        page.findViewById<EditText>(R.id.edit_purchase_small).setText("30")
        page.click(R.id.tv_inquiry_order)
        val offers = page.findViewById<RecyclerView>(R.id.recommend_rv_oil)
        host.waitFor("the offers") { (offers.adapter?.itemCount ?: 0) > 0 }
        assertTrue(offers.rowTexts().toString(), offers.rowTexts()[0].any { "青岛董家口油库" in it })
        // its amounts: 30 t at 7390, no freight, and that as the pickup total
        assertTrue(offers.rowTexts()[0].toString(), offers.rowTexts()[0].containsAll(listOf("油品金额：￥221700", "预估运费：￥0", "预估总金额：￥221700")))

        // delivery to 黄埔: freight from 青岛 outweighs its lower price, so 茂名 comes first
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK))
        page.findViewById<SwitchView>(R.id.cb_check).performClick()
        page.click(R.id.tv_inquiry_order)
        host.waitFor("the delivered offers") { offers.adapter?.itemCount ?: 0 > 0 && offers.rowTexts()[0].any { "茂名港石化油库" in it } }

        offers.clickRow(0)
        val product = nextStarted()!!
        assertEquals(PurchaseOilOrderActivity::class.java.name, product.component!!.className)
        assertEquals(listOf("YZY2406013", 2), listOf(product.getStringExtra("oilCode"), product.getIntExtra("type", 0)))
    }
}
