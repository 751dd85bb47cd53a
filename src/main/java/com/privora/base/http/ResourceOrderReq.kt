package com.privora.base.http

//现货交易确定下单
data class ResourceOrderReq(
    var deliveryInfo: DeliveryInfo_1? = null,//提货信息
    var groupActivityId: String? = null,//团购活动id
    var frontPickupWay: Int? = null,//提货方式。1：自提，2：送货上门
    var oilCode: String? = null,// 油品编号
    var quantity: Number? = null,// 购买数量
    var couponId: Int? = null,// 0为不使用优惠券
    val calcSnapshotId: String? = null, // 计算快照ID
    var bidingOrderNo: String? = null, // 竞价订单id
    var referrer: String = "",
    var supportTodayArrive: Int? = 0, // 当天送达 1，否则不传
    var downPayQuantity: Number? = null,// 首付吨数
    var lockinOrderId: String? = null, // InstantCheckout页面确定下单
    var useDiscountFlag: Int? = 0, // 是否使用活动折扣：1 使用 0 不使用
    var deliveryMethod: Int? = null,
    var orderNo: String? = null,
    var oilType: String? = null,
    var oilAmount: Number? = null,
    var quotationPlanId: String? = null,
    var quotationPriceItemId: String? = null,
    var deliveryPrice: Double? = null,
)
