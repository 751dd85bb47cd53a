/*
 * Wraps two auction HTTP calls on RetrofitClient.service in the inherited request helper, so
 * callers get a ResponseData result. One call pages records filtered by lot, status, corp, dates
 * and pay status, and the other posts a BidOfferReq.
 */
package com.privora.auction.repository

import com.privora.base.bean.BidOfferReq
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.OrderLotList
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class AuctionRepository : CommonRepository() {
    suspend fun bidingUserPageList(   lotCode:  String?,status: String?,corpNo: String?,
                                      orderStartTime: String?,orderEndTime: String?,
                                      dealStartTime: String?,dealEndTime: String?,payStatus: String?,
                                      pageNo: Int?,pageSize: Int?)
            : ResponseData<AuctionListRsp>{
        // Arguments pass positionally in this order, so swapping two String filters would still
        // compile but send the wrong values.
        return request { RetrofitClient.service.bidingUserPageList(lotCode,status,corpNo,orderStartTime,orderEndTime,dealStartTime,dealEndTime,payStatus,pageNo,pageSize) }
    }

    suspend fun orderBidOfferRequest(b: BidOfferReq)
            : ResponseData<OrderLotList>{
        return request { RetrofitClient.service.orderBidOfferRequest(b) }
    }

}
