package com.privora.base.repository

import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.RetrofitClient

/**
 * Asks the shared service to compute the cost of an order request.
 */
suspend fun calcCost(req: ResourceOrderReq) = RetrofitClient.service.calcCost(req)
