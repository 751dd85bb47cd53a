/*
 * Suspending pass-through that returns the service's Boolean result for one seller id.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun creditWhite(sellerId: String): ResponseData<Boolean> =
    RetrofitClient.service.creditWhite(sellerId)
