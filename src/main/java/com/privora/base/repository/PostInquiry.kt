/*
 * Sends a new inquiry order to the server and hands back the wrapped string response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.postInquiry(param: AddInquiryOrderParam): ResponseData<String> {
    return RetrofitClient.service.postInquiry(param)
}
