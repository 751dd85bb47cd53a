/*
 * Exception carrying a string error code plus an optional message.
 */
package com.privora.base.http.exception

class ResultException(var errCode: String, var msg: String?) : Exception(msg) {
    @JvmName("errCodeValue")
    fun getErrCode() = errCode
}
