/*
 * Exposes the repository calls to the UI: each method starts launchUI, returns its SingleLiveEvent
 * at once and posts the response's data when the call finishes, so repeated calls feed the same
 * event.
 */
package com.privora.auction.viewmodel

import androidx.lifecycle.LiveData
import com.privora.auction.repository.AuctionRepository
import com.privora.base.bean.BidOfferReq
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.OrderLotList
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel

class AuctionModel : CommonViewModel(){
    private val repository = AuctionRepository()
    private var auctionList = SingleLiveEvent<AuctionListRsp>()
    private var orderLot = SingleLiveEvent<OrderLotList>()

    fun bidingUserPageList(t: AuctionRecordListReq): LiveData<AuctionListRsp>{
        launchUI {
            val data = repository.bidingUserPageList(t.lotCode,t.status,t.corpNo,t.orderStartTime,t.orderEndTime,t.dealStartTime,t.dealEndTime,t.payStatus,t.pageNo,t.pageSize)
            // Only data is posted, which may be null, and nothing else from the response reaches
            // observers.
            auctionList.value = data.data
        }
        return auctionList
    }

    fun orderBidOfferRequest(b: BidOfferReq):LiveData<OrderLotList>{
        launchUI {
            val data = repository.orderBidOfferRequest(b)
            orderLot.value = data.data
        }
        return orderLot
    }

}
