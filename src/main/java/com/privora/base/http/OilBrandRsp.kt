package com.privora.base.http

//返回参数 油品列表
data class OilBrandRsp(
    val oilBrandName: String? = null,
    val oilBrandNo: Int? = null

)
