package com.privora.home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.dialog.HomeCommonDialog
import com.privora.host.AppHost
import com.privora.supply.activity.MainActivity
import com.privora.user.AccountKit
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** The home tab, as the app opens it after login: banners, marquee, prices, the release notice and the ad popup. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule
    val host = AppHost()

    @After
    fun standStill() {
        System.clearProperty("stub.location")
        AccountKit.closeAll()
    }

    @Test
    fun homeTabShowsTheDayAndAnswersThePopup() {
        host.loginAs("U1001")
        val main = openHome()
        val store = host.backend.store
        val list = main.findViewById<RecyclerView>(R.id.oil_rv)
        waitUntil("the home list and the notice") { list.adapter!!.itemCount > 0 && main.shownTexts().any { it.contains("新增当日达专区") } }

        // the release notice is delivered once to this user
        assertTrue(store.noticeSeen[1]!!.contains("user:U1001"))
        // banners: the three live ones for a Guangdong buyer (not the PetroChina-only one)
        assertEquals(3, main.findViewById<Banner<*, *>>(R.id.banner).realCount)
        // the marquee names buyers masked; the price strip shows the platform's lowest 92# price in Guangdong
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cl_textBannerView).visibility)
        val lowest92 = store.resources.values.filter { it.oilModel == "92#" && it.status == 1 && store.depots[it.depotCode]!!.province == 440000 }
            .minOf { it.salePrice }.toInt()
        waitUntil("the price strip") { main.shownTexts().contains("$lowest92/吨") }

        // the VIP follow-up popup: "需要跟进" records the request for this user
        waitUntil("the ad popup") { ShadowDialog.getLatestDialog() is HomeCommonDialog }
        val popup = ShadowDialog.getLatestDialog()
        waitUntil("the popup's buttons") { popup.findViewById<TextView>(R.id.tv_right_btn)?.text == "需要跟进" }
        popup.findViewById<TextView>(R.id.tv_right_btn).performClick()
        waitUntil("the follow-up request") { store.followUps.containsKey("U1001") }
        assertTrue(!popup.isShowing)
    }

    /** On a HUAWEI device without location permission, the home tab's bubble asks for it (开启定位). */
    @Test
    fun locationBubbleAsksForThePermission() {
        ShadowBuild.setManufacturer("HUAWEI")
        host.loginAs("U1001")
        val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        fun tapBubble(): MainActivity {
            val main = AccountKit.main(1)
            waitUntil("the location bubble") { main.shownTexts().contains("开启定位") }
            AccountKit.click(AccountKit.textView(main.window.decorView, "开启定位")!!)
            assertEquals(location.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
            return main
        }
        fun answer(main: MainActivity, result: Int) =
            main.onRequestPermissionsResult(shadowOf(main).lastRequestedPermission.requestCode, location, IntArray(location.size) { result })

        val refused = tapBubble()
        answer(refused, PackageManager.PERMISSION_DENIED)
        waitUntil("the bubble to go") { !refused.shownTexts().contains("开启定位") }
        AccountKit.closeAll()

        // granted: the home tab locates again and its shop list reloads (a shop taken off sale meanwhile goes)
        val granted = tapBubble()
        val shops = granted.findViewById<RecyclerView>(R.id.oil_rv).adapter as com.privora.base.adapter.HomeAdapter
        waitUntil("the shop list") { shops.data.isNotEmpty() }
        val offSale = shops.data.first().code!!
        host.backend.store.resources[offSale]!!.status = 0
        shadowOf(granted.application).grantPermissions(*location)
        answer(granted, PackageManager.PERMISSION_GRANTED)
        waitUntil("the shop list's reload") { shops.data.isNotEmpty() && shops.data.none { it.code == offSale } }
        waitUntil("the bubble to go") { !granted.shownTexts().contains("开启定位") }
    }
}
