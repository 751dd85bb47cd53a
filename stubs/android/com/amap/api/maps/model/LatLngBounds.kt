// Stand-in for the AMap map SDK's LatLngBounds (com.amap.api.maps.model): a south-west/north-east box.
package com.amap.api.maps.model

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {

    fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude &&
                point.longitude in southwest.longitude..northeast.longitude

    override fun toString(): String = "LatLngBounds(southwest=$southwest, northeast=$northeast)"

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng): Builder {
            points.add(point)
            return this
        }

        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no points included" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
