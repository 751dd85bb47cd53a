package com.privora.user

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.home.follow
import com.privora.home.loginAs
import com.privora.home.nextStarted
import com.privora.home.rowTexts
import com.privora.home.shownTexts
import com.privora.home.waitUntil
import com.privora.host.AppHost
import com.privora.user.activity.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A seller's shop, opened by its route as the order and auction screens open it. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun shopShowsTheSellersListingsLicencesAndLots() {
        host.loginAs("U1001")
        ARouter.getInstance().build("/user/StoreActivity")
            .withString("sellerID", "S2003").withString("sellerName", "广东南粤石油化工有限公司").navigation()
        val shop = follow(nextStarted()!!) as StoreActivity
        val listings = shop.findViewById<RecyclerView>(R.id.shop_RV)
        waitUntil("the shop's listings") { listings.adapter!!.itemCount > 0 }

        // the seller's listings on sale, the sold-out one left out
        val store = host.backend.store
        val onSale = store.resources.values.filter { it.sellerId == "S2003" && it.status == 1 && !it.soldOut }.map { it.name }
        assertEquals(onSale.sorted(), listings.rowTexts().map { it[0] }.sorted())
        assertTrue(shop.shownTexts().contains("广东南粤石油化工有限公司"))
        // business and certificate licences only
        assertEquals(2, shop.findViewById<RecyclerView>(R.id.credit_RV).adapter!!.itemCount)

        // the bidding entrance shows the seller's lots, the running one with its highest bid
        shop.findViewById<View>(R.id.iv_image).performClick()
        val lots = shop.findViewById<RecyclerView>(R.id.lot_RV)
        waitUntil("the lots") { lots.adapter!!.itemCount > 0 }
        val rows = lots.rowTexts()
        assertEquals(2, rows.size)
        assertTrue(rows[0].toString(), rows[0].contains("进行中") && rows[0].contains("8560"))
        waitUntil("the click logged") { store.actionLogs.any { it.eventId == "merchant_store_auction" && it.userNo == "U1001" } }
    }
}
