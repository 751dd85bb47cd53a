/*
 * Bundles an optional city code, string coordinates and integer match type.
 */
package com.privora.base.http

data class DeliveryFreightDepotParam(
    var cityCode: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var matchType : Int? = null ,
)
