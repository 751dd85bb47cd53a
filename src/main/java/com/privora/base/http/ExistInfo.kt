/*
 * Holds a nullable flag and order id, both defaulting to null.
 */
package com.privora.base.http

data class ExistInfo(
    val hasExistOrderFlag: Boolean? = null,
    val orderId: String? = null
)
