/*
 * Checks an SMS parameter through paySmsCheck, which takes the same parameter type as paySendSMS.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.http.SendSmsParam

internal suspend fun paySmsCheck(param: SendSmsParam) = RetrofitClient.service.paySmsCheck(param)
