/*
 * Wraps inquiry calls on RetrofitClient.service. Each one is passed as a lambda to the request
 * helper inherited from CommonRepository, and that helper's ResponseData is returned to the
 * suspend caller.
 */
package com.privora.mine.repository

import com.privora.base.http.CalcCostRsp
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.InquiryOrderReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class ConsultDetailRepository : CommonRepository() {

    suspend fun getInquiry(oilType: String): ResponseData<InquiryOrderListVO?> {
        return request { RetrofitClient.service.getInquiry(oilType) }
    }

    suspend fun inquiryOrder(param: InquiryOrderReq): ResponseData<String?> {
        return request { RetrofitClient.service.inquiryOrder(param) }
    }

    suspend fun cancelinquiry(param: String): ResponseData<String?> {
        return request { RetrofitClient.service.cancelinquiry(param) }
    }

    suspend fun getPopupInquiryCode(userNo: String?): ResponseData<String?> {
        return request { RetrofitClient.service.getPopupInquiryCode(userNo) }
    }

    /**
     * This calls the service's preCalcCost endpoint, so the method name and the remote call
     * differ. It sends the same InquiryOrderReq type that inquiryOrder submits.
     */
    suspend fun consultCalcCost(req: InquiryOrderReq): ResponseData<CalcCostRsp?> {
        return request { RetrofitClient.service.preCalcCost(req) }
    }
}
