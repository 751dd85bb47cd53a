// Stand-in for the AMap map SDK's MarkerOptions/Marker (com.amap.api.maps.model): a marker kept in the
// AMap's list until removed or the map is cleared; nothing is drawn.
package com.amap.api.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var isDraggable: Boolean = false
        private set
    var anchorU: Float = 0.5f
        private set
    var anchorV: Float = 1f
        private set

    fun position(latLng: LatLng?): MarkerOptions = apply { position = latLng }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }

    fun draggable(draggable: Boolean): MarkerOptions = apply { isDraggable = draggable }

    fun anchor(u: Float, v: Float): MarkerOptions = apply {
        anchorU = u
        anchorV = v
    }
}

class Marker internal constructor(options: MarkerOptions, private val owner: MutableList<Marker>) {
    var position: LatLng? = options.position
    var icon: BitmapDescriptor? = options.icon
    var isDraggable: Boolean = options.isDraggable
    var isVisible: Boolean = true

    fun remove() {
        owner.remove(this)
    }
}
