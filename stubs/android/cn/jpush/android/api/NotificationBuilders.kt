// Stand-in for JPush's notification builders (cn.jpush.android.api): build the status-bar notification
// that JPushMessageReceiver posts when a notification push arrives.
package cn.jpush.android.api

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BasicPushNotificationBuilder(context: Context) {
    var statusBarDrawable: Int = context.applicationInfo.icon
    var notificationFlags: Int = Notification.FLAG_AUTO_CANCEL
    var notificationDefaults: Int = Notification.DEFAULT_ALL

    internal fun build(context: Context, message: NotificationMessage): Notification {
        val builder = Notification.Builder(context, message.notificationChannelId)
            .setSmallIcon(if (statusBarDrawable != 0) statusBarDrawable else android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notificationTitle)
            .setContentText(message.notificationContent)
            .setWhen(System.currentTimeMillis())
        customize(context, builder, message)
        val notification = builder.build()
        notification.flags = notification.flags or notificationFlags
        notification.defaults = notificationDefaults
        return notification
    }

    internal open fun customize(context: Context, builder: Notification.Builder, message: NotificationMessage) {}
}

class CustomPushNotificationBuilder(
    context: Context,
    private val layoutId: Int,
    private val iconViewId: Int,
    private val titleViewId: Int,
    private val textViewId: Int
) : BasicPushNotificationBuilder(context) {
    var layoutTimeId: Int = 0
    var layoutIconDrawable: Int = 0
    var developerArg0: String? = null

    override fun customize(context: Context, builder: Notification.Builder, message: NotificationMessage) {
        val views = RemoteViews(context.packageName, layoutId)
        views.setImageViewResource(iconViewId, if (layoutIconDrawable != 0) layoutIconDrawable else statusBarDrawable)
        views.setTextViewText(titleViewId, message.notificationTitle)
        views.setTextViewText(textViewId, message.notificationContent)
        if (layoutTimeId != 0) {
            views.setTextViewText(layoutTimeId, SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
        }
        builder.setCustomContentView(views)
    }
}
