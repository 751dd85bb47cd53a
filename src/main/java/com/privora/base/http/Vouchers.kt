/*
 * Voucher record whose fields all default to null, so any subset constructs.
 */
package com.privora.base.http

data class Vouchers(
    var voucher: String? = null,
    var id: Int? = null,
    var pickupId: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null
)
