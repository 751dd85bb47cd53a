/*
 * Groups the fields of a pay-cost request in one mutable data class.
 */
package com.privora.base.http

/**
 * canJoin, isPartPay and isSelectCoupon default to false; every other field starts null.
 */
data class PayCostReq(
    var orderId: String? = null,
    var canJoin: Boolean? = false,
    var corporateAccountId: Int? = null,
    var couponId: Int? = null,
    var isPartPay: Boolean? = false,
    var partPayAmount: Number? = null,  // 部分支付金额
    var isSelectCoupon: Boolean? = false,
    var orderType: String? = null,
    var isLockinPricePay: Boolean? = null //是否定价购买
    ,var bidingOrderNo: String? = null //定价购买中标单号
)
