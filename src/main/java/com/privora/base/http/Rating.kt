/*
 * Pairs a company name with its comprehensive score, both optional strings.
 */
package com.privora.base.http

data class Rating(
    var companyName: String? = null,
    var comprehensiveScore: String? = null
)
