package com.privora.base.repository

import com.privora.base.http.CorpInfoResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 根据企业编号或者id查询企业信息 */
suspend fun getCorpInfoById(corpNo:String): ResponseData<CorpInfoResp> =RetrofitClient.service.getCorpInfoById(corpNo)
