/*
 * Forwards the oil species, inquiry and inquiry-cancel calls to the shared Retrofit service, each
 * wrapped in the inherited request helper.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

/**
 *  @desc         : 首页
 */

class PurchaseOilRepository : CommonRepository() {
    suspend fun getOilSpecie(oilType: String) = request { RetrofitClient.service.getOilSpecie(oilType) }

    suspend fun getInquiry(oilType:String) = request { RetrofitClient.service.getInquiry(oilType) }

    /**
     * The single string reaches the service unchanged, so the caller builds its whole content.
     */
    suspend fun cancelinquiry(param: String) = request { RetrofitClient.service.cancelinquiry(param) }

}
