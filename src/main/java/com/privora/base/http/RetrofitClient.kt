/*
 * Builds one shared Retrofit instance and its OkHttp client on first use, and exposes the
 * ApiService created from it. The base URL comes from AppLocalData with a timestamp query
 * appended. The OkHttp builder is an object-level field, so interceptors passed to addInterceptor
 * reach the client only if added before the first getRetrofit call.
 */
package com.privora.base.http

import android.content.pm.ApplicationInfo
import android.util.Log
import com.privora.base.AppLocalData
import com.privora.base.http.interceptor.CacheInterceptor
import com.privora.base.http.interceptor.HeaderInterceptor
import com.privora.base.http.interceptor.QueryParameterInterceptor
import com.privora.base.http.interceptor.SaveCookieInterceptor
import com.privora.base.http.interceptor.UrlInterceptor
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.LogUtils
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    val BASE_URL = "http://supply-test.example"

    private var retrofit: Retrofit? = null
    /**
     * Appends "?v=" plus the current time in milliseconds, so each call returns a different
     * string.
     */
    private fun resetURL(url: String):String{
        return url + "?v=" + Date().time
    }
    internal fun getRetrofit(): Retrofit {
        Log.i("123","getRetrofit---" + resetURL(AppLocalData.getInstance().getUrl()))
        // Built only once. Later calls reuse it, so a changed stored URL or privacy flag does not
        // affect this instance.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(resetURL(AppLocalData.getInstance().getUrl()))
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit!!
    }

    //懒汉式单例
    val service: ApiService by lazy { getRetrofit().create(ApiService::class.java) }
    @JvmName("serviceValue") fun getService() = service

    /**
     * Kept across calls; both getOkHttpClient and addInterceptor add to this same builder.
     */
    val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()

    private fun getOkHttpClient(): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                Log.d("接口请求log----->", message)
                LogUtils.logAll("jiazaizhong_all", message)
        })
        // Bodies are logged only when the app's debuggable flag is set; otherwise logging is off.
        val debuggable = (AppLocalData.getInstance().mContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        httpLoggingInterceptor.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        //缓存
        val cacheFile = File(AppLocalData.getInstance().mContext.cacheDir ,"cache")
        // Limit is 1024 * 1024 * 50 = 52,428,800 bytes, stored under cacheDir/cache.
        val cache = Cache(cacheFile,1024 * 1024* 50)

        //设置请求头
        if (LocalDataHelper.isShowPrivacy()){
            // Checked only when the client is built; if the flag was false then, this client has
            // no header interceptor.
            builder.addInterceptor(HeaderInterceptor())
        }
        //日志
        builder.addInterceptor(httpLoggingInterceptor)
        //配置动态url
        builder.addInterceptor(UrlInterceptor())
        //存储Cookie
        builder.addInterceptor(SaveCookieInterceptor())
        //缓存
        builder.addInterceptor(CacheInterceptor())
        //查询参数
        builder.addInterceptor(QueryParameterInterceptor())

        builder.cache (cache)
            .connectTimeout(30,TimeUnit.SECONDS) //连接时间
            .readTimeout(30,TimeUnit.SECONDS)
            .writeTimeout(30,TimeUnit.SECONDS)
            .retryOnConnectionFailure(true) //连接失败后是否重新连接

        return builder.build()
    }

    /**
     * OkHttp copies the interceptor list when build() runs, so this affects only clients built
     * afterwards.
     */
    fun addInterceptor(intercepter: Interceptor) {
        builder.addInterceptor(intercepter)
    }
}
