/*
 * Fetches the start ad from the shared Retrofit service, and the block body only returns that
 * call's result.
 */
package com.privora.base.repository

import com.privora.base.http.AdCommonModel
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getStartAd(): ResponseData<AdCommonModel> {
    return RetrofitClient.service.getStartAd()
}
