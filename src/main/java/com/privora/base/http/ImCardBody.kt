/*
 * Holds the data of one card-style chat message in a single flat record that mixes text, city and
 * province, oil, demand, delivery, recommendation and order fields, so fields a given message does
 * not use can simply stay null.
 */
package com.privora.base.http

/**
 * Every parameter defaults to null, so the class can be built with no arguments; areaLowest,
 * commonLowest and createTime are val, so they are fixed at construction and can change only
 * through copy.
 */
data class ImCardBody(
    var messageType: String? = null,
    //sub type
    var subType: String? = null,
    //text
    var text: String? = null,
    //text title
    var title: String? = null,
/***********************************城市信息***************************************************/
    //市
    var cityCode: Int? = null,
    var cityName: String? = null,
    //省
    var provinceName: String? = null,
    var provinceCode: Int? = null,
    var oilType: Int? = null,
    var oilModel: String? = null,
    var recommendText: String? = null,
    var id: Int? = null,
    //提货方式
    var pickupWay: Int? = null,
    // 配送地址
    var deliveryAddress: String? = null,
    var deliveryAddressSelf: AddressItem? = null,
    var updateTime: String? = null,
    //需求量
    var quantity: Number? = null,
    //发布者id
    var sendUser: String? = null,
    var sessionId: String? = null,
    var status: String? = null,
    //需求id
    var demandId: Int? = null,
    //配送方式
    var deliveryMethod: Int? = null,

    val areaLowest: RecommendModelResItem? = null,
    val commonLowest: RecommendModelResItem? = null,
    //油品list
    var resourceList: List<OilShopRecord>? = null,
    var unit: String? = null,
    val createTime: String? = null,

    //订单
    var orderId: String? = null
)
