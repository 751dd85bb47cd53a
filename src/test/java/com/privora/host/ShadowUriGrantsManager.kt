package com.privora.host

import android.app.IUriGrantsManager
import android.content.UriPermission
import android.content.pm.ParceledListSlice
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The host's uri-grants service, which Robolectric leaves out: Baidu mobstat reads the persisted uri
 * permissions on a worker thread after privacy consent, and a missing service crashes the process.
 * This device has no persisted grants.
 */
@Implements(className = "android.app.UriGrantsManager", isInAndroidSdk = false)
class ShadowUriGrantsManager {
    companion object {
        @JvmStatic
        @Implementation
        fun getService(): IUriGrantsManager =
            Proxy.newProxyInstance(IUriGrantsManager::class.java.classLoader, arrayOf(IUriGrantsManager::class.java)) { _, method, _ ->
                if (method.returnType == ParceledListSlice::class.java) ParceledListSlice<UriPermission>(emptyList()) else null
            } as IUriGrantsManager
    }
}
