/*
 * Submits a CompanyInfoParam to the service's updateCompanyInfo and returns the response, whose
 * payload uses the same type.
 */
package com.privora.base.repository

import com.privora.base.http.CompanyInfoParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun updateCompanyInfo(param: CompanyInfoParam): ResponseData<CompanyInfoParam> {
    return RetrofitClient.service.updateCompanyInfo(param)
}
