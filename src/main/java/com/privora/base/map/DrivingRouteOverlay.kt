/*
 * Draws one driving route from a DrivePath on an AMap map as a polyline with markers, on top of
 * RouteOverlay. The constructor only stores the map, the converted endpoints and the first through
 * point; nothing is drawn until addToMap. addToMap rebuilds the plain polyline with a colour for
 * each vertex, gathers every step's traffic (TMC) sections and replaces the start and end markers.
 * It then shows either the traffic-coloured line built by colorWayUpdate or the plain line.
 * routeWidth and isColorFulLine must be set before addToMap to have any effect. removeFromMap
 * clears the base overlay and then the through-point markers.
 */
package com.privora.base.map

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.TMC
import com.privora.base.http.MapBean
import kotlin.math.abs

/**
 * 用于显示一条驾车路线的路线图层。
 */
class DrivingRouteOverlay(from: MapBean?, to: MapBean?,context: Context?, aMap: AMap, private val drivePath: DrivePath?,
                          start: LatLonPoint, end: LatLonPoint,
                          private val throughPointList: List<LatLonPoint>?,
                          expectArrivedMsg: String? = null,
                          cityName: String? = null,
                          deliveryStatusStr: String? = null
) : RouteOverlay(context!!,from,to) {
    /**
     * removeFromMap removes each marker in this list from the map and then empties it.
     */
    private val throughPointMarkerList: MutableList<Marker> = ArrayList()
    /**
     * Receives every converted route vertex in order and is replaced with a new list on each
     * addToMap.
     */
    private var mLatLngsOfPath: MutableList<LatLng>? = null
    /**
     * Collects the traffic sections of all steps in step order; when it is empty, the plain line
     * is shown.
     */
    private var tmcs: MutableList<TMC>? = null
    /**
     * When true and the path carries traffic data, the traffic-coloured line replaces the plain
     * one.
     */
    private var isColorFulLine = true
    private var mPolylineOptions: PolylineOptions? = null
    private var mPolylineOptionsColor: PolylineOptions? = null
    /**
     * Read when the polyline options are built; a value of 0 makes addToMap return without
     * drawing.
     */
    var routeWidth = 20f
        set(routeWidth) {
            field = routeWidth
        }

    /**
     * 构造函数
     *
     * @param context                Activity
     * @param aMap                   地图对象
     * @param drivePath              路线{@link DrivePath}对象
     * @param start                  起点{@link LatLonPoint}对象
     * @param end                    终点{@link LatLonPoint}对象
     * @param throughPointList       途经点
     * @param deliveryStatusStr      订单状态
     */
    init {
        // Only the first through point is stored as throughPoint; latLngBounds still includes all
        // of them.
        mAMap = aMap
        startPoint = convertToLatLng(start)
        endPoint = convertToLatLng(end)
        this.expectArrivedMsg = expectArrivedMsg
        this.cityName = cityName
        this.deliveryStatusStr = deliveryStatusStr
        // An empty list is treated like null, so index 0 is read only when it exists.
        val mThroughPointList = if (throughPointList.isNullOrEmpty()) null else throughPointList
        if (mThroughPointList != null) {
            throughPoint = convertToLatLng(mThroughPointList[0])
        }
    }

    fun setIsColorFulLine(isColorFulLine: Boolean) {
        this.isColorFulLine = isColorFulLine
    }

    /**
     * 添加驾车路线添加到地图上显示。
     */
    fun addToMap() {
        // A fresh builder is created on every call, so vertices from an earlier addToMap are not
        // carried over.
        initPolylineOptions()
        // Any Throwable is printed and swallowed, and the remaining drawing steps are skipped.
        try {
            // run is inline, so each return inside it leaves addToMap itself.
            run {
                val mAMap = mAMap
                if (mAMap != null) {
                    if (routeWidth == 0f) {
                        return
                    }
                    if (drivePath == null) {
                        return
                    }
                    mLatLngsOfPath = ArrayList()
                    tmcs = ArrayList()
                    val drivePaths = drivePath.steps
                    // One extra colour is added before the vertices and one after, so the list has
                    // vertex count + 2 entries: steps of 3 and 4 points give 9 colours for 7
                    // vertices.
                    val colorList = ArrayList<Int>()
                    colorList.add(getDriveColor())
                    var currentColor = getDriveColor()
                    for (step in drivePaths) {
                        val dPoints = step.polyline
                        val stepTmcs = step.tmCs
                        tmcs?.addAll(stepTmcs)
                        for (i in dPoints.indices) {
                            if (mPolylineOptions != null) {
                                mPolylineOptions!!.add(convertToLatLng(dPoints[i]))
                            }
                            mLatLngsOfPath?.add(convertToLatLng(dPoints[i]))
                            // With no through points, every vertex keeps getDriveColor().
                            @Suppress("NAME_SHADOWING") val throughPointList = if (throughPointList.isNullOrEmpty()) null else throughPointList
                            if (throughPointList != null) {
                                // 0.001 degrees is about 110 m of latitude. Once any vertex falls
                                // that close to the first through point, every later vertex keeps
                                // getDriveColorAfterThroughPoint(), so the leg after the through
                                // point is drawn in that colour.
                                if (abs(throughPointList[0].latitude - dPoints[i].latitude) < 0.001
                                    && abs(throughPointList[0].longitude - dPoints[i].longitude) < 0.001
                                ) {
                                    currentColor = getDriveColorAfterThroughPoint()
                                }
                            }
                            colorList.add(currentColor)
                        }
                    }
                    colorList.add(getDriveColor())
                    if (mPolylineOptions != null) {
                        mPolylineOptions!!.colorValues(colorList)
                    }
                    // The previous markers are removed and cleared first, so repeated addToMap
                    // calls do not leave them on the map.
                    startMarker?.remove()
                    this.startMarker = null
                    endMarker?.remove()
                    this.endMarker = null
                    addStartAndEndMarker()
                    addThroughPointMarker()
                    // The traffic-coloured line needs at least one TMC section; otherwise the
                    // per-vertex coloured plain line is shown.
                    if (isColorFulLine && !tmcs.isNullOrEmpty()) {
                        colorWayUpdate(tmcs)
                        showColorPolyline()
                    } else {
                        showPolyline()
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initPolylineOptions() {
        mPolylineOptions = null
        val polylineOptions = PolylineOptions()
        polylineOptions.color(getDriveColor()).width(routeWidth)
        mPolylineOptions = polylineOptions
    }

    private fun showPolyline() {
        addPolyLine(mPolylineOptions)
    }

    private fun showColorPolyline() {
        addPolyLine(mPolylineOptionsColor)
    }

    /**
     * Builds mPolylineOptionsColor from the start point of the first section, then every section's
     * points from index 1 on, each coloured by its section's status. For sections of 3 and 2
     * points this gives 1 + 2 + 1 = 4 vertices and 1 + 2 + 1 + 1 = 5 colours.
     */
    private fun colorWayUpdate(tmcSection: List<TMC>?) {
        if (mAMap == null) {
            return
        }
        val mTmcs = if (tmcSection.isNullOrEmpty()) null else tmcSection
        if (mTmcs == null) {
            return
        }
        mPolylineOptionsColor = null
        val polylineOptions = PolylineOptions()
        polylineOptions.width(routeWidth)
        // If the first section has no points, no start vertex is added.
        val list = if (mTmcs[0].polyline.isNullOrEmpty()) null else mTmcs[0].polyline
        if (list != null) {
            polylineOptions.add(convertToLatLng(list[0]))
        }
        mPolylineOptionsColor = polylineOptions
        val colorList = ArrayList<Int>()
        colorList.add(getDriveColor())
        for (i in mTmcs.indices) {
            val currentTMC = mTmcs[i]
            val color = getColor(currentTMC.status)
            val sectionPoints = if (currentTMC.polyline.isNullOrEmpty()) null else currentTMC.polyline
            if (sectionPoints != null) {
                if (sectionPoints.size > 1) {
                    // Index 0 of every section is skipped, so a section with a single point adds
                    // nothing.
                    for (j in 1 until sectionPoints.size) {
                        if (mPolylineOptionsColor != null) {
                            mPolylineOptionsColor!!.add(convertToLatLng(sectionPoints[j]))
                        }
                        colorList.add(color)
                    }
                }
            }
        }
        colorList.add(getDriveColor())
        if (mPolylineOptionsColor != null) {
            mPolylineOptionsColor!!.colorValues(colorList)
        }
    }

    // 畅通，缓行，拥堵，严重拥堵
    private fun getColor(status: String): Int {
        // Only exact matches of the four status strings listed above get a traffic colour; any
        // other status gets the fallback blue.
        return when (status) {
            "畅通" -> Color.GREEN
            "缓行" -> Color.YELLOW
            "拥堵" -> Color.RED
            "严重拥堵" -> Color.parseColor("#990033")
            else -> Color.parseColor("#537edc")
        }
    }

    private fun convertToLatLng(point: LatLonPoint): LatLng {
        return LatLng(point.latitude, point.longitude)
    }

    /**
     * The bounds include the start point, the end point and every through point, but not the path
     * vertices. A null start or end adds (0, 0) and stretches the bounds to that point.
     */
    override fun latLngBounds(): LatLngBounds {
        val builder = LatLngBounds.builder()
        builder.include(LatLng(startPoint?.latitude ?: 0.0, startPoint?.longitude ?: 0.0))
        builder.include(LatLng(endPoint?.latitude ?: 0.0, endPoint?.longitude ?: 0.0))
        val mThroughPointList = if (throughPointList.isNullOrEmpty()) null else throughPointList
        if (mThroughPointList != null) {
            for (i in mThroughPointList.indices) {
                builder.include(LatLng(mThroughPointList[i].latitude, mThroughPointList[i].longitude))
            }
        }
        return builder.build()
    }

    /**
     * 去掉DriveLineOverlay上的线段和标记。
     */
    override fun removeFromMap() {
        // The base overlay is removed first, then the through-point markers; a failure is printed
        // and swallowed.
        try {
            super.removeFromMap()
            val mThroughPointMarkerList = if (throughPointMarkerList.isNullOrEmpty()) null else throughPointMarkerList
            if (mThroughPointMarkerList != null) {
                for (i in mThroughPointMarkerList.indices) {
                    mThroughPointMarkerList[i].remove()
                }
                mThroughPointMarkerList.clear()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
