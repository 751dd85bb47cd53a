/*
 * A broadcast receiver that posts network state on the LiveEventBus channel "isConnected". It
 * posts true only when the network returns after a recorded loss, and false on every disconnected
 * broadcast.
 */
package com.privora.supply.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NetWorkUtil
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * description: 网络状态改变监听
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    /**
     * Starts from the stored has_network value, which defaults to true, so the first connected
     * broadcast posts nothing.
     */
    private var hasNetwork = MyMMKV.mmkv.decodeBool("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {
        val isConnected = NetWorkUtil.isNetworkConnected(context)
        if (isConnected) {//有网络
            if (!hasNetwork) {
                LiveEventBus.get<Any>("isConnected").post(isConnected)
            }
        } else {//没有网络
            if (!NetWorkUtil.isNetworkConnected(context))
                LiveEventBus.get<Any>("isConnected").post(isConnected)
        }

        // Updated after each broadcast. For example, disconnected then connected posts false then
        // true, and a repeated connected broadcast posts nothing.
        hasNetwork = isConnected

    }


}
