package com.privora.home

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.privora.base.ui.BaseWebViewActivity
import com.privora.home.activity.OilInfoActivity
import com.privora.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Oil news from the home tab's icon: the groups as tabs, an article opened, the national prices tab. */
@RunWith(RobolectricTestRunner::class)
class OilNewsTest {
    @get:Rule
    val host = AppHost()

    @After
    fun standStill() {
        System.clearProperty("stub.location")
    }

    @Test
    fun newsFromHomeOpensAnArticleAndShowsNationalPrices() {
        host.loginAs("U1001")
        val home = openHome()
        waitUntil("the home tab") { home.findViewById<RecyclerView>(R.id.oil_rv).adapter!!.itemCount > 0 }
        home.clickHomeIcon(1)
        val news = follow(nextStarted()!!) as OilInfoActivity
        val store = host.backend.store
        val pager = news.findViewById<ViewPager>(R.id.viewpager)
        waitUntil("the groups") { pager.adapter != null }
        // the app's groups, in order
        assertEquals(listOf("行业资讯", "油价动态", "全国油价"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // the first group's ordinary articles (the recommended one goes to the carousel), newest first
        val articles = news.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.other_rv)
        waitUntil("the articles") { (articles.adapter?.itemCount ?: 0) > 0 }
        val expected = store.articles.values.filter { it.groupId == 1 && it.published && it.recommendFlag != "Y" }.sortedByDescending { it.publishTime }
        assertEquals(expected.map { it.title }, articles.rowTexts().map { row -> row.first { t -> expected.any { it.title == t } } })

        // opening one records the reader and shows its content
        articles.clickRow(0)
        waitUntil("the article page") { shadowStarted() != null }
        val page = nextStarted()!!
        assertEquals(BaseWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(expected[0].content, page.getStringExtra("url"))
        assertTrue(store.articleReads[expected[0].id]!!.contains("U1001"))

        // the national prices tab: the buyer's province first, with its quotes
        pager.currentItem = 2
        val prices = news.supportFragmentManager.fragments[2].requireView().findViewById<RecyclerView>(R.id.country_rv)
        waitUntil("the national prices") { (prices.adapter?.itemCount ?: 0) > 0 }
        assertEquals("广东省", prices.rowTexts()[0].first())
        // its retail 92#: the quote a litre, its fall signed as it came
        assertTrue(prices.rowTexts().toString(), prices.rowTexts().contains(listOf("国VI_92#", "¥", "7.80", "/升", "国标", "-0.05")))
    }
}
