/*
 * Passes a mobile login parameter straight to the shared service's login call.
 */
package com.privora.base.repository

import com.privora.base.http.MobileLoginParam
import com.privora.base.http.RetrofitClient

internal suspend fun login(
    param: MobileLoginParam
) = RetrofitClient.service.login(param)
