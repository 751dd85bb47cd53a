package com.privora.base.http

/**
 * 验证码
 */
data class VerifySlider (
    var mobile: String? = null,
    var positionX: Number? = null
)
