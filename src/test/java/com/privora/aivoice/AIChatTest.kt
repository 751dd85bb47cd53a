package com.privora.aivoice

import android.Manifest
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.aivoice.activity.AIMessageActivity
import com.privora.aivoice.activity.AddAddressActivity
import com.privora.aivoice.util.AudioPlayer
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.http.CorpInfoResp
import com.privora.base.utils.LocalDataHelper
import com.privora.home.im.SocketManager
import com.privora.host.AppHost
import com.privora.stubserver.AiChat
import com.privora.stubserver.ChatSockets
import com.privora.stubserver.ChatTls
import com.privora.stubserver.aiChat
import com.privora.supply.BaseApplication
import com.privora.test.floatview.FloatingX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The AI voice assistant chat. */
@RunWith(RobolectricTestRunner::class)
class AIChatTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store
    private var opened: ActivityController<AIMessageActivity>? = null

    /** The chat closes after each test, so its event observers don't answer the next test's events. */
    @After
    fun closeChat() {
        opened?.pause()?.stop()?.destroy()
    }

    /** Logs in as U1001 (company C1001) the way the login screen does, chat socket included. */
    private fun logIn() {
        // the chat socket is wss on the stub backend's port; its certificate is the stub's own
        System.setProperty("javax.net.ssl.trustStore", ChatTls.keyStoreFile.path)
        System.setProperty("javax.net.ssl.trustStorePassword", ChatTls.PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        LocalDataHelper.saveShowHomeGuide(true) // privacy accepted, as on the first start
        AppLocalData.getInstance().token = "seed-token-u1001"
        AppLocalData.getInstance().saveUserNo("U1001")
        AppLocalData.getInstance().corpInfo = CorpInfoResp(corpNo = "C1001", corpType = 1)
        // CityData loads its regions once, on the main looper, when first made; if that was in an
        // earlier test, the looper's reset between tests may have dropped the load (a host artefact)
        CityData::class.java.getDeclaredMethod("initAddressData").apply { isAccessible = true }.invoke(CityData.getInstance())
        SocketManager.getInstance().disconnect() // a session left by an earlier test logs out
        SocketManager.getInstance().init(RuntimeEnvironment.getApplication())
        // the app has it open once its heartbeat runs
        host.waitFor("the chat socket") { ChatSockets.isOpen("U1001") && SocketManager.getInstance().keepAliveTimer != null }
    }

    /** Opens the chat the way the home tab does (its route) and waits for the greeting. */
    private fun openChat(): AIMessageActivity {
        ARouter.getInstance().build("/aivoice/AIMessageActivity").navigation()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(AIMessageActivity::class.java, started).setup()
        opened = controller
        val chat = controller.get()
        host.waitFor("the greeting") { shown(chat).contains(AiChat.PROLOGUE) }
        return chat
    }

    /** Every text the chat list shows, after a layout pass. */
    private fun shown(chat: AIMessageActivity): String {
        val root = chat.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 6000)
        val out = StringBuilder()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) out.append(v.text).append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(chat.findViewById<RecyclerView>(R.id.recycler_view))
        return out.toString()
    }

    /** Holds the talk button, "says" [words] (the recording's content) and lets go. */
    private fun say(chat: AIMessageActivity, words: String, holdMs: Long = 1100) {
        val button = chat.findViewById<ImageView>(R.id.iv_send_btn)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        File(AudioPlayer.getInstance().recordAudioPath!!).writeText(words)
        Thread.sleep(holdMs)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** Lets a request whose answer changes nothing on screen come back (the main looper keeps running). */
    private fun settle(ms: Long = 1500) {
        val until = System.currentTimeMillis() + ms
        host.waitFor("$ms ms") { System.currentTimeMillis() >= until }
    }

    /** A view in the chat list, after a layout pass. */
    private fun <T : View> RecyclerView.view(id: Int): T {
        shown(context as AIMessageActivity)
        return findViewById<T>(id)!!
    }

    /** Logs in, opens the chat with the microphone allowed and says the demand; its card shows. */
    private fun chatWithDemand(words: String): AIMessageActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        logIn()
        val chat = openChat()
        say(chat, words)
        host.waitFor("the demand card") { shown(chat).contains("修改需求") }
        return chat
    }

    @Test
    fun aDemandSpokenAndEditedInTheChatIsOrderedFromItsRecommendation() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        // BaseApplication loads test.TestApplication by reflection; it sets up the AI float button.
        FloatingX.control()
        val chat = chatWithDemand("我要采购30吨0号柴油，自提，茂名")
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        val demand = store.aiChat.demands.values.single()
        assertEquals(listOf(2, "0#", 30.0, 1, "茂名市"), listOf(demand.oilType, demand.oilModel, demand.quantity, demand.pickupWay, demand.cityName))
        assertTrue(shown(chat).contains("我要采购30吨0号柴油，自提，茂名"))
        assertTrue(shown(chat).contains("采购数量：\n30吨"))

        // edit the demand in the chat: 50 t instead of 30
        list.view<TextView>(R.id.tv_modify).performClick()
        host.waitFor("the edit form") { list.view<View>(R.id.cl_update_layout).visibility == View.VISIBLE }
        assertEquals(30.0, list.view<EditText>(R.id.tv_oil_update_number_value).text.toString().toDouble(), 0.0)
        list.view<EditText>(R.id.tv_oil_update_number_value).setText("50")
        list.view<TextView>(R.id.tv_update_action).performClick()
        host.waitFor("the edited demand") { demand.quantity == 50.0 && shown(chat).contains("采购数量：\n50吨") }

        // confirm it: the chat answers with the offers for 50 t
        list.view<TextView>(R.id.tv_confirm_action).performClick()
        host.waitFor("the recommendations") { shown(chat).contains("确认下单") }
        assertEquals("CONFIRMED", demand.status)
        assertTrue(shown(chat), shown(chat).contains("采购数量 : 50.0吨"))

        // its fare detail: 50 t at 7460
        list.view<ImageView>(R.id.iv_area_tip).performClick()
        val total = chat.findViewById<TextView>(R.id.tv_total).text.toString()
        assertTrue(total, total.startsWith("总计：¥") && total.replace(",", "").contains("373000"))
        chat.findViewById<TextView>(R.id.tv_confirm).performClick()

        // order the area's cheapest offer (茂名 depot D002, 0# at 7460)
        list.view<TextView>(R.id.bugNow_area_Btn).performClick()
        host.waitFor("the order") { demand.status == "ORDERED" }
        val order = store.orders.getValue(demand.orderId!!)
        assertEquals(listOf("C1001", "YZY2406013", 50.0, 373000.0, "UNPAID"), listOf(order.corpNo, order.resourceCode, order.quantity, order.amount, order.status))
        assertEquals(450.0, store.resources.getValue("YZY2406013").soldQuantity, 0.0)
    }

    @Test
    fun anEditedDemandIsCheckedAndWhatIsRecommendedAndOnceConfirmedItCannotBeEdited() {
        val chat = chatWithDemand("我要采购30吨0号柴油，自提，茂名")
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        val demand = store.aiChat.demands.values.single()
        list.view<TextView>(R.id.tv_modify).performClick()
        host.waitFor("the edit form") { list.view<View>(R.id.cl_update_layout).visibility == View.VISIBLE }

        // a quantity of 0 is refused: the demand keeps 30 t and the form stays open
        list.view<EditText>(R.id.tv_oil_update_number_value).setText("0")
        list.view<TextView>(R.id.tv_update_action).performClick()
        settle()
        assertEquals(30.0, demand.quantity, 0.0)
        assertEquals(View.VISIBLE, list.view<View>(R.id.cl_update_layout).visibility)

        // 1500 t is more than 茂名's depot has (1400 t): the offer is the cheapest depot that has it, for 1500 t
        list.view<EditText>(R.id.tv_oil_update_number_value).setText("1500")
        list.view<TextView>(R.id.tv_update_action).performClick()
        host.waitFor("the edited demand") { demand.quantity == 1500.0 && shown(chat).contains("采购数量：\n1500吨") }
        list.view<TextView>(R.id.tv_confirm_action).performClick()
        host.waitFor("the recommendation") { shown(chat).contains("确认下单") }
        assertEquals(View.GONE, list.view<View>(R.id.area_lowest).visibility)
        assertTrue(shown(chat).contains("采购数量 : 1500.0吨"))
        assertTrue(shown(chat).contains("青岛董家口油库"))

        // confirmed: asking to change it again opens no form, and the backend keeps it as confirmed
        list.view<TextView>(R.id.tv_modify).performClick()
        settle()
        assertEquals(View.GONE, list.view<View>(R.id.cl_update_layout).visibility)
        assertEquals(listOf("CONFIRMED", 1500.0), listOf(demand.status, demand.quantity))
    }

    @Test
    fun aTooShortRecordingIsNotSent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        logIn()
        val chat = openChat()
        say(chat, "我要采购30吨0号柴油", holdMs = 300)
        settle()
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast())
        assertTrue(store.aiChat.messages.none { it.messageType == "VOICE" })
        assertTrue(!shown(chat).contains("正在识别"))
    }

    @Test
    fun aDeliveredDemandGetsANewAddressPickedOnTheMapAndIsOrderedToIt() {
        store.deliveryAddresses.values.removeIf { it.corpNo == "C1001" } // a company with no saved address
        val chat = chatWithDemand("我要采购30吨0号柴油，配送到广州")
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        val demand = store.aiChat.demands.values.single()
        assertEquals(listOf(2, null), listOf(demand.pickupWay, demand.deliveryAddress))

        // no saved address: add one, picking the place on the map screen
        list.view<TextView>(R.id.tv_add_address).performClick()
        assertEquals("保存使用", list.view<TextView>(R.id.tv_confirm_action).text.toString())
        list.view<TextView>(R.id.tv_address).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AddAddressActivity::class.java.name, started.component!!.className)
        val picker = Robolectric.buildActivity(AddAddressActivity::class.java, started).setup().get()
        picker.findViewById<EditText>(R.id.tv_key).setText("广州石化")
        val places = picker.findViewById<RecyclerView>(R.id.lv_address)
        host.waitFor("the places found") { (places.adapter?.itemCount ?: 0) > 0 }
        picker.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        places.getChildAt(0).performClick()
        assertTrue(picker.isFinishing)
        host.waitFor("the picked address") { list.view<TextView>(R.id.tv_address).text.contains("黄埔区") }
        list.view<EditText>(R.id.et_input_name).setText("李四")
        list.view<EditText>(R.id.et_input_iphone).setText("13900139000")
        list.view<TextView>(R.id.tv_confirm_action).performClick()
        host.waitFor("the saved address in the card") { shown(chat).contains("李四 13900139000") }
        val address = store.deliveryAddresses.values.single { it.corpNo == "C1001" }
        assertEquals(listOf("C1001", "李四", 440100, 440112, 1), listOf(address.corpNo, address.receiver, address.city, address.district, address.defaultAddress))

        // buy now: the demand goes to that address; no 0# in 广州, so the offer comes from 茂名, where the company has bought before, with freight
        list.view<TextView>(R.id.tv_confirm_action).performClick()
        host.waitFor("the recommendation") { shown(chat).contains("确认下单") }
        assertEquals("李四", demand.deliveryAddress?.get("receiver")?.asString)
        assertTrue(shown(chat).contains("茂名港石化油库"))
        assertTrue(shown(chat), shown(chat).contains("总金额：￥233980.8")) // 30 t at 7460 and the freight to 黄埔
        list.view<TextView>(R.id.bugNowTV).performClick()
        host.waitFor("the order") { demand.status == "ORDERED" }
        val order = store.orders.getValue(demand.orderId!!)
        assertEquals(listOf("YZY2406013", 30.0, 233980.8), listOf(order.resourceCode, order.quantity, order.amount))
    }
}
