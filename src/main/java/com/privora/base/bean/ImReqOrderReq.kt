package com.privora.base.bean

import com.privora.base.http.AddressItem

/**
 * 采购需求请求 of the AI chat: the demand card (id, session and message), the oil, quantity and
 * pickup way, and either the delivery address (pickup way 2) or the purchase city and province.
 * Also carries the order made from the demand when it is confirmed.
 */
class ImReqOrderReq {
    var id: Int? = null
    var sessionId: String? = null
    var messageId: String? = null
    var demandId: Int? = null
    var orderId: String? = null
    var orderType: Int? = null
    var oilType: Int? = null
    var oilModel: String? = null
    var pickupWay: Int? = null
    var unit: String? = null
    var quantity: Number? = null
    var deliveryAddress: AddressItem? = null
    var cityName: String? = null
    var cityCode: Int? = null
    var provinceName: String? = null
    var provinceCode: Int? = null
}
