/*
 * Holds price details for one oil model in six mutable fields, each null by default.
 */
package com.privora.base.http

data class OilPriceData(
    var  oilModel :String?=null,
    var oilPrice: String ?=null,
    var oilType :Int ?=null,
    var oilPriceChange: String?=null,
    var oilResourceCode: String?=null,
    var  priceOfType :Int ?=null

)
