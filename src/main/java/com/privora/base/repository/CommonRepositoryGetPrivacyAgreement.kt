/*
 * Requests the privacy agreement from the shared Retrofit service with no arguments and returns
 * its response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.UserAgreementVO

suspend fun CommonRepository.getPrivacyAgreement():ResponseData<UserAgreementVO> = RetrofitClient.service.getPrivacyAgreement()
