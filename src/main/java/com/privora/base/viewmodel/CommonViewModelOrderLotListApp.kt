/*
 * Requests the lot list, passing fifteen request fields, paging included, as separate service
 * arguments, and stores the response data in inquiry.
 */
package com.privora.base.viewmodel

import com.privora.base.http.AuctionResListReq
import com.privora.base.http.RetrofitClient

suspend fun CommonViewModel.orderLotListApp(req: AuctionResListReq) {
    val res = RetrofitClient.service.orderLotListApp(req.startTime, req.endTime, req.lotCode, req.lotName, req.lotStatus, req.bidingStatus, req.releaseStatus, req.cityCode, req.provinceCode, req.oilType, req.oilModel, req.brandName, req.sellerId, req.pageNo, req.pageSize)
    inquiry.value = res.data
}
