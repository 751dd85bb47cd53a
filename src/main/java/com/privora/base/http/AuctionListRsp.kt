package com.privora.base.http

/**
 * 竞拍列表分页响应
 */
data class AuctionListRsp (

    val current: Int,
    val records: List<OrderLotList>,
    val size: Int,
    val total: Int,


    )
