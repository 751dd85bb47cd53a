/*
 * Holds nullable location, delivery count, distance and logistics company fields, each defaulting
 * to null.
 */
package com.privora.base.http

data class CapacityMap(
    val longitude: String? = null,
    val latitude: String? = null,
    val deliveryCount: Int? = null,
    val deliveryDistance: Int? = null,
    val logisticCompany: String? = null
)
