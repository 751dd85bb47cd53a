package com.privora.base.http

//我的工作评判标准评分项
data class WorkReq (
    var total: Int? = null,
    var productGuarantee: Int? = null,
    var superiorQuality: Int? = null,
    var invoiced: Int? = null,
    var fastLogistics: Int? = null
)
