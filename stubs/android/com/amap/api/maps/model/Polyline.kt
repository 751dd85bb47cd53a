// Stand-in for the AMap map SDK's PolylineOptions/Polyline (com.amap.api.maps.model): a line kept in the
// AMap's list until removed or the map is cleared; nothing is drawn.
package com.amap.api.maps.model

class PolylineOptions {
    val points: MutableList<LatLng> = ArrayList()
    var color: Int = 0xFF000000.toInt()
        private set
    var width: Float = 10f
        private set
    var colorValues: List<Int> = emptyList()
        private set

    fun add(point: LatLng): PolylineOptions = apply { points.add(point) }

    fun color(color: Int): PolylineOptions = apply { this.color = color }

    fun width(width: Float): PolylineOptions = apply { this.width = width }

    fun colorValues(colors: List<Int>): PolylineOptions = apply { colorValues = ArrayList(colors) }
}

class Polyline internal constructor(options: PolylineOptions, private val owner: MutableList<Polyline>) {
    val points: List<LatLng> = ArrayList(options.points)
    var color: Int = options.color
    var width: Float = options.width
    var isVisible: Boolean = true

    fun remove() {
        owner.remove(this)
    }
}
