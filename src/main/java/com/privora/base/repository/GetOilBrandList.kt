/*
 * Fetches the list of oil brands through the shared Retrofit service and takes no arguments.
 */
package com.privora.base.repository

import com.privora.base.http.OilBrandRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOilBrandList(): ResponseData<List<OilBrandRsp>> =
    RetrofitClient.service.getOilBrandList()
