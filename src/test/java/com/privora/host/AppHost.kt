package com.privora.host

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.privora.base.AppLocalData
import com.privora.base.http.RetrofitClient
import com.privora.base.utils.LocalDataHelper
import com.privora.stubserver.StubServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The host side of a test: one stub backend for the JVM (the app builds its Retrofit client once),
 * reset to its seed before each test and named as the app's environment (the `url_domain` setting
 * that EvnActivity saves); ARouter's process-wide state is cleared after each test, so the next
 * test's Application initialises it again.
 */
class AppHost : ExternalResource() {
    val backend: StubServer get() = server

    override fun before() {
        server.reset()
        AppLocalData.getInstance().saveURL(server.url)
        // The app builds its HTTP client once per process, with the header interceptor (token, device)
        // only if privacy was accepted by then, as on a device after the first start; this JVM keeps
        // the app's statics across tests, so build it that way before any test's first request.
        if (!clientBuilt) {
            LocalDataHelper.saveShowHomeGuide(true)
            RetrofitClient.service
            LocalDataHelper.saveShowHomeGuide(false)
            clientBuilt = true
        }
        // Robolectric's active network has no capabilities; the device here has internet.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    override fun after() {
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

    companion object {
        private val server: StubServer by lazy { StubServer.start() }
        private var clientBuilt = false
    }
}
