/*
 * Argument-free suspending service call; the String response is returned as is.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun deleteAccount(): ResponseData<String> =
    RetrofitClient.service.deleteAccount()
