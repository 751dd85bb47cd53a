/*
 * Passes mobile then code to the shared Retrofit service's getSlider call and returns its response
 * unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.SliderVerRsq

suspend fun CommonRepository.getSlider(mobile: String, code: String): ResponseData<SliderVerRsq> =
    RetrofitClient.service.getSlider(mobile, code)
