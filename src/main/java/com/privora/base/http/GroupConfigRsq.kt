/*
 * Bundles nullable configuration strings and an Int id, each defaulting to null.
 */
package com.privora.base.http

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor.
 */
data class GroupConfigRsq(
    val backgroundImage: String? = null,
    val createTime: String? = null,
    val id: Int? = null,
    val mainImage: String? = null,
    val regulation: String? = null,
    val sellerId: String? = null,
    val updateTime: String? = null
)
