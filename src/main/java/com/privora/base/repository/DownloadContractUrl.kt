/*
 * Suspending pass-through that sends an order id and a type, returning a String response.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun downloadContractUrl(orderId: String, type: String): ResponseData<String> =
    RetrofitClient.service.downloadContractUrl(orderId,type)
