package com.privora.base.repository

import com.privora.base.http.PayRouteRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * Requests the pay route for a seller and bank, returning the server's route response as-is.
 */
suspend fun CommonRepository.pushPayOrderRoute(
    sellerId: String,
    bankCode: String
): ResponseData<PayRouteRsp> {
    // The service call takes bankCode first and sellerId second, the reverse of this function's
    // parameter order.
    return RetrofitClient.service.pushPayOrderRoute(
        bankCode,
        sellerId
    )
}
