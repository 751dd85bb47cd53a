/*
 * Runs a quick search with a single string parameter and returns the server's wrapped result
 * directly.
 */
package com.privora.base.repository

import com.privora.base.http.QuickSearchRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.quickSearch(param: String): ResponseData<QuickSearchRsp> {
    return RetrofitClient.service.quickSearch(param)
}
