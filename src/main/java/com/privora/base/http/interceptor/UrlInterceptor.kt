/*
 * Sends requests whose URL contains web-config/corpInfo.json to the host and port of the bank URL
 * stored in AppLocalData. It forces https and keeps the original path and query. All other
 * requests pass through unchanged.
 */
package com.privora.base.http.interceptor

import com.privora.base.AppLocalData

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * @title 动态切换BaseUrl
 */
class UrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        //老的请求
        val oldRequest = chain.request()
        //构建新的请求
        val builder: Request.Builder = oldRequest.newBuilder()
        //获取老的url
        val oldHttpUrl: HttpUrl = oldRequest.url
        var newBaseUrl:HttpUrl? = null
        //重建新的HttpUrl，需要重新设置的url部分
        if (oldHttpUrl.toUri().toString().contains("web-config/corpInfo.json")) {//网银银行地址
            // If the stored bank URL doesn't parse, newBaseUrl stays null and the request keeps
            // its original URL.
            newBaseUrl = AppLocalData.getInstance().getBankURL().toHttpUrlOrNull()
            newBaseUrl?.apply {
                // Inside apply, host and port refer to the parsed bank URL, not to oldHttpUrl.
                newBaseUrl = oldHttpUrl.newBuilder()
                    .scheme("https")//更换网络协议
                    .host(host)//更换主机名
                    .port(port)//更换端口
                    .build()
            }
            newBaseUrl?.run {
                return chain.proceed(builder.url(newBaseUrl!!).build())
            }
        }
        return chain.proceed(builder.build())
    }
}
