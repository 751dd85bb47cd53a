package com.privora.base.http

/**
 * Data class, so equality and hashing cover all seven fields, records included.
 */
data class Inquiry(
    val current: Int,
    val hitCount: Boolean,
    val pages: Int,
    val records: List<Record>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
