/*
 * Looks up reputation info for sellerId through the shared Retrofit service and returns its
 * response unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.WorkReq

suspend fun CommonRepository.getReputationInfo(sellerId: String):ResponseData<WorkReq> = RetrofitClient.service.getReputationInfo(sellerId)
