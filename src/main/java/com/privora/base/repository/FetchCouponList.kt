package com.privora.base.repository

import com.privora.base.http.MyCouponResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

import java.util.ArrayList

/**
 * 我的优惠券列表 */
suspend fun getCouponList(
    corpNo: String,
    oilCode: String,
    shouldReceiveAmount: Number?,
    quantity: Number?,
    pageNo: Int?,
    pageSize: Int?,
    status: Int?
): ResponseData<ArrayList<MyCouponResp>> = RetrofitClient.service.getCouponList(
    corpNo,
    oilCode,
    shouldReceiveAmount,
    quantity,
    pageNo,
    pageSize,
    status
)
