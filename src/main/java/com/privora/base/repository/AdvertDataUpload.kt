/*
 * Uploads advert parameters through the shared service, returning its result unchanged.
 */
package com.privora.base.repository

import com.privora.base.bean.AdvertCommonParam
import com.privora.base.http.RetrofitClient

suspend fun advertDataUpload(param: AdvertCommonParam) = RetrofitClient.service.advertDataUpload(param)
