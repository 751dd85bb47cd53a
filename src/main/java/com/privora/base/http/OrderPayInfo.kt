/*
 * Holds payment details for one order; all fields default to null, and Serializable lets instances
 * pass through Java serialization.
 */
package com.privora.base.http

import java.io.Serializable

data class OrderPayInfo(
    var actualPayAmount: Number? = null,
    var costNo: String? = null,
    var costType: String? = null,
    var oilDepotId: String? = null,
    var oilDepotName: String? = null,
    var orderId: String? = null,
    var remark: String? = null,
    var status: String? = null
) : Serializable
