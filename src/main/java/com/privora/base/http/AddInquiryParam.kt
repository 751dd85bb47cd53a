/*
 * Groups an inquiry's prices, quantity, purchase region and nested delivery details into one
 * mutable value object.
 */
package com.privora.base.http

/**
 * Every property is nullable and defaults to null, so a no-argument call builds an empty instance.
 */
data class AddInquiryParam(
    var deliveryMethod: Int? = null,
    var inquiryOrderDelivery: InquiryOrderDelivery? = null,
    var intentionPrice: Int? = null,
    var marketPrice: Int? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var purchaseCity: Int? = null,
    var purchaseCityName: String? = null,
    var purchaseProvince: Int? = null,
    var purchaseProvinceName: String? = null,
    var purchaseQuantity: Number? = null,
    var unit: String? = null
)
