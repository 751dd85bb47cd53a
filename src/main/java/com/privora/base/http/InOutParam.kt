/*
 * Holds optional order filters, a time range and paging values, each defaulting to null.
 */
package com.privora.base.http

/**
 * Every field is a var, so callers can set filters after construction.
 */
data class InOutParam(
    var buyerId: String? = null,
    var orderType: Int? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var oilType: Int? = null,
    var oilModel: String? = null,
    var sellerId: String? = null,
    var depotProvince: Int? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var depotCity: Int? = null
)
