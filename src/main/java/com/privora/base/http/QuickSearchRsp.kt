/*
 * Response wrapper whose list of quick-search entries may be null.
 */
package com.privora.base.http

data class QuickSearchRsp(
    val quickSearchList: List<QuickSearchList>?
)
