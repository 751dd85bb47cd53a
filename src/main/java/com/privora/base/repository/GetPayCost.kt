/*
 * Sends a PayCostReq to the shared Retrofit service and suspends until the PayCostRsp wrapper
 * comes back.
 */
package com.privora.base.repository

import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getPayCost(
    req: PayCostReq
    ):
        ResponseData<PayCostRsp> = RetrofitClient.service.getPayCost(
    req
)
