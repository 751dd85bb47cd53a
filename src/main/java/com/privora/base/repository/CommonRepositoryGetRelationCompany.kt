/*
 * Calls the shared Retrofit service's getRelationCompany with no arguments and returns its
 * CorpInfoResp response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.CorpInfoResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getRelationCompany():ResponseData<CorpInfoResp> = RetrofitClient.service.getRelationCompany()
