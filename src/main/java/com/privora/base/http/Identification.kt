/*
 * Groups optional identification strings for several fuel and oil product kinds, as the inline
 * comments label them. Each one defaults to null.
 */
package com.privora.base.http

data class Identification(
    //燃料
    var gas_identification: String? = null,
    //柴油
    var diesel_oil_identification: String? = null,
    //润滑油
    var lube_identification: String? = null,
    //燃料油
    var fuel_identification: String? = null,
    //沥青
    var asphalt_identification: String? = null,
    //醇基燃料
    var alcogas_identification: String? = null
)
