/*
 * Holds an immutable amount, pay order id and time, each nullable.
 */
package com.privora.base.http

data class PayDetailVOItem(
    val actualPayAmount: Number? = null,
    val payOrderId: String? = null,
    val payTime: String? = null
)
