/*
 * Fetches oil groups for a client flag through the shared Retrofit service, wrapped by the
 * inherited request helper.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

/**
 * 阅读相关仓储
 */

class OilGroupRepository : CommonRepository() {
    suspend fun getOilGroup(clientFlag: Int) = request { RetrofitClient.service.getOilGroup(clientFlag) }

}
