package com.privora.base.http

/**
 * 未读数: unread counts behind the red dots of the pickup, coupon and member entries.
 */
data class RedPoint(
    var pickupUnreadCount: Int? = null,
    var couponUnreadCount: Int? = null,
    var memberUnreadCount: Int? = null
)
