/*
 * Exercises push handling through PushKit and AccountKit. A test that needs pushes first registers
 * the device with consent, signs in, and then watches the stub backend's pushBindings map, which
 * is keyed by registration id. The first test binds through a password login, delivers and taps a
 * news notification, then follows the settings path that turns pushes off. The second sends opened
 * events for each extras type and checks the started activity's class and extras; the third checks
 * that logout removes the binding so a later push never arrives. The fourth cancels the switch-off
 * dialog. Started activities come from Robolectric's queue, so PushKit.drainStarted clears earlier
 * ones before a check.
 */
package com.privora.push

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import cn.jpush.android.api.JPushInterface
import com.privora.auction.activity.AuctionZoneActivity
import com.privora.auction.activity.OilAuctionDetailActivity
import com.privora.base.AppLocalData
import com.privora.base.http.OrderLotList
import com.privora.base.ui.BaseWebViewActivity
import com.privora.home.activity.IntelligencePurchaseActivity
import com.privora.home.activity.OilMallListActivity
import com.privora.home.activity.PurchaseOilAct
import com.privora.home.activity.SpecialPriceListActivity
import com.privora.host.AppHost
import com.privora.mine.activity.EnquiryDetailActivity
import com.privora.mine.activity.InvoiceDetailActivity
import com.privora.mine.activity.MessagePushActivity
import com.privora.mine.activity.MineActivity
import com.privora.mine.activity.PickupOilManagerAct
import com.privora.mine.activity.PickupOilOrderDetailAct
import com.privora.mine.activity.PurchaseOrderDetailAct
import com.privora.mine.activity.SetupActivity
import com.privora.mine.fragment.MineFragment
import com.privora.order.activity.LimitedPuzzleActivity
import com.privora.order.activity.PurchaseOilOrderActivity
import com.privora.supply.activity.MainActivity
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened
import com.privora.user.AccountKit.type
import com.privora.user.activity.LoginActivity
import com.privora.user.activity.LoginByPwdActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * This device's push registration bound to the user who signs in and cleared on logout, a
 * push arriving and opening its page, and the message settings.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val host = AppHost()

    /**
     * A getter, so each use reads host.backend.store afresh.
     */
    private val store get() = host.backend.store
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /**
     * Opens settings from the mine tab's settings icon; the given MainActivity must hold a
     * MineFragment, so callers open main on tab 4.
     */
    private fun settings(main: MainActivity): SetupActivity {
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.iv_settings))
        return opened(host, SetupActivity::class.java)
    }

    @Test
    fun signInBindsThisDeviceAPushOpensItsPageAndTheSwitchLeadsToSettings() {
        // Registration comes first, because the binding awaited below is keyed by this id.
        val regId = PushKit.startWithConsent(host)
        val main = AccountKit.main(4)
        // Tapping the mine tab's header while signed out leads to the login screen used below.
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.cl_ConstrLayout))
        val login = opened(host, LoginActivity::class.java)
        click(login, R.id.pwd_login)
        val byPwd = opened(host, LoginByPwdActivity::class.java)
        type(byPwd, R.id.phone_et, "13800138001")
        type(byPwd, R.id.password_et, "Zw123456")
        click(byPwd, R.id.agree_container)
        click(byPwd, R.id.login_btn)
        // The binding is made after the login click rather than during it, so the store is polled;
        // by then the JPush alias is the user number.
        host.waitFor("this device bound to the user") { store.pushBindings[regId]?.userNo == "U1001" }
        assertEquals("13800138001", store.pushBindings[regId]!!.mobile)
        assertEquals("U1001", JPushInterface.getAlias(app))

        // a news push to U1001: it shows in the status bar; a tap opens the article
        PushKit.drainStarted()
        // notify returns true only because this device's binding now names U1001, and it waits
        // until the status bar shows the title; the drain above makes started() return the article
        // page.
        assertTrue(PushKit.notify(host, "U1001", "油价快讯", "调价窗口本周五开启", """{"type":"INFO_DETAIL","code":"102"}"""))
        // Sending the content intent is what a tap does; the article page is then the next started
        // activity.
        PushKit.shown("油价快讯")!!.contentIntent.send()
        val page = PushKit.started(host, "the article")
        assertEquals(BaseWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("资讯详情", page.getStringExtra("title"))
        // Code 102 in the extras selects the article: its title becomes shareTitle, and opening it
        // records a read by U1001.
        assertEquals(store.articles[102]!!.title, page.getStringExtra("shareTitle"))
        assertTrue("U1001" in store.articleReads[102]!!)

        // 设置 → 消息推送: turning pushes off, confirmed, leads to the system settings of the app
        click(settings(main), R.id.rl_message_push)
        val push = opened(host, MessagePushActivity::class.java)
        assertEquals("已开启通知权限，将及时收到采购、提油等消息通知。", push.findViewById<TextView>(R.id.tv_desc).text.toString())
        val switch = push.findViewById<SwitchCompat>(R.id.swichCompat)
        // Clicking the switch opens a confirm dialog; finish_action confirms it, the switch goes
        // off, and the app starts the system details settings for its own package.
        click(switch)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.finish_action).performClick()
        assertFalse(switch.isChecked)
        val system = PushKit.started(host, "the system settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.action)
        assertEquals("package:" + app.packageName, system.dataString)
    }

    @Test
    fun eachPushTypeOpensItsPage() {
        PushKit.startWithConsent(host)
        AccountKit.signInAs(host, "U1001")
        AccountKit.main(1)
        PushKit.drainStarted()
        // Each call sends one opened event and waits for one started activity, which keeps the
        // queue in step with the assertions.
        fun opens(extras: String): Intent {
            PushKit.open(extras)
            return PushKit.started(host, "the page of $extras")
        }
        // Checks the component class and every expected extra; extras!! fails on an intent without
        // extras, so pass expected pairs only for pages that get them.
        fun assertOpens(extras: String, page: Class<*>, vararg expected: Pair<String, Any?>) {
            val intent = opens(extras)
            assertEquals(extras, page.name, intent.component!!.className)
            expected.forEach { (key, value) -> assertEquals("$extras: $key", value, intent.extras!!.get(key)) }
        }
        assertOpens("""{"type":"SPECIAL_PRICE_LIST"}""", SpecialPriceListActivity::class.java)
        assertOpens("""{"type":"PICKUP_INFO","infoId":"TY202406120001"}""", PickupOilOrderDetailAct::class.java, "code_id" to "TY202406120001")
        // The auction detail gets a parcelable lot rather than a plain extra, so it is checked by
        // hand.
        val lot = opens("""{"type":"BIDDING_DETAIL","code":"LOT001"}""")
        assertEquals(OilAuctionDetailActivity::class.java.name, lot.component!!.className)
        assertEquals("LOT001", lot.getParcelableExtra<OrderLotList>("orderLot")!!.lotCode)
        // The code arrives as the string 101, but the page must get shareId as the Int 101.
        assertOpens("""{"type":"INFO_DETAIL","code":"101"}""", BaseWebViewActivity::class.java, "title" to "资讯详情", "shareId" to 101)
        assertOpens("""{"type":"MY_ENTERPRISE"}""", MineActivity::class.java)
        assertOpens("""{"type":"INTELLIGENCE_PURCHASE"}""", IntelligencePurchaseActivity::class.java, "position_type" to 1)
        assertOpens("""{"type":"MY_INVENTORY"}""", PickupOilManagerAct::class.java)
        assertOpens("""{"type":"ENTERPRISE_AUTHENTICATION_SUCCESS"}""", MainActivity::class.java)
        val service = opens("""{"type":"CUSTOMER_SERVICE"}""")
        assertEquals(BaseWebViewActivity::class.java.name, service.component!!.className)
        // The customer-service link must carry inquiry code XJ202406120001 as a query parameter
        // with more parameters after it.
        assertTrue(service.getStringExtra("url")!!.contains("inquiryOrderCode=XJ202406120001&"))
        assertOpens("""{"type":"BIDDING_ACTIVITY_LIST"}""", AuctionZoneActivity::class.java)
        assertOpens("""{"type":"MALL_PAGE"}""", OilMallListActivity::class.java)
        assertOpens("""{"type":"GROUP_LIST"}""", LimitedPuzzleActivity::class.java)
        assertOpens("""{"type":"INVOICE_NOTIFY","infoId":"FP001"}""", InvoiceDetailActivity::class.java, "invoiceNo" to "FP001")
        assertOpens("""{"type":"INQUIRY_INFO","infoId":"XJ202406120001"}""", EnquiryDetailActivity::class.java, "code_id" to "XJ202406120001")
        assertOpens("""{"type":"INQUIRY_PAGE"}""", PurchaseOilAct::class.java, "position_type" to 6)
        assertOpens("""{"type":"PURCHASE_INFO","infoId":"PO202406120001"}""", PurchaseOrderDetailAct::class.java, "code_id" to "PO202406120001")
        assertOpens("""{"type":"PURCHASE_PAGE","code":"YZY2406001"}""", PurchaseOilOrderActivity::class.java, "oilCode" to "YZY2406001")
        // a listing taken off the shelf opens the mall instead
        assertOpens("""{"type":"PURCHASE_PAGE","code":"YZY2406011"}""", OilMallListActivity::class.java)
        assertOpens("""{"type":"LINK_URL","linkUrl":"https://h5.example/act/618"}""", BaseWebViewActivity::class.java, "url" to "https://h5.example/act/618")
        // An unknown type, or extras with no type at all, fall back to MainActivity rather than
        // failing.
        assertOpens("""{"type":"SOMETHING_NEW"}""", MainActivity::class.java)
        assertOpens("""{"title":"无类型"}""", MainActivity::class.java)

        // signed out, a page of the account asks for a login first
        AccountKit.signedOut()
        // Once signed out, the PICKUP_INFO extras that opened the detail page above start
        // LoginActivity instead.
        assertOpens("""{"type":"PICKUP_INFO","infoId":"TY202406120001"}""", LoginActivity::class.java)
    }

    @Test
    fun logoutUnbindsThisDevice() {
        val regId = PushKit.startWithConsent(host)
        AccountKit.signInAs(host, "U1004")
        // signed in when the app starts: the main screen binds the registration
        val main = AccountKit.main(4)
        // No login screen is used in this test, so the binding awaited here is made once
        // MainActivity starts.
        host.waitFor("this device bound to the user") { store.pushBindings[regId]?.userNo == "U1004" }
        // While bound, a push reaches this device.
        assertTrue(PushKit.notify(host, "U1004", "提油提醒", "您的提油单已确认", """{"type":"MY_INVENTORY"}"""))

        click(settings(main), R.id.tv_logout)
        // Logout removes the registration from the bindings entirely, not just its user.
        host.waitFor("the device unbound") { regId !in store.pushBindings }
        assertTrue(AccountKit.toasted("你已退出登录"))
        assertNull(JPushInterface.getAlias(app))
        // The stored userNo is polled because it becomes empty some time after logout, while the
        // alias is already cleared.
        host.waitFor("the user forgotten") { AppLocalData.getInstance().userNo == "" }
        // notify now returns false before sending anything, since no binding for this registration
        // is left.
        assertFalse(PushKit.notify(host, "U1004", "提油提醒", "又一张提油单", """{"type":"MY_INVENTORY"}"""))
    }

    @Test
    fun turningPushesOffByMistakeAndCancellingKeepsThemOn() {
        AccountKit.signInAs(host, "U1001")
        click(settings(AccountKit.main(4)), R.id.rl_message_push)
        val push = opened(host, MessagePushActivity::class.java)
        val switch = push.findViewById<SwitchCompat>(R.id.swichCompat)
        // The switch starts on for a signed-in user.
        assertTrue(switch.isChecked)
        click(switch)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.cancel_action).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(switch.isChecked)
        // Cancel closes the dialog, keeps the switch on and starts no activity, unlike the confirm
        // path in the first test, which opens the system settings.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
