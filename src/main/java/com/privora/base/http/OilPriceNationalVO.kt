/*
 * Holds one province's oil price data as nullable fields: its names, first and second characters,
 * region code, oil model list and several lists of OilPriceData, all null by default.
 */
package com.privora.base.http

data class OilPriceNationalVO(
    var locationProvinceName: String? = null,
    var oilModelList: List<String>? = null,
    var oilPriceNationalDatas: List<OilPriceData>? = null,
    var oilPriceWholesaleDatas: List<OilPriceData>? = null,
    var selfPickUpPriceDatas: List<OilPriceData>? = null,
    var freeshippingPriceDatas: List<OilPriceData>? = null,
    var provinceFirstChar: String? = null,
    var provinceName: String? = null,
    var provinceSecondChar: String? = null,
    var regionCode: String? = null,
    var oilPriceDatas: List<OilPriceData>? = null,
)
