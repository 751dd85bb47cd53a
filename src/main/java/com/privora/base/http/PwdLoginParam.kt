/*
 * Collects password-login inputs; every field is optional and stays null until the caller sets it.
 */
package com.privora.base.http

data class PwdLoginParam(
    var mobile: String? = null,
    var password: String? = null,
    var role: Int? = null,
    var mobileAreaCode: String? = null,
    var positionX: Number? = null,
    var deviceId: String? = null,
    var firstLogin: Boolean? = null
)
