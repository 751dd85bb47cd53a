package com.privora.base.http

import com.google.gson.JsonObject

// --- 油品资源列表请求 ---
data class OilResourceListReq(
    var boTerm: String? = null,
    var code: String? = null,
    var excluseStockZero: Boolean? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var maxQuantity: Int? = null,
    var minQuantity: Int? = null,
    var oilDepotProvinceCode: Int? = null,
    var oilDepotCityCode: Int? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var sellerId: String? = null,
    var search: String? = null,
    var sortField: Int? = null,
    var sortType: Int? = null,
    var excluseSoldOut: Boolean? = null,
    var excluseSelf: Boolean = true,
    var sortMode: Int? = null,
    var oilBrand: Int? = null,
    var userId: String? = null,
    var quickSearchType: String? = null,
    var key: String? = null,
    var unit: String? = null,
    var corpNo: String? = null,
    var value: String? = null,
    var supportTodayArrive: Int? = null,
    var specialTag: Int? = null,
    var showValue: String? = null,
    var quickSearch: JsonObject? = null
)
