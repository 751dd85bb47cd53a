package com.privora.host

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/**
 * The host's part of ARouter's route discovery. On a device ARouter.init finds the route tables that
 * kapt generated (package com.alibaba.android.arouter.routes) by scanning the APK's dex files; under
 * Robolectric there is no dex, so this lists the same classes from the class path's folders.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
class ShadowClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val names = sortedSetOf<String>()
            val urls = ShadowClassUtils::class.java.classLoader!!.getResources(packageName.replace('.', '/'))
            for (url in urls) {
                if (url.protocol != "file") continue
                File(url.toURI()).list()?.filter { it.endsWith(".class") }
                    ?.forEach { names += packageName + "." + it.removeSuffix(".class") }
            }
            return names
        }
    }
}
