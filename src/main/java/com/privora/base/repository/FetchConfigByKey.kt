package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 根据配置键查询配置 */
suspend fun getConfigByKey(configKey:String): ResponseData<String> =RetrofitClient.service.getConfigByKey(configKey)
