package com.privora.base.http.interceptor

import com.privora.base.AppLocalData
import com.privora.base.utils.NetWorkUtil

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @title  缓存拦截器
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Get the request from the chain.
        var request = chain.request()

        // Without network the request is forced to use the cache.
        request = if (NetWorkUtil.isNetworkAvailable(AppLocalData.getInstance().mContext)) {
            request
        } else {
            // Offline, FORCE_CACHE makes OkHttp answer only from its cache. With no cached entry
            // it returns a 504 instead of using the network.
            request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        // End of if-else statement

        // Add the modified request to the chain.
        val response = chain.proceed(request)

        // Proceed with the original response
        return if (NetWorkUtil.isNetworkAvailable(AppLocalData.getInstance().mContext)) {
            // 60 * 3 = 180 seconds.
            val maxAge = 60 * 3

            response.newBuilder()
                .header("Cache-Control", "public, max-age=" + maxAge)
                .removeHeader("Retrofit")
                .build()
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds.
            val maxStale = 60 * 60 * 24 * 28 // Offline cache available for 28 days
            response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                .removeHeader("nyn")
                .build()
        }
    }
}
