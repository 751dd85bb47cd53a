/*
 * Optional slider coordinates, image strings and type; positionX and shadeImage can be reassigned.
 */
package com.privora.base.http

data class SliderVerRsq(
    var positionX: Int? = null,
    val positionY: Int? = null,
    var shadeImage: String? = null,
    val sliderImg: String? = null,
    val type: String? = null
)
