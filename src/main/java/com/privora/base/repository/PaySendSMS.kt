/*
 * Passes an SMS parameter unchanged to the shared service's paySendSMS call.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.http.SendSmsParam

internal suspend fun paySendSMS(
    param: SendSmsParam
) = RetrofitClient.service.paySendSMS(param)
