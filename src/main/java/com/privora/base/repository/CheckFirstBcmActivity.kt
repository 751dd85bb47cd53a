/*
 * Passes the order id and half-pay flag, in that order, to the shared service.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

suspend fun checkFirstBcmActivity(orderId: String, isHalfPay: Boolean) =
    RetrofitClient.service.checkFirstBcmActivity(orderId, isHalfPay)
