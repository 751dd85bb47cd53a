/*
 * Fetches one group activity's details by its id from the shared Retrofit service, passing a null
 * id through unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getDetailById(activityId: String?): ResponseData<GroupActivityDetailRsp> =
        RetrofitClient.service.getDetailById(activityId)
