// Stand-in for JPush's receiver base class (cn.jpush.android.service): onReceive turns the
// JPushInterface.ACTION_RECEIVE_MESSAGE broadcast into the callback named by its EXTRA_EVENT extra
// (see JPushInterface for the events and extras). A "notification_arrived" event first posts the
// notification, whose tap and dismissal send "notification_opened" / "notification_dismissed".
package cn.jpush.android.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

abstract class JPushMessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != JPushInterface.ACTION_RECEIVE_MESSAGE) return
        when (intent.getStringExtra(JPushInterface.EXTRA_EVENT)) {
            JPushInterface.EVENT_REGISTER ->
                onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID).orEmpty())
            JPushInterface.EVENT_CONNECTED ->
                onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false))
            JPushInterface.EVENT_MESSAGE -> onMessage(context, CustomMessage.from(intent))
            JPushInterface.EVENT_NOTIFICATION_ARRIVED -> {
                val message = NotificationMessage.from(intent)
                // The notification is posted by this receiver, so it shows only when a subclass of
                // it is registered and gets the broadcast; the JPush SDK shows arriving
                // notifications itself.
                showNotification(context, intent, message)
                onNotifyMessageArrived(context, message)
            }
            JPushInterface.EVENT_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, NotificationMessage.from(intent))
            JPushInterface.EVENT_NOTIFICATION_DISMISSED -> onNotifyMessageDismiss(context, NotificationMessage.from(intent))
            JPushInterface.EVENT_NOTIFICATION_ACTION -> onMultiActionClicked(context, intent)
            JPushInterface.EVENT_ALIAS_RESULT -> onAliasOperatorResult(context, JPushMessage.from(intent))
            JPushInterface.EVENT_TAG_RESULT -> onTagOperatorResult(context, JPushMessage.from(intent))
            JPushInterface.EVENT_CHECK_TAG_RESULT -> onCheckTagOperatorResult(context, JPushMessage.from(intent))
            JPushInterface.EVENT_MOBILE_NUMBER_RESULT -> onMobileNumberOperatorResult(context, JPushMessage.from(intent))
            JPushInterface.EVENT_COMMAND_RESULT -> onCommandResult(context, CmdMessage.from(intent))
            JPushInterface.EVENT_NOTIFICATION_SETTINGS -> onNotificationSettingsCheck(
                context,
                intent.getBooleanExtra(JPushInterface.EXTRA_IS_ON, true),
                intent.getIntExtra(JPushInterface.EXTRA_SOURCE, 0)
            )
        }
    }

    open fun onRegister(context: Context, registrationId: String) {}

    open fun onConnected(context: Context, isConnected: Boolean) {}

    open fun onMessage(context: Context, customMessage: CustomMessage) {}

    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {}

    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}

    open fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {}

    open fun onMultiActionClicked(context: Context, intent: Intent) {}

    open fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {}

    open fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {}

    open fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {}

    open fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {}

    open fun onCommandResult(context: Context, cmdMessage: CmdMessage) {}

    open fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {}

    private fun showNotification(context: Context, intent: Intent, message: NotificationMessage) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(message.notificationChannelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(message.notificationChannelId, "推送通知", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = JPushInterface.builderFor(context, message.notificationBuilderId).build(context, message)
        // Tapping only re-sends the intent as a notification_opened broadcast and starts no
        // activity, whereas the JPush SDK opens the app's launch activity on tap by default.
        notification.contentIntent = followUp(context, intent, message, JPushInterface.EVENT_NOTIFICATION_OPENED)
        notification.deleteIntent = followUp(context, intent, message, JPushInterface.EVENT_NOTIFICATION_DISMISSED)
        manager.notify(message.notificationId, notification)
    }

    private fun followUp(context: Context, intent: Intent, message: NotificationMessage, event: String): PendingIntent {
        val next = Intent(intent).setPackage(context.packageName).putExtra(JPushInterface.EXTRA_EVENT, event)
        val requestCode = message.notificationId * 2 + if (event == JPushInterface.EVENT_NOTIFICATION_OPENED) 0 else 1
        return PendingIntent.getBroadcast(
            context, requestCode, next, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
