/*
 * Wraps each response body so that reading it reports download progress as a percentage to a
 * DownloadListener. The interceptor swaps in ProgressResponseBody, whose source() wraps the
 * original source once in a counting ForwardingSource. Each read adds to a running total and sends
 * the percentage through the executor. Progress is reported only while the consumer reads the
 * body, and this code calls only onProgress.
 */
package com.privora.base.http.interceptor

import android.util.Log

import com.privora.base.utils.MainThreadExecutor

import java.io.File
import java.io.IOException
import java.util.concurrent.Executor

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class DownloadInterceptor(private val executor: Executor, private val listener: DownloadListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val chainRequest = chain.request()
        val response = chain.proceed(chainRequest)
        return response.newBuilder().body(ProgressResponseBody(response.body!!, executor, listener)).build()
    }

    class ProgressResponseBody(private val responseBody: ResponseBody, private val executor: Executor = MainThreadExecutor(), private val downloadListener: DownloadListener?) : ResponseBody() {
        private var bufferedSource: BufferedSource? = null
        //得到不同的资源类型
        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        //文件长度
        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        //资源
        override fun source(): BufferedSource {
            // The wrapped source is built once and cached, so every caller shares one buffer and
            // one byte counter; wrapping again would restart the count.
            if (bufferedSource == null) {
                bufferedSource = source(responseBody.source()).buffer()
            }
            return bufferedSource!!
        }


        private fun source(source: Source): Source {
            return object : ForwardingSource(source) {
                //已经下载的字节
                internal var totalBytesRead = 0L

                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    if (downloadListener != null) {
                        // At end of stream read returns -1, which must not be added to the total.
                        totalBytesRead += if (read != -1L) read else 0

                        Log.d("DownloadUtil", "已经下载的：$totalBytesRead" + "共有：" + responseBody.contentLength())

                        //进度
                        val contentLength = responseBody.contentLength()
                        // An unknown or zero length (-1 or 0) skips progress reporting and avoids
                        // dividing by zero.
                        if (contentLength <= 0) return read
                        // Multiplying before dividing keeps integer precision, so 512 of 2048
                        // bytes gives 512*100/2048 = 25.
                        val progress = (totalBytesRead * 100 / contentLength).toInt()
                        executor?.run {
                            execute { downloadListener.onProgress(progress) }
                        } ?: kotlin.run { downloadListener.onProgress(progress) }
                    }
                    return read
                }
            }
        }
    }

    /**
     * 下载监听
     */
    interface DownloadListener {
        fun onStart()
        fun onProgress(progress: Int)
        fun onFinish(file: File)
        fun onFailed(errMsg: String)
    }
}
