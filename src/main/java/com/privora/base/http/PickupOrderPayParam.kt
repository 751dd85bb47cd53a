/*
 * Holds the nullable amounts, fees, payment method, invoice mode and voucher for paying a pickup
 * order; every field defaults to null.
 */
package com.privora.base.http

data class PickupOrderPayParam(
    var creditPayAmount : Int? = null,
    var deliveryFee : Int? = null,
    var invoiceMode : Int? = null,
    var otherPayAmount : Int? = null,
    var payAmount : Int? = null,
    var payMethod : String? = null,
    var pickupOrderId : String? = null,
    var storageFee : Int? = null,
    var voucher : String? = null
)
