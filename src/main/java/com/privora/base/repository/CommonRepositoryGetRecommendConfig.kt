/*
 * Fetches the recommendation config from the shared Retrofit service, and it must be called from a
 * coroutine because it suspends.
 */
package com.privora.base.repository

import com.privora.base.http.AiRecommendConfig
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getRecommendConfig():ResponseData<AiRecommendConfig> =
    RetrofitClient.service.getRecommendConfig()
