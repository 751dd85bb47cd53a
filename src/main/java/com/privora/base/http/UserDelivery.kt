/*
 * Describes a user's delivery address with receiver contact details, integer region codes and
 * string coordinates.
 */
package com.privora.base.http

/**
 * All properties are read-only and nullable, and default to null.
 */
data class UserDelivery(
    val city: Int? = null,
    val defaultAddress: Int? = null,
    val detailAddress: String? = null,
    val district: Int? = null,
    val id: Int? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val province: Int? = null,
    val receiver: String? = null,
    val receiverPhone: String? = null,
    val userNo: String? = null
)
