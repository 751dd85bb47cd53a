// Stand-in for the AMap map SDK's Projection (com.amap.api.maps): the visible region worked out from the
// camera and the map view size with Web-Mercator maths.
package com.amap.api.maps

import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.VisibleRegion
import kotlin.math.pow

class Projection internal constructor(private val map: AMap) {

    val visibleRegion: VisibleRegion
        get() {
            val camera = map.cameraPosition
            val (cx, cy) = MapMath.toWorld(camera.target)
            val worldPx = MapMath.TILE_DP * map.density * 2.0.pow(camera.zoom.toDouble())
            val halfW = map.widthPx / 2.0 / worldPx
            val halfH = map.heightPx / 2.0 / worldPx
            val sw = MapMath.fromWorld(cx - halfW, (cy + halfH).coerceAtMost(1.0))
            val ne = MapMath.fromWorld(cx + halfW, (cy - halfH).coerceAtLeast(0.0))
            return VisibleRegion(LatLngBounds(sw, ne))
        }
}
