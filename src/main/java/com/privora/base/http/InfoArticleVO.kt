/*
 * Holds an article's text, metadata and display fields, plus a nested HandlerNumVO, all nullable
 * and defaulting to null.
 */
package com.privora.base.http

/**
 * Only handlerNumVO is a val; the other fields are vars and can be reassigned after construction.
 */
data class InfoArticleVO(
        var id: Int? = null,
        var author: String? = null,
        var content: String? = null,
        var createTime: String? = null,
        var publishTime: String? = null,
        var groupId: Int? = null,
        var groupName: String? = null,
        var image: String? = null,
        var source: String? = null,
        var title: String? = null,
        var hasRead: Int? = null,
        var recommendFlag: String? = null,
        var articleSort: Int? = null,
        val handlerNumVO: HandlerNumVO?=null
        )
