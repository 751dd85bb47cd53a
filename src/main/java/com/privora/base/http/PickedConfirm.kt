/*
 * Pairs a pickup order id with a nullable list of voucher strings.
 */
package com.privora.base.http

data class PickedConfirm(var pickupOrderId: String? = null, var pickoutVoucher: List<String?>? = null)
