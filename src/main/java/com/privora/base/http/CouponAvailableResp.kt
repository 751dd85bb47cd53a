package com.privora.base.http

/**
 * 可用优惠券
 */
data class CouponAvailableResp(
    val availableNum: Int? = null//可用个数
)
