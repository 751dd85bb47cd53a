package com.privora.base.http

/**
 * Inquiry filters plus paging; every field is a mutable non-null var.
 */
data class InquiryParam(
    var boTerm: String,

    //交货方式
    var deliveryMethod: String,

    //询价单状态
    var inquiryOrderStatus: String,

    //油品型号
    var oilModel: String,

    //按地区搜索
    var search: String,

    //油品类型
    var oilType: String,

    //页码
    var pageNo: Int,

    //每页记录数
    var pageSize: Int
)
