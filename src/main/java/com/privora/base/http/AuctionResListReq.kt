/*
 * Carries optional filters, time range and paging for an auction list query; each field defaults
 * to null, so callers set only the criteria they need.
 */
package com.privora.base.http

/**
 * As a data class, instances compare by all fifteen fields and can be copied with single filters
 * changed.
 */
data class AuctionResListReq (
    var startTime: String? = null,
    var endTime: String? = null,
    var lotCode: String? = null,
    var lotName: String? = null,
    var lotStatus: String? = null,
    var bidingStatus: String? = null,
    var releaseStatus: Int? = null,
    var cityCode: Int? = null,
    var provinceCode: Int? = null,
    var oilType: Int? = null,
    var oilModel: String? = null,
    var brandName: Int? = null,
    var sellerId: String? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
)
