/*
 * Asks the server whether an activity recommendation config applies to a mobile number and
 * corporate number.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.queryActivityRecommendConfig(
    mobile: String,
    corpNo: String
): ResponseData<Boolean> {
    return RetrofitClient.service.queryActivityRecommendConfig(mobile, corpNo)
}
