/*
 * Fetches the list of OilModelVO entries through the shared Retrofit service and takes no
 * arguments.
 */
package com.privora.base.repository

import com.privora.base.http.OilModelVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOilModel(): ResponseData<List<OilModelVO>> =
    RetrofitClient.service.getOilModel()
