package com.privora.base.http

/**
 *竞价记录列表
 */
data class AuctionRecordListReq (
    var lotCode: String? = null,
    var status:String? = null,
    var corpNo:String? = null,
    var orderStartTime: String? = null,
    var orderEndTime: String? = null,
    var dealStartTime:String? =null,
    var dealEndTime:String? = null,
    var payStatus:String? = null,
    var pageNo:Int? = null,
    var pageSize:Int? = null,
)
