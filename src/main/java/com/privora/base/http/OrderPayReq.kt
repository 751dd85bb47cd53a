/*
 * Collects the inputs of an order payment request; every field is nullable.
 */
package com.privora.base.http

data class OrderPayReq(
    var calcSnapshotId: String? = null,
    var isPartPay: Boolean? = null,
    var orderId: String? = null,
    var partPayAmount: String? = null,
    var gateid: String? = null,
    var payMode: String? = "3",
    var corporateAccountId: Int? = null,
    var voucher: String? = null,
    var canJoin: Boolean? = null,
    var isBalancePay: Boolean? = null,
    var lockinOrderId: String? = null,//锁价订单 Id
    var isLockinPricePay: Boolean? = false,// 是否使用锁价订单抵扣
    var couponId: Int? = null,// 优惠券ID
    var payOrderId: String? = null,
)
