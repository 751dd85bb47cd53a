/*
 * Signs a user in, opens the home tab and follows its special-area ad and its same-day banner page
 * into their listing screens. Each listing's expected row count comes from the stub backend's
 * store, filtered the way that screen should filter it, so the checks follow whatever the seed
 * holds. The test ends by checking that sharing from the same-day screen writes an action log and
 * shows the share dialog.
 */
package com.privora.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.privora.base.dialog.ShareDialog
import com.privora.home.activity.SameDayAreaActivity
import com.privora.home.activity.SpecialPriceListActivity
import com.privora.host.AppHost
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The special-price area (home special-area ad) and the same-day area (home banner). */
@RunWith(RobolectricTestRunner::class)
class SpecialAreasTest {
    @get:Rule
    val host = AppHost()

    /**
     * Clears the stub.location system property after each test, so a value set during one test
     * does not carry into the next.
     */
    @After
    fun standStill() {
        System.clearProperty("stub.location")
    }

    @Test
    fun homeAdsOpenTheSpecialPriceAndSameDayLists() {
        host.loginAs("U1001")
        val home = openHome()
        val store = host.backend.store
        waitUntil("the home tab") { home.findViewById<RecyclerView>(R.id.oil_rv).adapter!!.itemCount > 0 && home.findViewById<View>(R.id.ll_special_banner).visibility == View.VISIBLE }

        // the special-area ad opens once the backend has confirmed it is still live
        var started: android.content.Intent? = null
        // Each pass clicks the ad again and takes the next started activity. A null start means
        // the ad has not opened yet, so the loop tries again until a start appears.
        waitUntil("the special area to open") { home.findViewById<View>(R.id.iv_special_banner).performClick(); started = nextStarted(); started != null }
        val special = follow(started!!) as SpecialPriceListActivity
        val specials = special.findViewById<RecyclerView>(R.id.specie_rv_oil)
        // Expected rows are resources tagged special, with status 1 and not sold out. For example,
        // three tagged resources with one of them sold out give two rows.
        val onOffer = store.resources.values.filter { it.specialTag == 1 && it.status == 1 && !it.soldOut }
        waitUntil("the special offers") { specials.adapter!!.itemCount == onOffer.size }
        // titled as the running activity says
        waitUntil("the activity's title") { special.shownTexts().contains(store.activityConfigs[0].frontTitle) }

        // the same-day banner
        val banner = home.findViewById<Banner<*, *>>(R.id.banner)
        // Walks only the banner's real pages, realCount of them, and reads back the ad model
        // behind each one.
        val ads = (0 until banner.realCount).map { (banner.adapter as com.youth.banner.adapter.BannerAdapter<*, *>).getData(it) as com.privora.base.http.AdCommonModel }
        val sameDay = ads.indexOfFirst { it.target == "same_day_area" }
        // The looping banner keeps an extra page in front of the first real page, so real page i
        // sits at pager position i + 1. The jump is made without smooth scrolling.
        banner.setCurrentItem(sameDay + 1, false)
        // ViewPager2's first child is its inner RecyclerView, whose layout manager hands out the
        // view at a given pager position.
        val pages = (banner.viewPager2.getChildAt(0) as RecyclerView)
        waitUntil("the banner page") { pages.layoutManager!!.findViewByPosition(sameDay + 1) != null }
        pages.layoutManager!!.findViewByPosition(sameDay + 1)!!.performClick()
        val same = follow(nextStarted()!!) as SameDayAreaActivity
        val sameDayRows = same.findViewById<RecyclerView>(R.id.specie_rv_oil)
        val arriving = store.resources.values.filter { it.supportTodayArrive == 1 && it.status == 1 && !it.soldOut }
        waitUntil("the same-day listings") { sameDayRows.adapter!!.itemCount == arriving.size }
        // Every same-day row must show the 当日达 label, so the number of rows containing it must
        // equal the number of listings expected.
        assertEquals(arriving.size, sameDayRows.rowTexts().count { row -> row.any { it.contains("当日达") } })

        // sharing the same-day hall opens the share sheet and is logged for this user
        same.findViewById<View>(com.privora.base.R.id.iv_right).performClick()
        waitUntil("the share log") { store.actionLogs.any { it.eventId == "today_arrive_btn_share" && it.userNo == "U1001" } }
        waitUntil("the share sheet") { findView(same.window.decorView, ShareDialog::class.java) != null }
    }
}
