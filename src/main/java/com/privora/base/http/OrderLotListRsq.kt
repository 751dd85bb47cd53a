package com.privora.base.http

/**
 * Groups OrderLotList records with the current, size and total integers.
 */
data class OrderLotListRsq (
    val current:Int,
    val records:List<OrderLotList>,
    val size: Int,
    val total: Int,
)
