/*
 * Holds seven optional fields, each defaulting to null so any can be left out.
 */
package com.privora.base.http

/**
 * Only frontTitle and shareTitle are var, so only these two can change after construction.
 */
data class ActivityConfigRsp(
    var frontTitle: String? = null,
    val webBanner: String? = null,
    val eventCopy: String? = null,
    val priceDiffTag: Int? = null,
    var shareTitle: String? = null,
    val amountComparison: String? = null,
    val logisticCompany: String? = null
)
