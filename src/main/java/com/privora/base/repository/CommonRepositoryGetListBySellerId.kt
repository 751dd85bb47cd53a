package com.privora.base.repository

import com.privora.base.http.ConfigurationBean
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//按供应商查询配置信息
suspend fun getListBySellerId(sellerId: String): ResponseData<ConfigurationBean> =
        RetrofitClient.service.getListBySellerId(sellerId)
