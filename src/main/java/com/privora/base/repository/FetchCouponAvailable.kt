package com.privora.base.repository

import com.privora.base.http.CouponAvailableResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 查询可使用的优惠券 */
suspend fun getCouponAvailable(corpNo:String): ResponseData<CouponAvailableResp> =RetrofitClient.service.getCouponAvailable(corpNo)
