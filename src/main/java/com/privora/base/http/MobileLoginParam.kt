/*
 * Holds mobile login fields, including the mobile number, SMS code and device id; each defaults to
 * null.
 */
package com.privora.base.http

data class MobileLoginParam(
    var mobile: String? = null,
    var mobileAreaCode: String? = null,
    var role: Int? = null,
    var positionX: Number? = null,
    var smsCode: String? = null,
    var deviceId: String? = null
)
