// Stand-in for JPush's message data classes (cn.jpush.android.api): filled from the extras of the broadcast
// that JPushMessageReceiver dispatches (see JPushInterface for the extras).
package cn.jpush.android.api

import android.content.Intent

/**
 * Only the fields read from the broadcast's extras are kept here, as read-only values; JPush's own
 * NotificationMessage is a Java class with more public fields, which can be assigned.
 */
class NotificationMessage(
    val msgId: String?,
    val notificationId: Int,
    val notificationTitle: String?,
    val notificationContent: String?,
    val notificationExtras: String?,
    val notificationBuilderId: Int,
    val notificationChannelId: String,
    val inAppMsgTitle: String
) {
    override fun toString(): String =
        "NotificationMessage(msgId=$msgId, notificationId=$notificationId, title=$notificationTitle, " +
                "content=$notificationContent, extras=$notificationExtras, builderId=$notificationBuilderId, " +
                "channelId=$notificationChannelId)"

    internal companion object {
        const val DEFAULT_CHANNEL_ID = "jpush_default"

        fun from(intent: Intent) = NotificationMessage(
            intent.getStringExtra(JPushInterface.EXTRA_MSG_ID),
            intent.getIntExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 0),
            intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
            intent.getStringExtra(JPushInterface.EXTRA_ALERT),
            intent.getStringExtra(JPushInterface.EXTRA_EXTRA),
            intent.getIntExtra(JPushInterface.EXTRA_BUILDER_ID, 0),
            intent.getStringExtra(JPushInterface.EXTRA_CHANNEL_ID) ?: DEFAULT_CHANNEL_ID,
            intent.getStringExtra(JPushInterface.EXTRA_IN_APP_MSG_TITLE).orEmpty()
        )
    }
}

class CustomMessage(
    val messageId: String?,
    val title: String?,
    val message: String?,
    val contentType: String?,
    val extra: String?
) {
    override fun toString(): String =
        "CustomMessage(messageId=$messageId, title=$title, message=$message, contentType=$contentType, extra=$extra)"

    internal companion object {
        fun from(intent: Intent) = CustomMessage(
            intent.getStringExtra(JPushInterface.EXTRA_MSG_ID),
            intent.getStringExtra(JPushInterface.EXTRA_TITLE),
            intent.getStringExtra(JPushInterface.EXTRA_MESSAGE),
            intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE),
            intent.getStringExtra(JPushInterface.EXTRA_EXTRA)
        )
    }
}

class JPushMessage(
    val sequence: Int,
    val errorCode: Int,
    val alias: String?,
    val tags: Set<String>?,
    val mobileNumber: String?
) {
    override fun toString(): String =
        "JPushMessage(sequence=$sequence, errorCode=$errorCode, alias=$alias, tags=$tags, mobileNumber=$mobileNumber)"

    internal companion object {
        fun from(intent: Intent) = JPushMessage(
            intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0),
            intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
            intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
            intent.getStringArrayExtra(JPushInterface.EXTRA_TAGS)?.toSet(),
            intent.getStringExtra(JPushInterface.EXTRA_MOBILE_NUMBER)
        )
    }
}

class CmdMessage(val cmd: Int, val errorCode: Int, val msg: String?) {
    override fun toString(): String = "CmdMessage(cmd=$cmd, errorCode=$errorCode, msg=$msg)"

    internal companion object {
        fun from(intent: Intent) = CmdMessage(
            intent.getIntExtra(JPushInterface.EXTRA_CMD, 0),
            intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0),
            intent.getStringExtra(JPushInterface.EXTRA_CMD_MSG)
        )
    }
}
