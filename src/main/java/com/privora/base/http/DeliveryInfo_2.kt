/*
 * Groups a delivery's consignee, address, coordinates, region codes and fee figures into one
 * mutable value object.
 */
package com.privora.base.http

/**
 * Coordinates are strings and fees are Number, so any numeric subtype fits; all default to null.
 */
data class DeliveryInfo_2(
    var city: Int? = null,
    var cityName: String? = null,
    var consignee: String? = null,
    var consigneePhone: String? = null,
    var deliveryAddress: String? = null,
    var deliveryFee: Number? = null,
    var district: Int? = null,
    var freightChargeStandard: Number? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var mileage: Number? = null,
    var pickupTime: String? = null,
    var province: Int? = null,
    var storageFee: Number? = null
)
