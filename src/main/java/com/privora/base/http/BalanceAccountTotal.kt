/*
 * Holds a seller's amount totals as read-only values, each defaulting to null when omitted.
 */
package com.privora.base.http

data class BalanceAccountTotal(
    val sellerId: String? = null,
    val storeAmount: Number? = null,
    val paidAmount: Number? = null,
    val totalAmount: Number? = null,
    val frozenAmount: Number? = null,
    val availableAmount: Number? = null
)
