package com.privora.base.repository

import com.privora.base.http.CorpInfo
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

import java.util.ArrayList

/**
 * 查询企业列表 */
suspend fun getCorpList(
    onlyCorpStatusCertified: Boolean
): ResponseData<ArrayList<CorpInfo>> = RetrofitClient.service.getCorpList(onlyCorpStatusCertified)
