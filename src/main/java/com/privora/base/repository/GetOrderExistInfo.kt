/*
 * Fetches ExistInfo for a corpNo and resource code; here corpNo comes first, the reverse of
 * getOilResourceInfo.
 */
package com.privora.base.repository

import com.privora.base.http.ExistInfo
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOrderExistInfo(corpNo: String, resourceCode: String): ResponseData<ExistInfo> =
    RetrofitClient.service.getOrderExistInfo(corpNo, resourceCode)
