package com.privora.base.http

/**
 * 批量提货申请
 */
data class ApplyPickupParam1(

    // 买方id
    var buyerId: String? = null,
    // 买方姓名
    var buyerName: String? = null,
    // 市id
    var city: Int? = null,
    // 市名称
    var cityName: String? = null,
    // 交货信息
    var deliveryInfo: DeliveryInfo? = null,
    // 提货方式
    var frontPickupWay: Int? = null,
    // 库点id
    var oilDepotId: String? = null,
    // 库点名称
    var oilDepotName: String? = null,
    // 品轨
    var oilModel: String? = null,
    // 品种id
    var oilType: Int? = null,
    // 提货人身份证号码
    var pickerIdcard: String? = null,
    // 提货人手机号
    var pickerMobile: String? = null,
    // 提货人姓名
    var pickerName: String? = null,
    // 提货数量
    var pickupQuantity: Number? = null,
    // 备注
    var remark: String? = null,
    // 卖方id
    var sellerId: String? = null,
    // 卖方姓名
    var sellerName: String? = null,
    // 单位
    var unit: String? = null,
    // 运单批复号
    var transportNo: String? = null,
    // 运单批复附件URL
    var transportVouchers: String? = null,
    // 预约提货时间
    var subscribePickupTime: String? = null,
    // 勾选提货需求id列表
    var pickupInfoIdList: MutableList<String>? = null,

)
