// Stand-in for the AMap map SDK's CameraUpdate/CameraUpdateFactory (com.amap.api.maps): each update computes
// the new camera from the current one and the map view size.
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import kotlin.math.ln
import kotlin.math.min

class CameraUpdate internal constructor(
    internal val transform: (current: CameraPosition, widthPx: Int, heightPx: Int, density: Float) -> CameraPosition
)

object CameraUpdateFactory {

    fun newCameraPosition(position: CameraPosition): CameraUpdate = CameraUpdate { _, _, _, _ -> position }

    fun zoomTo(zoom: Float): CameraUpdate = CameraUpdate { c, _, _, _ -> c.copy(zoom = zoom) }

    fun changeLatLng(target: LatLng): CameraUpdate = CameraUpdate { c, _, _, _ -> c.copy(target = target) }

    /** Centres the bounds and picks the largest zoom at which they fit inside the view less the padding. */
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate { c, w, h, density ->
        val sw = MapMath.toWorld(bounds.southwest)
        val ne = MapMath.toWorld(bounds.northeast)
        val center = MapMath.fromWorld((sw.first + ne.first) / 2, (sw.second + ne.second) / 2)
        val spanX = (ne.first - sw.first).coerceAtLeast(1e-9)
        val spanY = (sw.second - ne.second).coerceAtLeast(1e-9)
        val tile = MapMath.TILE_DP * density
        val availW = (w - 2 * padding).coerceAtLeast(1)
        val availH = (h - 2 * padding).coerceAtLeast(1)
        val zoom = min(ln(availW / (spanX * tile)), ln(availH / (spanY * tile))) / ln(2.0)
        CameraPosition(center, zoom.toFloat(), c.tilt, c.bearing)
    }
}
