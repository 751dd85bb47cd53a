/*
 * From the home tab's search box, types 柴油 into the search page and checks the single suggestion
 * and that the store kept the word. It then picks the suggestion and expects as many results as
 * the store has on-sale, not-sold-out listings of oil type 2. The @After clears stub.location so
 * it does not carry into later tests.
 */
package com.privora.home

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.privora.home.activity.ShopSearchActivity
import com.privora.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Product search from the home tab's search box. */
@RunWith(RobolectricTestRunner::class)
class ShopSearchTest {
    @get:Rule
    val host = AppHost()

    @After
    fun standStill() {
        System.clearProperty("stub.location")
    }

    @Test
    fun searchFromHomeListsTheMatchingListings() {
        host.loginAs("U1001")
        val home = openHome()
        waitUntil("the home tab") { home.findViewById<RecyclerView>(R.id.oil_rv).adapter!!.itemCount > 0 }
        home.findViewById<android.view.View>(R.id.tv_search_shop).performClick()
        val search = follow(nextStarted()!!) as ShopSearchActivity

        // typing offers what the word matches; the backend keeps the word
        search.findViewById<EditText>(R.id.et_shop).setText("柴油")
        val suggestions = search.findViewById<RecyclerView>(R.id.rcv_search)
        waitUntil("the suggestions") { (suggestions.adapter?.itemCount ?: 0) > 0 }
        // Exactly one suggestion row, with 柴油 as its only text.
        assertEquals(listOf(listOf("柴油")), suggestions.rowTexts())
        assertTrue(host.backend.store.searches.contains("柴油"))

        // picking it lists the diesel on sale (the sold-out one left out)
        suggestions.clickRow(0)
        val results = search.findViewById<RecyclerView>(R.id.rcv_content)
        val store = host.backend.store
        // Status 1 and not sold out are the listings the results must contain, so the count alone
        // checks the filter.
        val diesel = store.resources.values.filter { it.oilType == 2 && it.status == 1 && !it.soldOut }
        waitUntil("the results") { results.adapter!!.itemCount == diesel.size }
        // Every row needs a text ending in 柴油 or a text containing 吨起购.
        assertTrue(results.rowTexts().all { row -> row.any { it.endsWith("柴油") || it.contains("吨起购") } })
    }
}
