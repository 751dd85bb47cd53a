/*
 * Submits an order pay request through the shared service's orderPay call.
 */
package com.privora.base.repository

import com.privora.base.http.OrderPayReq
import com.privora.base.http.RetrofitClient

internal suspend fun orderPay(
    req: OrderPayReq
) = RetrofitClient.service.orderPay(req)
