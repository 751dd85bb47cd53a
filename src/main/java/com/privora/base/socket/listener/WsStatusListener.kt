package com.privora.base.socket.listener

import okhttp3.Response
import okio.ByteString

/**
 * Callbacks of WsManager, all called on the main thread. Each does nothing unless overridden.
 */
abstract class WsStatusListener {

    open fun onOpen(response: Response) {}

    open fun onMessage(text: String) {}

    open fun onMessage(bytes: ByteString) {}

    /** A new connection attempt starts after the connection was lost. */
    open fun onReconnect() {}

    open fun onClosing(code: Int, reason: String) {}

    open fun onClosed(code: Int, reason: String) {}

    open fun onFailure(t: Throwable?, response: Response?) {}
}
