// Part of the stand-in for the AMap map SDK (com.amap.api.maps): Web-Mercator helpers shared by the camera
// updates, the projection and drag handling. World coordinates run 0..1 in both axes.
package com.amap.api.maps

import com.amap.api.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sin

internal object MapMath {
    /** Size of one map tile in dp; the world is TILE_DP * 2^zoom dp wide. */
    const val TILE_DP = 256.0
    const val MIN_ZOOM = 3f
    const val MAX_ZOOM = 20f

    fun toWorld(p: LatLng): Pair<Double, Double> {
        val s = sin(Math.toRadians(p.latitude.coerceIn(-85.0, 85.0)))
        return Pair((p.longitude + 180.0) / 360.0, 0.5 - ln((1 + s) / (1 - s)) / (4 * PI))
    }

    fun fromWorld(x: Double, y: Double): LatLng {
        val lat = Math.toDegrees(2 * atan(exp((0.5 - y) * 2 * PI)) - PI / 2)
        return LatLng(lat, x * 360.0 - 180.0)
    }
}
