/*
 * Fetches customer help data through the shared Retrofit service, with each call wrapped by the
 * inherited request helper and run as a suspend function.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class CustomerProblemRepository : CommonRepository() {
    suspend fun problemType() = request {
        RetrofitClient.service.problemType()
    }

    /**
     * All four arguments may be null and are passed to the service unchanged, in the same order.
     */
    suspend fun commonProblem(
        common: Int?,
        pageNo: Int?,
        pageSize: Int?,
        problemType: String?
    ) = request {
        RetrofitClient.service.commonProblem(common, pageNo, pageSize, problemType)
    }
}
