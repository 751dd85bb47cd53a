/*
 * Holds a seller's id, name and optional city list.
 */
package com.privora.base.http

data class SellerVO(
    var cityList: List<CityVO>? = null,
    var sellerId: String? = null,
    var sellerName: String? = null
)
