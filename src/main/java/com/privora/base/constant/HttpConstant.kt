package com.privora.base.constant

import com.privora.base.utils.MyMMKV

/**
 * Cookies from the login and register responses, kept in MMKV under the request URL and under its
 * host; HeaderInterceptor sends the host's cookie back on the requests that need it.
 */
object HttpConstant {

    /**
     * Joins the Set-Cookie headers into one Cookie header value: every "name=value" and attribute
     * part once, separated by ";".
     */
    fun encodeCookie(cookies: List<String>): String {
        val parts = LinkedHashSet<String>()
        cookies.forEach { cookie ->
            cookie.split(";").map { it.trim() }.filter { it.isNotEmpty() }.forEach { parts.add(it) }
        }
        return parts.joinToString(";")
    }

    fun saveCookie(url: String?, domain: String?, cookies: String) {
        url?.let { MyMMKV.mmkv.encode(it, cookies) }
        domain?.let { MyMMKV.mmkv.encode(it, cookies) }
    }
}
