package com.privora.base.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * @title 公共查询参数拦截器
 * Adds the terminal and platform to the query of every request, with the same names and values
 * HeaderInterceptor sends as headers.
 */
class QueryParameterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder()
            .addQueryParameter("boTerm", "android")
            .addQueryParameter("boPlat", "APP")
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
