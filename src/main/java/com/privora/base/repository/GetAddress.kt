/*
 * Suspending address lookup; the nullable corpNo is forwarded and the returned data may be null.
 */
package com.privora.base.repository

import com.privora.base.http.Address
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getAddress(corpNo: String?): ResponseData<Address?> =
    RetrofitClient.service.getAddress(corpNo)
