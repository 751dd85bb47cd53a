/*
 * Fetches an OilShopRecord for a resource code and corpNo, passing both unchanged and in that
 * order to the shared service.
 */
package com.privora.base.repository

import com.privora.base.http.OilShopRecord
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOilResourceInfo(
    code: String,
    corpNo: String
): ResponseData<OilShopRecord> = RetrofitClient.service.getOilResourceInfo(
    code, corpNo
)
