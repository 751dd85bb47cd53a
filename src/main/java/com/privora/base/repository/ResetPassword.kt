/*
 * Forwards a ChangePasswordParam to the service's resetPassword; the response payload uses that
 * same param type and is returned unmodified.
 */
package com.privora.base.repository

import com.privora.base.http.ChangePasswordParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun resetPassword(param: ChangePasswordParam): ResponseData<ChangePasswordParam> {
    return RetrofitClient.service.resetPassword(param)
}
