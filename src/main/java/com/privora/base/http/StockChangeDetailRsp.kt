/*
 * Holds a list of change-order records together with paging counts and two flags.
 */
package com.privora.base.http

data class StockChangeDetailRsp(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<StockChangeDetailVO1>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
