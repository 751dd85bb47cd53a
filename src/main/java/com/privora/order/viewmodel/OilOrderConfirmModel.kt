/*
 * Loads the oil purchase records for an oil code and the promoter for a user through
 * OilOrderConfirmRepository, and publishes each result in its own SingleLiveEvent. Each call
 * launches a request and returns its event right away, so observers see data only once the request
 * completes.
 */
package com.privora.order.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.Promoter
import com.privora.base.http.PurchaseOilRecord
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.repository.OilOrderConfirmRepository

class OilOrderConfirmModel : CommonViewModel() {

    private val repository = OilOrderConfirmRepository()
    private val distributionData: SingleLiveEvent<Promoter> = SingleLiveEvent()
    private val recordData: SingleLiveEvent<List<PurchaseOilRecord>> = SingleLiveEvent()

    fun getPurchaseOilRecordList(oilCode: String): LiveData<List<PurchaseOilRecord>> {
        launchUI(code = 1) {
            val data = repository.getPurchaseOilRecordList(oilCode)
            recordData.value = data.data
        }
        return recordData
    }

    /**
     * This launchUI call passes no request code, unlike the record request. A null userNo goes to
     * the repository unchanged.
     */
    fun distributionPromoter(userNo: String?): LiveData<Promoter> {
        launchUI {
            val data = repository.distributionPromoter(userNo)
            distributionData.value = data.data
        }
        return distributionData
    }
}
