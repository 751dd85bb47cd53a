/*
 * Mutable holder of contact details; every field defaults to null, and status accepts any Number
 * type.
 */
package com.privora.base.http

data class Promoter(
    var name: String? = null,
    var enterpriseName: String? = null,
    var phone: String? = null,
    var code: String? = null,
    var status: Number? = null
)
