/*
 * Asks the shared Retrofit service for a user's popup flag, and any failure propagates uncaught.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getPopupTag(userNo: String):ResponseData<Boolean> = RetrofitClient.service.getPopupTag(userNo)
