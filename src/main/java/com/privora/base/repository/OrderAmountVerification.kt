/*
 * Forwards an order pay request to the shared service's orderAmountVerification call and returns
 * its result.
 */
package com.privora.base.repository

import com.privora.base.http.OrderPayReq
import com.privora.base.http.RetrofitClient

internal suspend fun orderAmountVerification(
    req: OrderPayReq
) = RetrofitClient.service.orderAmountVerification(req)
