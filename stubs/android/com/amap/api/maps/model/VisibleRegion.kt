// Stand-in for the AMap map SDK's VisibleRegion (com.amap.api.maps.model): the box the camera shows.
package com.amap.api.maps.model

class VisibleRegion(val latLngBounds: LatLngBounds)
