/*
 * Checks the rules the oil mall and search depend on, against the seeded stub store. The expected
 * list sizes come from the store's listings that are on sale (status 1, not sold out). The mall is
 * opened through ARouter; Robolectric only records the start, and follow builds the screen from
 * the recorded intent. Waits run the main looper until the list or state matches.
 */
package com.privora.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.home.activity.OilMallListActivity
import com.privora.home.activity.PurchaseOilAct
import com.privora.home.activity.ShopSearchActivity
import com.privora.host.AppHost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules browsing rests on: paging and filters change the list; an empty search shows the empty state; stock below the minimum order sends the buyer to an inquiry. */
@RunWith(RobolectricTestRunner::class)
class BrowseRulesTest {
    @get:Rule
    val host = AppHost()

    private fun openMall(): OilMallListActivity {
        ARouter.getInstance().build("/home/OilMallListActivity").navigation()
        // nextStarted also takes the intent off the queue, so a later nextStarted sees only newer
        // starts.
        return follow(nextStarted()!!) as OilMallListActivity
    }

    @Test
    fun pagingAndTheOilFilterChangeTheList() {
        host.loginAs("U1001")
        val mall = openMall()
        val rows = mall.findViewById<RecyclerView>(R.id.specie_rv_oil)
        // The first page holds 10 rows.
        waitUntil("the first page") { rows.adapter!!.itemCount == 10 }
        val store = host.backend.store
        // Every on-sale listing is expected once the second page has loaded, so all of them must
        // fit within two pages.
        val onSale = store.resources.values.count { it.status == 1 && !it.soldOut }
        // the next page brings the rest
        val refresh = mall.findViewById<SmartRefreshLayout>(R.id.refresh)
        refresh.autoLoadMore()
        // Waiting for the refresh state too keeps the next filter from arriving while the
        // load-more is still running.
        waitUntil("the second page") { rows.adapter!!.itemCount == onSale && refresh.state == RefreshState.None }

        // 柴油 / 0#: only those listings, from page one again
        mall.findViewById<TextView>(R.id.tv_oil_type).performClick()
        // The type is picked on the first wheel and the model on the linked second wheel, and then
        // the choice is confirmed.
        pickOption("柴油", "0#")
        // Only the model and on-sale state are matched, as the listing's type is not read here.
        val diesel0 = store.resources.values.filter { it.oilModel == "0#" && it.status == 1 && !it.soldOut }
        waitUntil("the 0# listings") { rows.adapter!!.itemCount == diesel0.size }
        assertEquals("0#", mall.findViewById<TextView>(R.id.tv_oil_type).text.toString())
        // 燃料油 / 180CST: each type keeps its own models, though no listing is 润滑油 or 沥青
        mall.findViewById<TextView>(R.id.tv_oil_type).performClick()
        pickOption("燃料油", "180CST")
        waitUntil("the 180CST listing") { rows.adapter!!.itemCount == store.resources.values.count { it.oilModel == "180CST" && it.status == 1 && !it.soldOut } }
    }

    @Test
    fun aSearchThatMatchesNothingShowsTheEmptyState() {
        host.loginAs("U1001")
        val search = launch(ShopSearchActivity::class.java)
        // Setting the text starts the search with no button pressed. The store records each term
        // it receives.
        search.findViewById<EditText>(R.id.et_shop).setText("航空煤油")
        waitUntil("the search answer") { host.backend.store.searches.contains("航空煤油") && search.findViewById<View>(R.id.ll_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, search.findViewById<View>(R.id.ll_content_view).visibility)
        assertEquals(0, search.findViewById<RecyclerView>(R.id.rcv_search).adapter!!.itemCount)
    }

    @Test
    fun aListingWithLessStockThanItsMinimumOpensAnInquiry() {
        host.loginAs("U1001")
        val mall = openMall()
        val rows = mall.findViewById<RecyclerView>(R.id.specie_rv_oil)
        waitUntil("the first page") { rows.adapter!!.itemCount == 10 }
        // The first on-sale listing whose saleable stock is below its minimum order.
        val short = host.backend.store.resources.values.first { it.status == 1 && !it.soldOut && it.saleableQuantity < it.minQuantity }
        val depot = host.backend.store.depots[short.depotCode]!!.name
        val texts = rows.rowTexts()
        // The row is found by the depot name together with the minimum as a whole number, for
        // example 30.0 giving "30吨起购".
        val i = texts.indexOfFirst { row -> row.any { it.contains(depot) } && row.any { it.contains(short.minQuantity.toInt().toString() + "吨起购") } }
        assertTrue("$depot in $texts", i >= 0)
        // The row's child index is used as its adapter position. This holds because rowTexts lays
        // the list out from its first row.
        rows.clickRow(i)
        assertEquals(PurchaseOilAct::class.java.name, nextStarted()!!.component!!.className)
    }
}
