package com.privora.base.repository

import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//查询首页广告
suspend fun getHomeAd(): ResponseData<AppCommonAdVO> =
        RetrofitClient.service.getHomeAd()
