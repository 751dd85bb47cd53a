/*
 * Fetches the person center ad data through the shared Retrofit service and takes no arguments.
 */
package com.privora.base.repository

import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getPersonCenterAd(): ResponseData<AppCommonAdVO> =
    RetrofitClient.service.getPersonCenterAd()
