package com.privora.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.privora.base.AppLocalData
import com.privora.host.AppHost
import com.privora.supply.BaseApplication
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Steps shared by the push tests. */
object PushKit {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The start with privacy consent given on an earlier start (the host records it): the part of
     * BaseApplication.onCreate that the consent gates, which ran before the host could record it.
     * JPush registers this device; returns its registration id once the app holds it.
     */
    fun startWithConsent(host: AppHost): String {
        BaseApplication.initThirdSdk()
        host.waitFor("the push registration") {
            JPushInterface.getRegistrationID(app).let { it.isNotEmpty() && it == AppLocalData.getInstance().jpush_regId }
        }
        return JPushInterface.getRegistrationID(app)
    }

    /**
     * The push service sends a notification to [userNo]: it reaches this device only while the
     * backend holds this device's registration bound to them. Returns whether it arrived here.
     */
    fun notify(host: AppHost, userNo: String, title: String, text: String, extras: String): Boolean {
        val here = JPushInterface.getRegistrationID(app)
        if (host.backend.store.pushBindings[here]?.userNo != userNo) return false
        send(JPushInterface.EVENT_NOTIFICATION_ARRIVED) {
            putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, title.hashCode() and 0xffff)
            putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
            putExtra(JPushInterface.EXTRA_ALERT, text)
            putExtra(JPushInterface.EXTRA_EXTRA, extras)
        }
        host.waitFor("the notification") { shown(title) != null }
        return true
    }

    /** The notification in the status bar with [title], if any. */
    fun shown(title: String): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == title }

    /** A tap on a notification whose extras are [extras] (the service's click report). */
    fun open(extras: String) = send(JPushInterface.EVENT_NOTIFICATION_OPENED) { putExtra(JPushInterface.EXTRA_EXTRA, extras) }

    private fun send(event: String, fill: Intent.() -> Unit) {
        val intent = Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_EVENT, event)
        intent.fill()
        app.sendBroadcast(intent)
    }

    /** The next activity the app starts. */
    fun started(host: AppHost, what: String): Intent {
        var next: Intent? = null
        host.waitFor(what) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** Forgets the activities started so far. */
    fun drainStarted() {
        while (shadowOf(app).nextStartedActivity != null) Unit
    }
}
