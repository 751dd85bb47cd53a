/*
 * Generic API response envelope: error code, success flag, message, and nullable payload.
 */
package com.privora.base.http

data class ResponseData<out T>
(
    var errorCode: String,
    val success: Boolean = false,
    val msg: String,
    val data: T?
)
