/*
 * Suspending pass-through that returns the service's Boolean flag for the given integer id.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getAdEffectiveFlag(id: Int): ResponseData<Boolean> =
    RetrofitClient.service.getAdEffectiveFlag(id)
