/*
 * Submits a ResourceOrderReq through the shared service and returns its string response; any
 * exception from the call reaches the caller.
 */
package com.privora.base.repository

import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun resourceOrder(req: ResourceOrderReq): ResponseData<String> {
    return RetrofitClient.service.resourceOrder(req)
}
