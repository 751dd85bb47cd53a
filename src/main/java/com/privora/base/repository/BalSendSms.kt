/*
 * Asks the shared service to send an SMS, returning its result.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.http.SendSmsParam

suspend fun balSendSMS(sendSmsParam: SendSmsParam) =
    RetrofitClient.service.balSendSMS(sendSmsParam)
