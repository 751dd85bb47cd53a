/*
 * Converts any Throwable raised by a request into a ResultException with a string error code and a
 * message to show, so callers deal with one error type. An existing ResultException is returned as
 * it is. HTTP status codes, JSON and parse failures, and socket, host and SSL failures each map to
 * a code from HttpApiCode. Anything else falls back to UNKNOWN.
 */
package com.privora.base.http.exception

import android.net.ParseException

import com.google.gson.JsonParseException

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

object DealException {
    fun handlerException(t: Throwable): ResultException {
        return if (t is ResultException) {
            //业务错误code
            t
        } else if (t is HttpException) {
            when (t.code()) {
                // 401, 403 and 404 map to NET_ERROR with an empty message, so the caller gets no
                // text to show for them.
                HttpApiCode.UNAUTHORIZED, HttpApiCode.FORBIDDEN, HttpApiCode.NOT_FOUND -> ResultException(HttpApiCode.NET_ERROR, "")
                HttpApiCode.REQUEST_TIMEOUT, HttpApiCode.GATEWAY_TIMEOUT -> ResultException(HttpApiCode.NET_ERROR, "当前网络不通，请稍后重试")
                // Only 500, 502 and 503 are reported as SEVER_ERROR; every other status goes to
                // the else branch as NET_ERROR.
                HttpApiCode.INTERNAL_SERVER_ERROR, HttpApiCode.BAD_GATEWAY, HttpApiCode.SERVICE_UNAVAILABLE -> ResultException(HttpApiCode.SEVER_ERROR, "当前网络不通，请稍后重试")
                else -> ResultException(HttpApiCode.NET_ERROR, "当前网络不通，请稍后重试")
            }
        } else if (t is JsonParseException || t is JSONException || t is ParseException) {
            ResultException(HttpApiCode.PARSE_ERROR, "解析错误")
        } else if (t is SocketException) {
            // A SocketException carries the literal code "408" rather than an HttpApiCode
            // constant.
            ResultException("408", "当前网络不通，请稍后重试")
        } else if (t is SocketTimeoutException) {
            ResultException(HttpApiCode.NET_ERROR, "当前网络不通，请稍后重试")
        } else if (t is SSLHandshakeException) {
            ResultException(HttpApiCode.NET_ERROR, "证书验证失败")
        } else if (t is UnknownHostException) {
            ResultException(HttpApiCode.NET_ERROR, "当前网络不通，请稍后重试")
        } else if (t is UnknownServiceException) {
            ResultException(HttpApiCode.NET_ERROR, "当前网络不通，请稍后重试")
        } else if (t is NumberFormatException) {
            ResultException(HttpApiCode.PARSE_ERROR, "数字格式化异常")
        } else {
            ResultException(HttpApiCode.UNKNOWN, "当前网络不通，请稍后重试")
        }
    }
}
