// Stand-in for the AMap map SDK's CameraPosition (com.amap.api.maps.model): target, zoom, tilt, bearing.
package com.amap.api.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)
