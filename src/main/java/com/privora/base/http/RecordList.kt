/*
 * One page of OilShopRecord results, with counters for the page and the totals.
 */
package com.privora.base.http

data class RecordList(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<OilShopRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
