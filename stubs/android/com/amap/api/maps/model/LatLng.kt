// Stand-in for the AMap map SDK's LatLng (com.amap.api.maps.model), which needs native map libraries.
package com.amap.api.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
