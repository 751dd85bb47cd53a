package com.privora.base.repository

import com.privora.base.http.OrderMarqueeData
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//获取走马灯资讯
suspend fun getMarqueeInfo(): ResponseData<out List<OrderMarqueeData>> =
        RetrofitClient.service.getMarqueeInfo()
