package com.privora.base.repository

import com.privora.base.http.Delivery
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 查询该区域是否支持配送 */
suspend fun getByArea(deliveryCity:String): ResponseData<Delivery> =RetrofitClient.service.getByArea(deliveryCity)
