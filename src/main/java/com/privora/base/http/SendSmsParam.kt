package com.privora.base.http

/**
 * 发送短信类型对象
 */
data class SendSmsParam(
    var info: String? = null,
    var mobile: String? = null,
    var time: String? = null,
    var mobileAreaCode: String? = null,
    var type: String? = null,
    var timestamp: String? = null,
    var sliderToken: String? = null,
    var smsToken: String? = null,
    var smsCode: String? = null,
    var accountBalance: Number? = null,
    var userNo: String? = null,
    var corpNo: String? = null,
    var sellerId: String? = null,
)
