/*
 * Immutable record of six required fields: code, group, id, name, type and value.
 */
package com.privora.base.http

data class UserAgreementVOItem(
    val code: String,
    val configurationGroup: String,
    val id: Int,
    val name: String,
    val type: Int,
    val value: String
)
