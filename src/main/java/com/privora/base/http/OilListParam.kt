/*
 * Groups the filter, sort and paging values of an oil listing query into one mutable data class.
 */
package com.privora.base.http

data class OilListParam(
    var boTerm: String,
    var area: String,
    var maxNum: String,
    var minNum: String,
    var oilModel: String,
    var sortField: String,
    var oilType: String,
    var sortType: String,
    var pageNo: Int,
    var pageSize: Int,
)
