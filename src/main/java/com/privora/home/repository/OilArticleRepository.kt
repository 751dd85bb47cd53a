/*
 * Exposes the article calls of the shared Retrofit service as suspend functions, and runs each one
 * through the inherited request wrapper.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

/**
 * 阅读相关仓储
 */

class OilArticleRepository : CommonRepository() {
    /**
     * Null arguments pass straight to the service, since no paging defaults are filled in here.
     */
    suspend fun getArticle(
        groupId: Int?,
        pageNo: Int?,
        pageSize: Int?
    ) = request { RetrofitClient.service.getArticle(groupId, pageNo, pageSize) }

    suspend fun JumpToWebByID(ID: Int, userNo: String?) =
        request { RetrofitClient.service.JumpToWebByID(ID, userNo) }

    suspend fun readArticle(ID: Int) =
        request { RetrofitClient.service.readArticle(ID) }
}
