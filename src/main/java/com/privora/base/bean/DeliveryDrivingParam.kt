package com.privora.base.bean

/**
 * 配送里程请求: the delivery point (coordinates rounded to five decimals, as text) and the depot the
 * driving distance is measured from.
 */
class DeliveryDrivingParam {
    var latitude: String? = null
    var longitude: String? = null
    var oilDepotCode: String? = null
}
