/*
 * Queries oil depot data through the shared Retrofit service, with each call wrapped by the
 * inherited request helper.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class NationalOilDepotRepository : CommonRepository() {
    suspend fun queryDepot(id: Number?, province: Number?, city: Number?) =
        request { RetrofitClient.service.queryDepot(id, province, city) }

    suspend fun queryDepotGroup(isProvince: Boolean) =
        request { RetrofitClient.service.queryDepotGroup(isProvince) }

    /**
     * Makes the same service call with the same arguments as queryDepot, so both return the same
     * result type.
     */
    suspend fun queryDepotForMap(id: Number?, province: Number?, city: Number?) =
        request { RetrofitClient.service.queryDepot(id, province, city) }
}
