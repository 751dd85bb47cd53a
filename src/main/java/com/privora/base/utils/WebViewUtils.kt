/*
 * Loads an HTML string into a WebView with no base URL, then repeats the same call through
 * JSHookAop, skipping null views and null or empty strings.
 */
package com.privora.base.utils

import android.text.TextUtils

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.tencent.smtt.sdk.WebView

object WebViewUtils {
    val thisC: Class<*> = WebViewUtils::class.java

    fun loadDataWithBaseURL(wv: WebView?, htmlStr:String?){
        if(wv == null) return
        if (TextUtils.isEmpty(htmlStr))
            return
        wv.loadDataWithBaseURL(null, htmlStr!!, "text/html", "utf-8", null)
        // Receives the same arguments as the real load above.
        JSHookAop.loadDataWithBaseURL(wv, null, htmlStr, "text/html", "utf-8", null)
    }

}
