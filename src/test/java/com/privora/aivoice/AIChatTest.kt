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
import com.privora.aivoice.util.AudioPlayer
import com.privora.base.AppLocalData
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 41: the AI voice assistant chat. */
@RunWith(RobolectricTestRunner::class)
class AIChatTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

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
        SocketManager.getInstance().init(RuntimeEnvironment.getApplication())
        // the app has it open once its heartbeat runs
        host.waitFor("the chat socket") { ChatSockets.isOpen("U1001") && SocketManager.getInstance().keepAliveTimer != null }
    }

    /** Opens the chat the way the home tab does (its route) and waits for the greeting. */
    private fun openChat(): AIMessageActivity {
        ARouter.getInstance().build("/aivoice/AIMessageActivity").navigation()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val chat = Robolectric.buildActivity(AIMessageActivity::class.java, started).setup().get()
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
    private fun say(chat: AIMessageActivity, words: String) {
        val button = chat.findViewById<ImageView>(R.id.iv_send_btn)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        File(AudioPlayer.getInstance().recordAudioPath!!).writeText(words)
        Thread.sleep(1100)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    /** A view in the chat list, after a layout pass. */
    private fun <T : View> RecyclerView.view(id: Int): T {
        shown(context as AIMessageActivity)
        return findViewById<T>(id)!!
    }

    @Test
    fun aDemandSpokenAndEditedInTheChatIsOrderedFromItsRecommendation() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        // BaseApplication loads test.TestApplication by reflection; it sets up the AI float button.
        FloatingX.control()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        logIn()
        val chat = openChat()
        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)

        say(chat, "我要采购30吨0号柴油，自提，茂名")
        host.waitFor("the demand card") { shown(chat).contains("修改需求") }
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

        // order the area's cheapest offer (茂名 depot D002, 0# at 7460)
        list.view<TextView>(R.id.bugNow_area_Btn).performClick()
        host.waitFor("the order") { demand.status == "ORDERED" }
        val order = store.orders.getValue(demand.orderId!!)
        assertEquals(listOf("C1001", "YZY2406013", 50.0, 373000.0, "UNPAID"), listOf(order.corpNo, order.resourceCode, order.quantity, order.amount, order.status))
        assertEquals(450.0, store.resources.getValue("YZY2406013").soldQuantity, 0.0)
    }
}
