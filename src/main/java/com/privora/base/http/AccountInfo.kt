/*
 * Holds account and password status fields, all nullable and defaulting to null.
 */
package com.privora.base.http

data class AccountInfo(
    var resetStatus: Int? = null,
    var changePasswordStatus: Int? = null,
    var forceChangePasswordStatus: Int? = null,
    var passwordUnChangeTime: Int? = null,
    var passwordLimitDay: Int? = null,
    val userNo: String? = null
)
