package com.privora.base.repository

import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//查询配送距离
suspend fun getDistance(req: DeliveryDrivingParam): ResponseData<out Number> =
        RetrofitClient.service.getDistance(req)
