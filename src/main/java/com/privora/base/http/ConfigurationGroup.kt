/*
 * Read-only record whose six fields are all nullable, defaulting to null.
 */
package com.privora.base.http

data class ConfigurationGroup(
    val code: String? = null,
    val configurationGroup: String? = null,
    val id: String? = null,
    val name: String? = null,
    val type: Int? = null,
    val value: String? = null
)
