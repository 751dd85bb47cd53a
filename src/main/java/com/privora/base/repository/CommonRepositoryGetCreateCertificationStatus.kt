/*
 * Fetches the certification result for one corporation number from the shared Retrofit service,
 * suspending until the call returns.
 */
package com.privora.base.repository

import com.privora.base.http.CorpCertificationResultResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getCreateCertificationStatus(corpNo: String): ResponseData<CorpCertificationResultResp> =
    RetrofitClient.service.getCreateCertificationStatus(corpNo)
