/*
 * Holds a city name and code with its province name and code, all nullable.
 */
package com.privora.base.http

data class SelectCityData(
    /**
     *城市行政编码
     */
    var cityCode: String? =null,
    var city: String? =null,
    /**
     *省份名称
     */
    var province: String? =null,
    /**
     *省份行政编码
     */
    var provinceCode: String? =null
)
