package com.privora.base.repository

import com.privora.base.bean.ChangeCorpReq
import com.privora.base.http.RetrofitClient

/**
 * Sends the company change request to the shared service, returning its result.
 */
suspend fun changeCompany(req: ChangeCorpReq) = RetrofitClient.service.changeCompany(req)
