package com.privora.base.repository

import com.privora.base.http.CorpInfoResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 根据企业编号或身份证号查询基础信息 */
suspend fun getCorpInfo(corpNo:String): ResponseData<CorpInfoResp> =RetrofitClient.service.getCorpInfo(corpNo)
