/*
 * Carries one page of CommonProblemVO records with its paging counters.
 */
package com.privora.base.http

/**
 * Only pages is required and cannot be null.
 */
data class CommonPage(
    var current: Int? = null,
    var pages: Int,
    var searchCount: Boolean? = null,
    var size: Int? = null,
    var records: MutableList<CommonProblemVO>? = null,
    var total:  Int? = null,
)
