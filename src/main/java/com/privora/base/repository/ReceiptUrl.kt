/*
 * Looks up a receipt string for the given payOrderId through the shared service, returning it as
 * is.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun receiptUrl(payOrderId: String): ResponseData<String>{
    return RetrofitClient.service.receiptUrl(payOrderId)
}
