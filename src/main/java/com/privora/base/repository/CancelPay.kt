package com.privora.base.repository

import com.privora.base.http.RetrofitClient

/**
 * Cancels payment for the given pickup order id through the shared service.
 */
suspend fun cancelPay(pickupOrderId: String) = RetrofitClient.service.cancelPay(pickupOrderId)
