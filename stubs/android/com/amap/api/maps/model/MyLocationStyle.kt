// Stand-in for the AMap map SDK's MyLocationStyle (com.amap.api.maps.model): how the my-location dot would
// look; the values are only kept.
package com.amap.api.maps.model

class MyLocationStyle {
    var myLocationIcon: BitmapDescriptor? = null
        private set
    var strokeColor: Int = 0
        private set
    var strokeWidth: Float = 1f
        private set
    var radiusFillColor: Int = 0
        private set
    var isMyLocationShowing: Boolean = true
        private set

    fun myLocationIcon(icon: BitmapDescriptor?): MyLocationStyle = apply { myLocationIcon = icon }

    fun strokeColor(color: Int): MyLocationStyle = apply { strokeColor = color }

    fun strokeWidth(width: Float): MyLocationStyle = apply { strokeWidth = width }

    fun radiusFillColor(color: Int): MyLocationStyle = apply { radiusFillColor = color }

    fun showMyLocation(show: Boolean): MyLocationStyle = apply { isMyLocationShowing = show }
}
