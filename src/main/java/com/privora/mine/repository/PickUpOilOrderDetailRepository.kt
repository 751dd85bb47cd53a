/*
 * Exposes pickup-order network calls as suspend functions. Each one passes the matching
 * RetrofitClient.service call, with its argument unchanged, into the request block inherited from
 * CommonRepository and returns the ResponseData that block yields.
 */
package com.privora.mine.repository

import com.privora.base.http.CarListBean
import com.privora.base.http.PickedConfirm
import com.privora.base.http.PickupRecord
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class PickUpOilOrderDetailRepository : CommonRepository() {
    /**
     * The payload is typed Any, so callers can only inspect the ResponseData itself, not a typed
     * body.
     */
    suspend fun pickupConfirmReceipt(pickupOrderId: String): ResponseData<Any> = request {
        RetrofitClient.service.pickupConfirmReceipt(pickupOrderId)
    }

    suspend fun extractedOil(param: PickedConfirm): ResponseData<Any> = request {
        RetrofitClient.service.extractedOil(param)
    }

    suspend fun pickupDetail(pickupOrderId: String): ResponseData<PickupRecord> = request {
        RetrofitClient.service.pickupDetail(pickupOrderId)
    }

    suspend fun getPickUpDeliveryPlans(pickupOrderId: String): ResponseData<CarListBean> = request {
        RetrofitClient.service.getPickUpDeliveryPlans(pickupOrderId)
    }

    /**
     * This call is keyed by a pickupId rather than a pickupOrderId, and its payload is a plain
     * String.
     */
    suspend fun getSelfPickUpTraceUrl(pickupId: String): ResponseData<String> = request {
        RetrofitClient.service.getSelfPickUpTraceUrl(pickupId)
    }

}
