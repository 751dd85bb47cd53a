/*
 * Holds one pickup order's delivery destination and the depot it is collected from, linked by
 * pickupOrderId, as a Serializable data holder for the HTTP layer.
 */
package com.privora.base.http

import java.io.Serializable

/**
 * Every property is a nullable var defaulting to null, so an instance can be built with no
 * arguments and filled in partly. Equality and copy cover every property. Coordinates are kept as
 * strings and must be parsed before any numeric use.
 */
data class PickupOrderDeliveryDTO(
    // 收货地址
    var deliveryAddress: String? = null,

    //目的地市编码
    var deliveryCity: Int? = null,

    //目的地市（中文）
    var deliveryCityName: String? = null,

    //目的地县编码
    var deliveryDistrict: Int? = null,

    //收货地址纬度
    var deliveryLatitude: String? = null,

    //收货地址经度
    var deliveryLongitude: String? = null,

    //目的地省（中文）
    var deliveryProvince: String? = null,

    //收货人姓名
    var deliveryReceiver: String? = null,

    //收货人电话
    var deliveryReceiverPhone: String? = null,

    //车站地址
    var depotAddress: String? = null,

    //车站市编码
    var depotCity: String? = null,

    //车站市（中文）
    var depotCityName: String? = null,

    //简码
    var depotCode: String? = null,

    //车站县编码
    var depotDistrict: Int? = null,

    //车站对接人
    var depotDockingPerson: String? = null,

    //车站对接人电话
    var depotDockingPhone: String? = null,

    //车站纬度
    var depotLatitude: String? = null,

    //车站经度
    var depotLongitude: String? = null,

    //车站名称
    var depotName: String? = null,

    //车站省（中文）
    var depotProvince: String? = null,

    //提货单ID
    var pickupOrderId: String? = null
): Serializable
