/*
 * Receives JPush callbacks and passes the main ones to one app-wide listener. Registration,
 * arrival, custom message, open and alias results go to the listener stored in the companion
 * object. Until setPushMessageListener has been called, or after it is set to null, these events
 * are dropped apart from logging. Opens are first reported to Sensors analytics. The remaining
 * callbacks only log or run the base behaviour.
 */
package com.privora.push

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class PushMessageReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "PushMessageReceiver"
        /**
         * Static, so one listener serves every receiver instance, and each call replaces the
         * previous one.
         */
        private var sListener: OnJPushMessageListener? = null

        /**
         * 设置监听器
         */
        fun setPushMessageListener(sPushMessageListener: OnJPushMessageListener?) {
            sListener = sPushMessageListener
        }
    }

    override fun onRegister(context: Context, registrationId: String) {
        sListener?.onRegister(context, registrationId)
    }

    /**
     * 接收推送消息
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] $message")
        sListener?.onNotifyMessageArrived(context, message)

    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        sListener?.onMessage(context, customMessage)
    }

    /**
     * 打开通知
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        if (context != null && message != null) {
            // Reports the open with the notification's extras, title and content before the
            // listener sees it.
            PushAutoTrackHelper.trackJPushAppOpenNotification(
                message.notificationExtras,
                message.notificationTitle,
                message.notificationContent, null
            )
        }
        sListener?.onNotifyMessageOpened(context, message)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        // Base handling runs first, then the listener gets the same result.
        super.onAliasOperatorResult(context, jPushMessage)
        sListener?.onAliasOperatorResult(context, jPushMessage)
    }

    /**
     * 清除通知
     */
    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        // Dismissed notifications are only logged, and the listener is not told.
        Log.e(TAG, "[onNotifyMessageDismiss] $message")
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // The extras bundle has to be present; a missing action value inside it reaches the null
        // branch and is logged at debug level.
        val nActionExtra = intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        when (nActionExtra) {
            "my_extra1" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            "my_extra2" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            "my_extra3" -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            null -> Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            else -> Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        Log.e(TAG, "[onCommandResult] $cmdMessage")
    }

    /**
     * Tag results go only to the base class and never reach the listener, and the same holds for
     * the two callbacks below.
     */
    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * The check result goes to the base class first, then is logged with its source code.
     */
    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }
}
