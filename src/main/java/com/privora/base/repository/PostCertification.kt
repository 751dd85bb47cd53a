/*
 * Submits a corporate certification request through the shared Retrofit service and returns the
 * server's wrapped string result.
 */
package com.privora.base.repository

import com.privora.base.bean.CertificateCorpReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.postCertification(req: CertificateCorpReq): ResponseData<String> {
    return RetrofitClient.service.postCertification(req)
}
