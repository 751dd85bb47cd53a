/*
 * A value-label pair with optional districts; serializing it also needs every District in that
 * list to be serializable.
 */
package com.privora.base.http

import java.io.Serializable

data class CityReal(
    var value: String? = null,
    var label: String? = null,
    var childrenDist: List<District>? = null
): Serializable
