/*
 * Keeps one shared chat WebSocket connection. init builds the address, attaches the status
 * listener and connects. Opening the connection starts a five-second heartbeat. Incoming text
 * frames are parsed into Message objects and posted on im_receive_event. Connection state goes to
 * im_is_connect as true or false. init must run before sendData or any heartbeat tick, since both
 * use the static myWsManager.
 */
package com.privora.home.im

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.privora.base.AppLocalData
import com.privora.base.http.Message
import com.privora.base.socket.WsManager
import com.privora.base.socket.listener.WsStatusListener
import com.privora.base.utils.LogUtils
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Response
import okio.ByteString

class SocketManager {
    private val TAG = javaClass.simpleName
    var keepAliveTimer: CountDownTimer? = null
    var prologueType: String? = null
    fun startCountDownTimer() {
        // The guard keeps at most one heartbeat timer; onFailure and disconnect reset it to null
        // so a later onOpen can start a new one.
        if (keepAliveTimer != null) return
        keepAliveTimer = object : CountDownTimer(1783793664L, 5000L) {
            override fun onTick(millisUntilFinished: Long) {
                val json = JSONObject()
                json["messageType"] = "HEART_BEAT"
                Log.e("jiazaizhongaa===心跳", json.toString())
                myWsManager!!.sendMessage(json.toString())
            }

            override fun onFinish() {
            }
        }.start()
    }

    private val wsStatusListener: WsStatusListener = object : WsStatusListener() {
        override fun onOpen(response: Response) {
            Log.e(TAG, "服务器连接成功")
            //连接成功开启计时器，开始心跳
            startCountDownTimer()
            LiveEventBus.get<Boolean>("im_is_connect").post(true)
        }

        override fun onMessage(text: String) {
            LogUtils.logAll("jiazaizhong_all", "$text\\n\\n")
            val message = Gson().fromJson(text, Message::class.java)
            // Stamps each received message with the messageType from the latest sendData call; it
            // is null until sendData has run once.
            message.prologueTypeSelf = prologueType
            LiveEventBus.get<Message>("im_receive_event").post(message)
        }

        override fun onMessage(bytes: ByteString) {
            Log.d(TAG, "MyWsManager-----onMessage")
        }

        override fun onReconnect() {
            Log.e(TAG, "服务器重连接中...")
        }

        override fun onClosing(code: Int, reason: String) {
            Log.e(TAG, "服务器连接关闭中...")
        }

        override fun onClosed(code: Int, reason: String) {
            Log.e(TAG, "服务器连接已关闭...")
            LiveEventBus.get<Boolean>("im_is_connect").post(false)
        }

        override fun onFailure(t: Throwable?, response: Response?) {
            LiveEventBus.get<Boolean>("im_is_connect").post(false)
            Log.e(TAG, "服务器连接失败")
            // On failure the heartbeat timer is cancelled and dropped, while onClosed leaves any
            // running timer untouched.
            keepAliveTimer?.run {
                cancel()
                keepAliveTimer = null
            }
        }
    }

    fun init(context: Context?) {
        try {
            val urltemp = "wss://" + AppLocalData.getInstance().url.replace("https://", "").replace("http://", "") + "/chat-socket/chatServer/"
            myWsManager = WsManager(context, urltemp + AppLocalData.getInstance().userNo)
            myWsManager!!.setWsStatusListener(wsStatusListener)
            myWsManager!!.startConnect()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "myWsManager-----Exception")
        }
    }

    fun sendData(msg: Message) {
        val json = JSONObject()
        json["corpNo"] = AppLocalData.getInstance().corpNo
        json["data"] = msg.voice
        json["messageId"] = msg.messageId
        json["messageType"] = msg.messageType
        json["duration"] = msg.voiceDuration
        // Remembering the outgoing type here is what lets onMessage tag later replies with it.
        prologueType = msg.messageType
        Log.e("jiazaizhongaaa", json.toString() + "" + prologueType)
        myWsManager!!.sendMessage(json.toString())
    }

    fun disconnect() {
        if (myWsManager != null) {
            myWsManager!!.stopConnect()
        }
        // Cancelling and nulling the timer lets startCountDownTimer create a fresh one on the next
        // successful open.
        keepAliveTimer?.run {
            cancel()
            keepAliveTimer = null
        }
    }

    companion object {
        /**
         * Created lazily on the first read of instance and reused afterwards.
         */
        private var socketManager: SocketManager? = null
        @JvmField
        var myWsManager: WsManager? = null
        val instance: SocketManager
            get() {
                if (socketManager == null) {
                    socketManager = SocketManager()
                }
                return socketManager!!
            }

        /**
         * The JvmName renames this function so it does not clash with the JVM getter generated for
         * the instance property.
         */
        @JvmName("instanceValue")
        fun getInstance() = instance
    }
}
