/*
 * Fetches the activity configuration through the shared service in one suspending call, adding no
 * logic.
 */
package com.privora.base.repository

import com.privora.base.http.ActivityConfigRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getActivityConfig(): ResponseData<ActivityConfigRsp> =
    RetrofitClient.service.getActivityConfig()
