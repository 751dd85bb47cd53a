/*
 * Runs a shop oil resource search and publishes each response into searchInquiry, which getOilList
 * returns to the caller.
 */
package com.privora.home.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilResourceListRsp
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.RetrofitClient
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel

class ShopSearchVM : CommonViewModel() {

    private var searchPurchaseOilVO = SingleLiveEvent<PurchaseOilVO>()
    val searchInquiry = SingleLiveEvent<OilResourceListRsp>()


    /**
     * Returns the shared searchInquiry at once, and the response arrives later. Each call
     * overwrites the previous result, so overlapping searches may land out of order.
     */
    fun getOilList(t: OilResourceListReq): LiveData<OilResourceListRsp> {
        launchUI {
            val data = RetrofitClient.service.oilShopList(t)
            searchInquiry.value = data.data
        }

        return searchInquiry
    }


}
