package com.privora.base.http

/**
 * A point of a delivery route (start, end or the truck's current position).
 */
data class Point(
    var latitude: String? = null,
    var longitude: String? = null
)
