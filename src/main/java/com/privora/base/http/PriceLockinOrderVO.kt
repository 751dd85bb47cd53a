/*
 * Holds one page of PriceLockOrder records together with paging counts and flags.
 */
package com.privora.base.http

data class PriceLockinOrderVO(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<PriceLockOrder>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
