/*
 * Carries one page of InfoArticleVO records with its paging counters.
 */
package com.privora.base.http

/**
 * Unlike CommonPage, every field here defaults to null.
 */
data class CommonPageGroup(
    var current: Int? = null,
    var pages: Int? = null,
    var searchCount: Boolean? = null,
    var size: Int? = null,
    var records: MutableList<InfoArticleVO>? = null,
    var total: Int? = null
)
