/*
 * Loads trade records for one oil code and looks up a promoter by user number; each suspend call
 * hands its Retrofit call to the inherited request helper.
 */
package com.privora.order.repository

import com.privora.base.http.Promoter
import com.privora.base.http.PurchaseOilRecord
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class OilOrderConfirmRepository : CommonRepository() {
    /**
     * 成交记录
     */
    suspend fun getPurchaseOilRecordList(
        oilCode: String
    ): ResponseData<List<PurchaseOilRecord>> {
        return request { RetrofitClient.getService().getPurchaseOilRecordList(oilCode) }
    }

    /**
     * 校验投资人
     */
    suspend fun distributionPromoter(
        userNo: String?
    ): ResponseData<Promoter> {
        // userNo may be null and is passed through as is.
        return request { RetrofitClient.getService().distributionPromoter(userNo) }
    }
}
