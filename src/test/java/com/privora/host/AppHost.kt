package com.privora.host

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.privora.base.AppLocalData
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.utils.LocalDataHelper
import com.privora.stubserver.StubServer
import org.junit.rules.ExternalResource
import java.security.Permission
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host side of a test: one stub backend for the JVM (the app builds its Retrofit client once),
 * privacy consent already given unless [privacyAccepted] is false,
 * reset to its seed before each test and named as the app's environment (the `url_domain` setting
 * that EvnActivity saves); ARouter's process-wide state is cleared after each test, so the next
 * test's Application initialises it again.
 */
class AppHost(private val privacyAccepted: Boolean = true) : ExternalResource() {
    val backend: StubServer get() = server

    override fun before() {
        server.reset()
        // A device's first frame comes before its network answers; screens rely on that order.
        server.latencyMs = 50
        AppLocalData.getInstance().saveURL(server.url)
        // Privacy consent from an earlier start, unless the test starts before it. The app builds its
        // HTTP client once per process and sends its headers (the token) only if consent came first.
        LocalDataHelper.saveShowHomeGuide(privacyAccepted)
        // Robolectric's active network has no capabilities; the device here has internet.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    override fun after() {
        closeScreens()
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }

    /** Runs the main looper until [done] holds; the app's requests finish on other threads. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Runs [block], which is expected to end the process, and returns the status it exits with. */
    fun trapExit(block: () -> Unit): Int? {
        class Exit(val status: Int) : SecurityException()
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw Exit(status)
            override fun checkPermission(perm: Permission) {}
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            System.setSecurityManager(before)
        }
        return null
    }

    /**
     * Ends the screens the test left open, newest first, as the system would: the app keeps some
     * screen-bound state in process-wide objects (cached dialogs, event-bus observers) that it lets
     * go in onDestroy, and the next test must not meet it.
     */
    private fun closeScreens() {
        val controller = ActivityController::class.java.getDeclaredConstructor(Activity::class.java, Intent::class.java)
            .apply { isAccessible = true }
        for (activity in ActivityLifeCycleManager.getInstance().activityList.toList().asReversed()) {
            @Suppress("UNCHECKED_CAST")
            val c = controller.newInstance(activity, activity.intent) as ActivityController<Activity>
            val state = (activity as? ComponentActivity)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED
            runCatching {
                if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
                if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
                if (state.isAtLeast(Lifecycle.State.CREATED)) c.destroy()
            }
        }
    }

    companion object {
        private val server: StubServer by lazy { StubServer.start() }
    }
}
