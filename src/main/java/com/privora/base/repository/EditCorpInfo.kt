package com.privora.base.repository

import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 修改企业信息
 */
suspend fun editCorpInfo(req: UpdateCorpInfoReq):ResponseData<String> =
    RetrofitClient.service.editCorpInfo(req)
