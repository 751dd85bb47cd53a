package com.privora.base.socket

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.privora.base.socket.listener.WsStatusListener
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * A WebSocket client over OkHttp for wsUrl. startConnect opens it; when the connection fails it
 * tries again after a delay that grows with each attempt (up to a minute), until stopConnect.
 * The listener is called on the main thread. The context is not needed by the OkHttp client.
 */
class WsManager(context: Context?, private val wsUrl: String) {

    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var wsStatusListener: WsStatusListener? = null
    private var isConnected = false
    private var isManualClose = false
    private var reconnectCount = 0

    private val reconnectRunnable = Runnable {
        wsStatusListener?.onReconnect()
        connect()
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            onCurrent(webSocket) {
                isConnected = true
                reconnectCount = 0
                wsStatusListener?.onOpen(response)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            onCurrent(webSocket) { wsStatusListener?.onMessage(text) }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            onCurrent(webSocket) { wsStatusListener?.onMessage(bytes) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, reason)
            onCurrent(webSocket) { wsStatusListener?.onClosing(code, reason) }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            onCurrent(webSocket) {
                isConnected = false
                wsStatusListener?.onClosed(code, reason)
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            onCurrent(webSocket) {
                isConnected = false
                wsStatusListener?.onFailure(t, response)
                tryReconnect()
            }
        }
    }

    fun setWsStatusListener(listener: WsStatusListener?) {
        wsStatusListener = listener
    }

    fun startConnect() {
        isManualClose = false
        mainHandler.removeCallbacks(reconnectRunnable)
        connect()
    }

    fun stopConnect() {
        isManualClose = true
        mainHandler.removeCallbacks(reconnectRunnable)
        webSocket?.close(1000, "normal close")
        isConnected = false
    }

    /**
     * Queues the text on the open connection; false when there is none or it is closing.
     */
    fun sendMessage(msg: String): Boolean {
        return isConnected && webSocket?.send(msg) == true
    }

    /**
     * Runs the callback on the main thread, unless it comes from a socket that a newer connection
     * has replaced.
     */
    private fun onCurrent(socket: WebSocket, callback: () -> Unit) {
        mainHandler.post {
            if (socket === webSocket) callback()
        }
    }

    private fun connect() {
        webSocket?.cancel()
        webSocket = client.newWebSocket(Request.Builder().url(wsUrl).build(), socketListener)
    }

    private fun tryReconnect() {
        if (isManualClose) return
        reconnectCount++
        val delay = (reconnectCount * 5000L).coerceAtMost(60_000L)
        mainHandler.removeCallbacks(reconnectRunnable)
        mainHandler.postDelayed(reconnectRunnable, delay)
    }
}
