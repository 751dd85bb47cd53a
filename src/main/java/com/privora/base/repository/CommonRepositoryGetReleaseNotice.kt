/*
 * Fetches the release notice through the shared Retrofit service, and any thrown exception reaches
 * the caller uncaught.
 */
package com.privora.base.repository

import com.privora.base.http.ReleaseNoticeRsp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.getReleaseNotice():ResponseData<ReleaseNoticeRsp> = RetrofitClient.service.getReleaseNotice()
