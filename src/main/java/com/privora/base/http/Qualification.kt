/*
 * Holds one optional image path with its sort value and user number.
 */
package com.privora.base.http

data class Qualification(
    val imagePath: String? = null,
    val sort: Int? = null,
    val userNo: String? = null
)
