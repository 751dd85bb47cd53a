package com.privora.push

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/**
 * Callbacks that PushMessageReceiver forwards. It calls them only while a listener is set, and
 * only for these five events.
 */
interface OnJPushMessageListener {

    /**
     * 获取JPush RegistrationId
     *
     * @param context context
     * @param registrationId registrationId
     */
    fun onRegister(context: Context?, registrationId: String?)

    /**
     * on notify message arrived
     *
     * @param context context
     * @param message message
     */
    fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?)

    /**
     * on message
     *
     * @param context context
     * @param customMessage customMessage
     */
    fun onMessage(context: Context?, customMessage: CustomMessage?)

    /**
     * on notify message opened
     *
     * @param context context
     * @param message message
     */
    fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?)

    /**
     * on alias operator result
     *
     * @param context context
     * @param jPushMessage jPushMessage
     */
    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?)
}
