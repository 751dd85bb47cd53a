/*
 * Nullable holder where quantity accepts any Number subtype while the amount stays a String.
 */
package com.privora.base.http

data class WaitForPayVO(
    var oilModel: String? = null,
    var oilType: Int? = null,
    var quantity: Number? = null,
    var unit: String? = null,
    var waitForPayAmount: String? = null
)
