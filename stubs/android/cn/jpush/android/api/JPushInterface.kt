// Stand-in for JPush (cn.jpush.android), a push service that is not reachable here. Nothing arrives from
// outside: init keeps state and a registration id generated once (random, persisted in SharedPreferences
// "jpush_stub"); setAlias/deleteAlias store the alias. Every event the SDK would report reaches the app's
// JPushMessageReceiver subclass as a broadcast (sent to this package) that JPushMessageReceiver.onReceive
// dispatches to the matching callback, so a test delivers a push the same way, by sending the broadcast
// or calling onReceive:
//   action  ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE"
//   extra   EXTRA_EVENT = "cn.jpush.android.EVENT", one of the EVENT_* values below, picks the callback:
//     "register"              onRegister            EXTRA_REGISTRATION_ID
//     "connected"             onConnected           EXTRA_CONNECTION_CHANGE (boolean)
//     "message"               onMessage             EXTRA_MSG_ID, EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_CONTENT_TYPE, EXTRA_EXTRA
//     "notification_arrived"  posts the notification with the builder for EXTRA_BUILDER_ID, then
//                             onNotifyMessageArrived; tapping/clearing it sends the next two events
//     "notification_opened"   onNotifyMessageOpened  (notification extras: EXTRA_MSG_ID, EXTRA_NOTIFICATION_ID (int),
//     "notification_dismissed" onNotifyMessageDismiss EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT, EXTRA_EXTRA,
//                                                     EXTRA_BUILDER_ID (int), EXTRA_CHANNEL_ID, EXTRA_IN_APP_MSG_TITLE)
//     "notification_action"   onMultiActionClicked  the intent itself, EXTRA_NOTIFICATION_ACTION_EXTRA
//     "alias_result"          onAliasOperatorResult        EXTRA_SEQUENCE, EXTRA_ERROR_CODE (ints), EXTRA_ALIAS
//     "tag_result"            onTagOperatorResult          EXTRA_SEQUENCE, EXTRA_ERROR_CODE, EXTRA_TAGS (string array)
//     "check_tag_result"      onCheckTagOperatorResult     same as tag_result
//     "mobile_number_result"  onMobileNumberOperatorResult EXTRA_SEQUENCE, EXTRA_ERROR_CODE, EXTRA_MOBILE_NUMBER
//     "command_result"        onCommandResult       EXTRA_CMD, EXTRA_ERROR_CODE (ints), EXTRA_CMD_MSG
//     "notification_settings" onNotificationSettingsCheck  EXTRA_IS_ON (boolean), EXTRA_SOURCE (int)
// init sends "register" and "connected"; setAlias/deleteAlias send "alias_result" (errorCode 0, or
// ERROR_NOT_INITIALIZED before init). Broadcasts only reach a receiver that is registered for the action
// (manifest entry or registerReceiver).
package cn.jpush.android.api

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import java.security.SecureRandom

object JPushInterface {
    const val ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE"
    const val EXTRA_EVENT = "cn.jpush.android.EVENT"

    const val EVENT_REGISTER = "register"
    const val EVENT_CONNECTED = "connected"
    const val EVENT_MESSAGE = "message"
    const val EVENT_NOTIFICATION_ARRIVED = "notification_arrived"
    const val EVENT_NOTIFICATION_OPENED = "notification_opened"
    const val EVENT_NOTIFICATION_DISMISSED = "notification_dismissed"
    const val EVENT_NOTIFICATION_ACTION = "notification_action"
    const val EVENT_ALIAS_RESULT = "alias_result"
    const val EVENT_TAG_RESULT = "tag_result"
    const val EVENT_CHECK_TAG_RESULT = "check_tag_result"
    const val EVENT_MOBILE_NUMBER_RESULT = "mobile_number_result"
    const val EVENT_COMMAND_RESULT = "command_result"
    const val EVENT_NOTIFICATION_SETTINGS = "notification_settings"

    const val EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID"
    const val EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE"
    const val EXTRA_MSG_ID = "cn.jpush.android.MSG_ID"
    const val EXTRA_TITLE = "cn.jpush.android.TITLE"
    const val EXTRA_MESSAGE = "cn.jpush.android.MESSAGE"
    const val EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE"
    const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"
    const val EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID"
    const val EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE"
    const val EXTRA_ALERT = "cn.jpush.android.ALERT"
    const val EXTRA_BUILDER_ID = "cn.jpush.android.BUILDER_ID"
    const val EXTRA_CHANNEL_ID = "cn.jpush.android.CHANNEL_ID"
    const val EXTRA_IN_APP_MSG_TITLE = "cn.jpush.android.IN_APP_MSG_TITLE"
    const val EXTRA_NOTIFICATION_ACTION_EXTRA = "cn.jpush.android.NOTIFIACATION_ACTION_EXTRA"
    const val EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE"
    const val EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE"
    const val EXTRA_ALIAS = "cn.jpush.android.ALIAS"
    const val EXTRA_TAGS = "cn.jpush.android.TAGS"
    const val EXTRA_MOBILE_NUMBER = "cn.jpush.android.MOBILE_NUMBER"
    const val EXTRA_CMD = "cn.jpush.android.CMD"
    const val EXTRA_CMD_MSG = "cn.jpush.android.CMD_MSG"
    const val EXTRA_IS_ON = "cn.jpush.android.IS_ON"
    const val EXTRA_SOURCE = "cn.jpush.android.SOURCE"

    /** Alias/tag operation before init. */
    const val ERROR_NOT_INITIALIZED = 6001

    private const val KEY_REGISTRATION_ID = "registration_id"
    private const val KEY_ALIAS = "alias"
    private const val KEY_BADGE = "badge"

    var isDebugMode: Boolean = false
        private set
    private val builders = HashMap<Int, BasicPushNotificationBuilder>()

    fun setDebugMode(debug: Boolean) {
        isDebugMode = debug
    }

    fun init(context: Context) {
        val prefs = prefs(context)
        val id = prefs.getString(KEY_REGISTRATION_ID, null) ?: newRegistrationId().also {
            prefs.edit().putString(KEY_REGISTRATION_ID, it).commit()
        }
        send(context, EVENT_REGISTER) { putExtra(EXTRA_REGISTRATION_ID, id) }
        send(context, EVENT_CONNECTED) { putExtra(EXTRA_CONNECTION_CHANGE, true) }
    }

    /** "" until init has run once on this install. */
    fun getRegistrationID(context: Context?): String =
        context?.let { prefs(it).getString(KEY_REGISTRATION_ID, null) }.orEmpty()

    fun getAlias(context: Context): String? = prefs(context).getString(KEY_ALIAS, null)

    fun setAlias(context: Context?, sequence: Int, alias: String?) {
        aliasOperation(context ?: return, sequence, alias)
    }

    fun deleteAlias(context: Context?, sequence: Int) {
        aliasOperation(context ?: return, sequence, null)
    }

    fun setBadgeNumber(context: Context, number: Int) {
        prefs(context).edit().putInt(KEY_BADGE, number).commit()
    }

    fun getBadgeNumber(context: Context): Int = prefs(context).getInt(KEY_BADGE, 0)

    /** Session statistics hooks of the SDK; there is nothing to count here. */
    fun onResume(context: Context?) {}

    fun onPause(context: Context?) {}

    fun setPushNotificationBuilder(builderId: Int, builder: BasicPushNotificationBuilder) {
        builders[builderId] = builder
    }

    fun setDefaultPushNotificationBuilder(builder: BasicPushNotificationBuilder) {
        builders[0] = builder
    }

    internal fun builderFor(context: Context, builderId: Int): BasicPushNotificationBuilder =
        builders[builderId] ?: builders[0] ?: BasicPushNotificationBuilder(context)

    private fun aliasOperation(context: Context, sequence: Int, alias: String?) {
        val prefs = prefs(context)
        val errorCode = if (prefs.contains(KEY_REGISTRATION_ID)) 0 else ERROR_NOT_INITIALIZED
        if (errorCode == 0) {
            prefs.edit().apply { if (alias.isNullOrEmpty()) remove(KEY_ALIAS) else putString(KEY_ALIAS, alias) }.commit()
        }
        send(context, EVENT_ALIAS_RESULT) {
            putExtra(EXTRA_SEQUENCE, sequence)
            putExtra(EXTRA_ERROR_CODE, errorCode)
            putExtra(EXTRA_ALIAS, alias)
        }
    }

    private fun send(context: Context, event: String, fill: Intent.() -> Unit) {
        val intent = Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.packageName).putExtra(EXTRA_EVENT, event)
        intent.fill()
        context.sendBroadcast(intent)
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE)

    private fun newRegistrationId(): String {
        val random = SecureRandom()
        return (1..19).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
    }
}
