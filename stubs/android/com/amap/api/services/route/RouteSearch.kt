// Stand-in for the AMap route-planning service (com.amap.api.services.route), an online service that is not
// reachable here: a driving route is the straight line from start through the way points to the target,
// one step per leg, with great-circle distances in metres and no traffic data. The result reaches the
// listener on the main looper with rCode 1000. Bus, walk and ride searches are not offered.
package com.amap.api.services.route

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.LocalPlaces

class RouteSearch(context: Context) {

    interface OnRouteSearchListener {
        fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int)
        fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int)
        fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int)
        fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int)
    }

    class FromAndTo(val from: LatLonPoint, val to: LatLonPoint)

    class DriveRouteQuery(
        val fromAndTo: FromAndTo,
        val mode: Int,
        val passedByPoints: List<LatLonPoint>?,
        val avoidpolygons: List<List<LatLonPoint>>?,
        val avoidRoad: String?
    )

    private var listener: OnRouteSearchListener? = null

    fun setRouteSearchListener(listener: OnRouteSearchListener?) {
        this.listener = listener
    }

    fun calculateDriveRouteAsyn(query: DriveRouteQuery) {
        val points = listOf(query.fromAndTo.from) + query.passedByPoints.orEmpty() + query.fromAndTo.to
        val steps = points.zipWithNext { a, b ->
            DriveStep(
                listOf(a, b),
                LocalPlaces.distance(a.latitude, a.longitude, b.latitude, b.longitude).toFloat()
            )
        }
        val path = DrivePath(steps, steps.fold(0f) { sum, step -> sum + step.distance })
        val result = DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, listOf(path))
        Handler(Looper.getMainLooper()).post { listener?.onDriveRouteSearched(result, 1000) }
    }
}

class DriveRouteResult(val startPos: LatLonPoint?, val targetPos: LatLonPoint?, val paths: List<DrivePath>)

class DrivePath(val steps: List<DriveStep>, val distance: Float)

class DriveStep(val polyline: List<LatLonPoint>, val distance: Float) {
    /** Traffic sections; none without the online service. */
    val tmCs: List<TMC> = emptyList()
}

class TMC(val status: String, val polyline: List<LatLonPoint>)

class BusRouteResult

class WalkRouteResult

class RideRouteResult
