/*
 * Passes a SendSignReq to the service's sendSignMsg and returns its Any-typed response without
 * inspecting it.
 */
package com.privora.base.repository

import com.privora.base.bean.SendSignReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun sendSignMsg(req: SendSignReq): ResponseData<Any> {
    return RetrofitClient.service.sendSignMsg(req)
}
