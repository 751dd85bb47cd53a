/*
 * Fetches one seller's details by id through the inherited request helper, as a suspending call.
 */
package com.privora.user.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class ShopRepository : CommonRepository() {

    /** 商家详情 */
    suspend fun sellerDetail(sellerId: String) = request{ RetrofitClient.service.sellerDetail(sellerId)}
}
