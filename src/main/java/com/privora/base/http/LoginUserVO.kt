/*
 * Holds a logged-in user's identity, role and token; every field is nullable and defaults to null.
 */
package com.privora.base.http

data class LoginUserVO(
    val userNo: String? = null,
    val id: Int? = null,
    val mobile: String? = null,
    val nickName: String? = null,
    val tokenType: Int? = null,
    val role: String? = null,
    val token: String? = null,
    var fromTag: String? = null,
    var firstLogin: Boolean? = null
)
