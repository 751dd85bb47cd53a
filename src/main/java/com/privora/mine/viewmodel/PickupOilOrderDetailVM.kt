/*
 * Loads and submits pickup oil order data through one repository and hands the results to the UI
 * as LiveData. Each public method runs a repository call inside launchUI and writes the response's
 * data or msg into a private event field. It returns that field at once, before the value arrives,
 * so callers must observe it.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.CarListBean
import com.privora.base.http.PickedConfirm
import com.privora.base.http.PickupRecord
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.PickUpOilOrderDetailRepository

class PickupOilOrderDetailVM : CommonViewModel() {

    private val repository: PickUpOilOrderDetailRepository = PickUpOilOrderDetailRepository()

    private val confirmReceipt: SingleLiveEvent<String> = SingleLiveEvent()

    private val carListBean: SingleLiveEvent<CarListBean> = SingleLiveEvent()

    private val selfPickUpTraceUrl: SingleLiveEvent<String> = SingleLiveEvent()

    private val extractedOil: SingleLiveEvent<String> = SingleLiveEvent()

    private val pickupRecord: SingleLiveEvent<PickupRecord> = SingleLiveEvent()
    /**
     * The returned object stays empty until the repository reply sets its value; repeated calls
     * return this same field.
     */
    fun pickupDetail(pickupOrderId: String): LiveData<PickupRecord> {
        launchUI {
            val data = repository.pickupDetail(pickupOrderId)
            pickupRecord.value = data.data
        }
        return pickupRecord
    }

    fun extractedOil(param: PickedConfirm): LiveData<String> {
        // Unlike the three lookup methods, this method and pickupConfirmReceipt pass a request ID
        // to launchUI and publish the reply's msg text rather than its data.
        launchUI(HttpRequestID.CODE_EXTRACTED_OIL) {
            val data = repository.extractedOil(param)
            extractedOil.value = data.msg
        }
        return extractedOil
    }

    fun pickupConfirmReceipt(pickupOrderId: String): LiveData<String> {
        launchUI(HttpRequestID.CODE_PICKUP_CONFIRM_RECEIPT) {
            val data = repository.pickupConfirmReceipt(pickupOrderId)
            confirmReceipt.value = data.msg
        }
        return confirmReceipt
    }

    fun getPickUpDeliveryPlans(pickupOrderId: String): LiveData<CarListBean> {
        launchUI {
            val data = repository.getPickUpDeliveryPlans(pickupOrderId)
            carListBean.value = data.data
        }
        return carListBean
    }

    fun getSelfPickUpTraceUrl(pickupId: String): LiveData<String> {
        launchUI {
            val data = repository.getSelfPickUpTraceUrl(pickupId)
            selfPickUpTraceUrl.value = data.data
        }
        return selfPickUpTraceUrl
    }
}
