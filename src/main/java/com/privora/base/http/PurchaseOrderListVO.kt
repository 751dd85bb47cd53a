/*
 * Holds a list of PurRecord entries alongside paging counts and flags.
 */
package com.privora.base.http

data class PurchaseOrderListVO(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<PurRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
