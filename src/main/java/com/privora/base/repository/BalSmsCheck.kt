/*
 * Checks SMS data, in the same parameter type balSendSMS takes, through the shared service.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.http.SendSmsParam

suspend fun balSmsCheck(sendSmsParam: SendSmsParam) =
    RetrofitClient.service.balSmsCheck(sendSmsParam)
