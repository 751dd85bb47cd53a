// Stand-in for the AMap map SDK's UiSettings (com.amap.api.maps): gesture/control switches; the map view
// honours isScrollGesturesEnabled for drags, the rest are only kept.
package com.amap.api.maps

class UiSettings internal constructor() {
    var isRotateGesturesEnabled: Boolean = true
    var isZoomControlsEnabled: Boolean = true
    var isZoomGesturesEnabled: Boolean = true
    var isScrollGesturesEnabled: Boolean = true
    var isMyLocationButtonEnabled: Boolean = false
    var isScaleControlsEnabled: Boolean = false
    var logoBottomMargin: Int = 0
        @JvmName("setLogoBottomMarginValue") set

    fun setLogoBottomMargin(margin: Int) {
        logoBottomMargin = margin
    }
}
