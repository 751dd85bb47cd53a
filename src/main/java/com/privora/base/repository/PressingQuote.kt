/*
 * Asks the server to hurry the quote for an inquiry order, returning a wrapped boolean.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.pressingQuote(inquiryOrderCode: String): ResponseData<Boolean> {
    return RetrofitClient.service.pressingQuote(inquiryOrderCode)
}
