/*
 * After a response to a URL containing user/login or user/register, encodes its set-cookie values
 * and passes them to HttpConstant.saveCookie with the URL and host. The response itself is
 * returned unchanged.
 */
package com.privora.base.http.interceptor

import com.privora.base.constant.HttpConstant

import okhttp3.Interceptor
import okhttp3.Response

//保存登录、注册接口返回的cookie
class SaveCookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        val str_url = request.url.toString()//取出网络请求的url
        val str_domain = request.url.host//取出网络域名
        // A response without set-cookie headers saves nothing.
        if ((str_url.contains("user/login") || str_url.contains("user/register")) && !response.headers("set-cookie").isNullOrEmpty()) { //如果包含登录或者注册接口,需要保存返回的cookie
            val list = response.headers("set-cookie") as MutableList<String>
            val cookie = HttpConstant.encodeCookie(list)
            HttpConstant.saveCookie(str_url, str_domain, cookie)
        }
        return response
    }
}
