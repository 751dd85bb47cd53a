/*
 * Forwards corpNo, the nullable couponId and orderId in that order to selectCoupon; a null
 * couponId passes through as null.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.SelectResp

suspend fun selectCoupon(corpNo: String, couponId: Int?, orderId: String): ResponseData<SelectResp> {
    return RetrofitClient.service.selectCoupon(corpNo, couponId, orderId)
}
