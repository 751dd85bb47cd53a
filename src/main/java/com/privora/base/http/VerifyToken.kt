/*
 * Holds one optional token string, which is null when none is passed.
 */
package com.privora.base.http

 data class VerifyToken(
    val token: String? = null
)
