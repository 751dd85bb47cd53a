/*
 * Sends a VerifySlider payload to the service and returns its VerifyToken inside ResponseData.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.VerifySlider
import com.privora.base.http.VerifyToken

suspend fun verifySliderRequest(param: VerifySlider): ResponseData<VerifyToken> =
	RetrofitClient.service.verifySlider(param)
