/*
 * Adds shared client headers to every request and appends a v timestamp query parameter. It also
 * attaches the bearer token and, for some paths, a cookie stored under the request host. Location,
 * channel, device id and token are read from singletons each time a request is made.
 */
package com.privora.base.http.interceptor

import android.os.Build
import android.text.TextUtils

import com.privora.base.AppLocalData
import com.privora.base.constant.Constant
import com.privora.base.location.LocationSDKManager
import com.privora.base.utils.CountUtil
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.SystemUtil

import okhttp3.Interceptor
import okhttp3.Response

/**
 * @title 请求头拦截器
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val locationLongitude = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.longitude.toString()
        val locationLatitude = LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.latitude.toString()
        val request = chain.request()
        val builder = request.newBuilder()
        var url = request.url.toString()
        // Whether "?" is present decides if v starts the query or extends it. For example, /list
        // becomes /list?v=<millis>, and /list?p=1 becomes /list?p=1&v=<millis>.
        if (url.contains("?")) {
            url = url + "&v=" + System.currentTimeMillis()
        } else {
            url = url + "?v=" + System.currentTimeMillis()
        }
        // header() replaces any value with the same name, while addHeader adds Content-type next
        // to any existing one. With no known location, boLong and boLat hold the text "null",
        // because toString() on a null Double? gives "null".
        builder.addHeader("Content-type", "application/json; charset=utf-8")
                .method(request.method, request.body)
                .header("boTerm", "android")
                .header("boPlat", "APP")
                .header("boVer", Constant.VERSION_CODE)
                .header("marketSource", CountUtil.getChannelName(AppLocalData.getInstance().mContext))
                .header("boLong", LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.longitude.toString())
                .header("boLat", LocationSDKManager.getInstance(AppLocalData.getInstance().mContext).bLocation?.latitude.toString())
                .header("boEquipmentModel", Build.BRAND + ":" + Build.MODEL)
                .header("boDeviceId", SystemUtil.getDeviceIdAt6().toString())
                .header("appId", "1")
                .url(url)
                .method(request.method, request.body)

        // Authorization is added only when the token is non-empty.
        if (!TextUtils.isEmpty(AppLocalData.getInstance().getToken())) {
            builder.header("Authorization", "Bearer " + AppLocalData.getInstance().getToken())
        }
        val str_domain = request.url.host//取出网络域名
        val str_url = request.url.toString()

        if (str_domain.length > 0) {
            // Matching is by substring on the whole URL, so any URL containing "article" anywhere
            // gets the cookie. The lookup key is the bare host name.
            if (str_url.contains("lg/collect") || str_url.contains("lg/uncollect") || str_url.contains("article") || str_url.contains("lg/todo") || str_url.contains("lg/coin")) {
                //这些接口需要把按域名保存的cookie添加到header
                var str_cookie = MyMMKV.mmkv.decodeString(str_domain)//根据域名取出cookie;
                // A missing entry becomes empty, and an empty cookie adds no Cookie header.
                if (str_cookie == null) {
                    str_cookie = ""
                }

                if (str_cookie.length > 0)
                    if (str_cookie.length > 0) {
                        builder.addHeader("Cookie", str_cookie)
                    }
            }
        }

        return chain.proceed(builder.build())
    }
}
