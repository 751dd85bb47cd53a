/*
 * Groups oil depot entries under one city's integer code and name.
 */
package com.privora.base.http

data class CityVO(
    var oilDepotList:List<OilDepotVO_1>?=null,
    var city:Int?=null,
    var cityName:String?=null
)
