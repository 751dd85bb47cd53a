/*
 * Sends a pickup order payment through the shared Retrofit service, passing param's pickupOrderId
 * as a separate argument beside param itself.
 */
package com.privora.base.repository

import com.privora.base.http.PickupOrderPayParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOilPay(param: PickupOrderPayParam): ResponseData<Any> =
    RetrofitClient.service.getOilPay(param.pickupOrderId, param)
