/*
 * Fetches a page of auction records, passing ten request fields as separate service arguments, and
 * stores the response data in auctionRecordListReq.
 */
package com.privora.base.viewmodel

import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.RetrofitClient

suspend fun CommonViewModel.auctionRecordList(req: AuctionRecordListReq) {
    val res = RetrofitClient.service.auctionRecordList(req.lotCode, req.status, req.corpNo, req.orderStartTime, req.orderEndTime, req.dealStartTime, req.dealEndTime, req.payStatus, req.pageNo, req.pageSize)
    auctionRecordListReq.value = res.data
}
