/*
 * Sends a SendSmsParam through the shared service; the payload is typed Any, so callers must
 * inspect it themselves.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.SendSmsParam

suspend fun sendSMS(param: SendSmsParam): ResponseData<Any> {
    return RetrofitClient.service.sendSMS(param)
}
