package com.privora.base.ui

import com.privora.base.http.ApiService
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.exception.ResultException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base of the repositories: the api service, and request, which runs one service call on
 * Dispatchers.IO and turns a response that is not a success into a ResultException carrying the
 * response's error code and message, so launchUI hands it to the screen's requestError.
 */
open class BaseRepository {

    protected val api: ApiService
        get() = RetrofitClient.service

    suspend fun <T> request(block: suspend () -> ResponseData<T>): ResponseData<T> {
        val response = withContext(Dispatchers.IO) { block() }
        if (!response.success) {
            throw ResultException(response.errorCode, response.msg)
        }
        return response
    }
}
