package com.privora.base.repository

import com.privora.base.http.ConfigurationGroup
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

import java.util.ArrayList

//按路径获取数据配置分组
suspend fun getGroup(path: String): ResponseData<out ArrayList<ConfigurationGroup>> =
        RetrofitClient.service.getGroup(path)
