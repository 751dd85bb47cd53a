/*
 * Holds a coordinate pair with a required depot address; only the depot name is optional.
 */
package com.privora.base.http

data class MapBean(
    var latitude: Double,
    var longitude: Double,
    var oilDepotAddress: String,
    var oilDepotName: String? = null
    )
