/*
 * Holds one delivery record's region, timing and audit fields. Every field is nullable and
 * defaults to null, and only aging and the two pickup times can be changed.
 */
package com.privora.base.http

data class Delivery(
    var aging: Int? = null,
    val createTime: String? = null,
    val deliveryCity: Int? = null,
    val deliveryCityName: String? = null,
    val deliveryProvince: Int? = null,
    val deliveryProvinceName: String? = null,
    val id: Int? = null,
    var pickupTime: String? = null,
    var pickupEndTime: String? = null,
    val operater: String? = null,
    val unit: String? = null,
    val updateTime: String? = null
)
