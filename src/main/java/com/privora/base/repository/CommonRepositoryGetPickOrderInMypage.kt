/*
 * Passes userNo to the shared Retrofit service's getPickOrderInMypage call and returns its
 * ResponseData unchanged, with no error catching.
 */
package com.privora.base.repository

import com.privora.base.http.PickupRecord
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getPickOrderInMypage(userNo: String): ResponseData<MutableList<PickupRecord>> =
    RetrofitClient.service.getPickOrderInMypage(userNo)
