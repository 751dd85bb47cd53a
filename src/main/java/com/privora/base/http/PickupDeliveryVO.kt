package com.privora.base.http

/**
 * Province, city and district are Int codes; only the city also carries a name.
 */
data class PickupDeliveryVO(
    var deliveryAddress: String? = null, // 详细地址
    var deliveryCity: Int? = null, // 市
    var deliveryCityName: String? = null, // 收货城市名称
    var deliveryDistrict: Int? = null, // 区
    var deliveryProvince: Int? = null, // 省
    var deliveryReceiver: String? = null, // 收货人
    var deliveryReceiverPhone: String? = null, // 收货人手机号
    var pickupOrderId: String? = null // 提货单号
)
