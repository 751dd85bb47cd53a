/*
 * Carries one order entry for a marquee display; every field is nullable and defaults to null.
 */
package com.privora.base.http

data class OrderMarqueeData(
    var quantity: Number? = null,
    var oilModel: String? = null,
    var customerName: String? = null,
    var orderType: String? = null,
    var passedTime: String? = null,
    var timeUnit: String? = null,
    var seconds : String? = null,
)
