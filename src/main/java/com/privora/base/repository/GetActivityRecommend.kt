/*
 * Suspending pass-through; the star-projected response leaves the payload's type unknown to
 * callers.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getActivityRecommend(): ResponseData<*> =
    RetrofitClient.service.getActivityRecommend()
