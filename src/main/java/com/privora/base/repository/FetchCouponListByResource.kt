package com.privora.base.repository

import com.privora.base.http.ChangeCouponResult
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 我的优惠券列表 */
suspend fun getCouponListByResource(
    corpNo: String,
    oilCode: String,
    shouldReceiveAmount: Number?,
    quantity: Number?,
    pageNo: Int?,
    pageSize: Int?,
    status: Int?
): ResponseData<ChangeCouponResult> = RetrofitClient.service.getCouponListByResource(
    corpNo,
    oilCode,
    shouldReceiveAmount,
    quantity,
    pageNo,
    pageSize,
    status
)
