package com.privora.base.repository

import com.privora.base.http.Identification
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 查询配置列表 */
suspend fun getConfigList(): ResponseData<Identification> =RetrofitClient.service.getConfigList()
