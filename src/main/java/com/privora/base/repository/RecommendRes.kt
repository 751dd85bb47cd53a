/*
 * Sends the InquiryOrderDelivery to the shared service's recommendRes and returns the
 * RecommendModelRes response with no checks or mapping.
 */
package com.privora.base.repository

import com.privora.base.http.InquiryOrderDelivery
import com.privora.base.http.RecommendModelRes
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun recommendRes(param: InquiryOrderDelivery): ResponseData<RecommendModelRes> {
    return RetrofitClient.service.recommendRes(param)
}
