/*
 * Queries the service with a plain string and returns the QueryOilDepotInfoRsp list, with no
 * trimming or empty check here.
 */
package com.privora.base.repository

import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun searchName(param: String): ResponseData<ArrayList<QueryOilDepotInfoRsp>> {
    return RetrofitClient.service.searchName(param)
}
