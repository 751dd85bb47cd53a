/*
 * Logs in as U1001, opens the home tab and reaches the oil mall either from the home icon at index
 * 2 or from the home tab's more link after a sort is chosen. The first test checks the first page
 * size and the logged visit. It then checks that the brand filter shows exactly the store's
 * matching listings, and that two area picks reload the list. The second test checks that the mall
 * inherits the home tab's price-first sort and lists prices in ascending order. pickOption is
 * called right after the click that opens a choice, and the waits poll host.backend.store.
 */
package com.privora.home

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.OilMallAdapter
import com.privora.home.activity.OilMallListActivity
import com.privora.home.fragment.HomeFragment
import com.privora.host.AppHost
import com.privora.order.click
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The oil mall, opened from the home tab's icon, filtered by brand. */
@RunWith(RobolectricTestRunner::class)
class OilMallTest {
    @get:Rule
    val host = AppHost()

    @After
    fun standStill() {
        System.clearProperty("stub.location")
    }

    @Test
    fun mallFromHomeFiltersByBrand() {
        host.loginAs("U1001")
        val home = openHome()
        waitUntil("the home tab") { home.findViewById<RecyclerView>(R.id.oil_rv).adapter!!.itemCount > 0 }
        home.clickHomeIcon(2)
        val mall = follow(nextStarted()!!) as OilMallListActivity
        val rows = mall.findViewById<RecyclerView>(R.id.specie_rv_oil)
        waitUntil("the first page") { rows.adapter!!.itemCount > 0 }
        // The first page holds exactly ten rows, so the store must have at least ten listings for
        // this to pass.
        assertEquals(10, rows.adapter!!.itemCount)
        waitUntil("the visit logged") { host.backend.store.actionLogs.any { it.eventId == "B2B_APP_PROTIONMALL_PREVIEW" && it.userNo == "U1001" } }

        // brand 中石化: exactly the listings the backend has on sale under that brand
        mall.findViewById<TextView>(R.id.tv_oil_brand_sort).performClick()
        pickOption("中石化")
        val store = host.backend.store
        // The expected set mirrors the filter the list must apply: brand 2, status 1 and not sold
        // out.
        val sinopec = store.resources.values.filter { it.oilBrand == 2 && it.status == 1 && !it.soldOut }
        waitUntil("the brand's listings") { rows.adapter!!.itemCount == sinopec.size }
        assertEquals("中石化", mall.findViewById<TextView>(R.id.tv_oil_brand_sort).text.toString())
        val depots = sinopec.map { store.depots[it.depotCode]!!.name }.sorted()
        // Each row is mapped to the first depot name contained in its first text that names one.
        // The lists are compared sorted, so row order does not matter. A row naming no expected
        // depot makes first() throw.
        assertEquals(depots, rows.rowTexts().map { row -> row.first { t -> depots.any { t.contains(it) } }.let { t -> depots.first { t.contains(it) } } }.sorted())

        // the area, picked twice: 浙江省 as a whole, then 广州市, whose listings then show; each pick reloads through
        // the list's pull-to-refresh, which takes no new refresh until the last one ended
        val refreshEnded = { waitUntil("the list's refresh ended") { mall.findViewById<SmartRefreshLayout>(R.id.refresh).state == RefreshState.None } }
        // Each area pick reloads through the refresh layout, so each pick waits for its state to
        // return to None.
        refreshEnded()
        mall.click(R.id.tv_oil_depot_area)
        pickOption("浙江省", "全部")
        // Picking 浙江省 with 全部 must drop every listing whose text mentions 广州.
        waitUntil("浙江省's listings") { rows.rowTexts().flatten().none { "广州" in it } }
        refreshEnded()
        mall.click(R.id.tv_oil_depot_area)
        pickOption("广东省", "广州市")
        waitUntil("a Guangzhou listing") { rows.rowTexts().flatten().any { "广州黄埔油库" in it } }
    }

    @Test
    fun theMallOpensInTheSortChosenOnHome() {
        host.loginAs("U1001")
        val home = openHome()
        waitUntil("the home tab") { home.findViewById<RecyclerView>(R.id.oil_rv).adapter!!.itemCount > 0 }
        // single() fails unless exactly one HomeFragment is attached.
        val tab = (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()
        tab.findViewById<TextView>(R.id.tv_intellect_sort).performClick()
        pickOption("价格优先")
        Thread.sleep(1000) // past the fast-click guard
        tab.findViewById<TextView>(R.id.tv_more).performClick()
        val mall = follow(nextStarted()!!) as OilMallListActivity
        val rows = mall.findViewById<RecyclerView>(R.id.specie_rv_oil)
        // More than one row is needed for the sort check below to mean anything.
        waitUntil("the first page") { rows.adapter!!.itemCount > 1 }
        assertEquals("价格优先", mall.findViewById<TextView>(R.id.tv_intellect_sort).text.toString())
        // Prices are compared as Doubles, so for example 7390 sorts before 10000.
        val prices = (rows.adapter as OilMallAdapter).data.map { it.salePrice!!.toDouble() }
        // Equality with the sorted copy means non-decreasing prices, ties allowed.
        assertEquals(prices.sorted(), prices)
    }
}
