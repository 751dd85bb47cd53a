/*
 * Fetches one delivery plan's detail by its integer id through the inherited request helper and
 * returns the service's ResponseData, keeping no state.
 */
package com.privora.mine.repository

import com.privora.base.http.PlanDetail
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class LogisticDetailRepository : CommonRepository() {
    /**
     * 物流详情
     */
    suspend fun getDeliveryPlanDetail(id: Int): ResponseData<PlanDetail> {
        return request { RetrofitClient.service.getDeliveryPlanDetail(id) }
    }

}
