/*
 * Draws shipping-origin, destination, through-point and station markers plus route polylines on an
 * AMap, and can take them all off again. Subclasses set the protected fields (mAMap, startPoint,
 * endPoint, throughPoint, expectArrivedMsg, cityName, deliveryStatusStr) and then call the add
 * methods. Markers and polylines added here are kept in fields or lists so that removeFromMap can
 * remove them later. Marker icons are snapshots of inflated layouts, so mContext must be an
 * Activity. The colour methods choose route colours from whether a through point exists and from
 * the delivery status.
 */
package com.privora.base.map

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.http.MapBean
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.StringUtil

/**
 * 在高德地图上绘制发货地、收货地、途经点标记及行驶路线
 * 有途经点时，发货地与收货地标记切换logo及背景：text_shape_radius2_ffae77 / text_shape_radius2_ff6600
 */
open class RouteOverlay(
    private val mContext: Context,
    private val from: MapBean? = null,//起点
    private val to: MapBean? = null,  //终点
) {
    /**
     * When either point is null, addStartAndEndMarker places its marker at (0,0) and latLngBounds
     * includes (0,0) in the bounds.
     */
    protected var startPoint: LatLng? = null // 规划路线的起点
    protected var endPoint: LatLng? = null // 规划路线的终点
    //到达提示语
    protected var expectArrivedMsg: String? = null
    /**
     * 规划路线的途径经过点
     */
    protected var throughPoint: LatLng? = null
    /**
     * 城市名称
     */
    protected var cityName: String? = null

    /**
     * 途经点状态，如已送达、已完成
     */
    protected var deliveryStatusStr: String? = null
    /**
     * These are recycled and reset to null by destroyBit when the overlay is removed.
     */
    private var startBit: Bitmap? = null
    private var endBit: Bitmap? = null
    private var driveBit: Bitmap? = null

    //高德地图
    protected var mAMap: AMap? = null

    /**
     * These are kept so that removeFromMap can take each marker off the map. Each one stays null
     * if mAMap was null when it was added.
     */
    protected var startMarker: Marker? = null
    protected var endMarker: Marker? = null
    protected var throughPointMarker: Marker? = null //途经点
    /**
     * addStationMarker fills this list, and setNodeIconVisibility shows or hides its markers.
     */
    private var stationMarkers: MutableList<Marker>? = ArrayList()

    /**
     * Removes every tracked marker and polyline from the map, then releases the bitmaps. The lists
     * are not emptied here.
     */
    open fun removeFromMap() {
        if (this.startMarker != null) {
            this.startMarker?.remove()
        }
        if (this.endMarker != null) {
            this.endMarker?.remove()
        }
        if (this.throughPointMarker != null) {
            this.throughPointMarker?.remove()
        }
        if (this.stationMarkers != null && !this.stationMarkers!!.isEmpty()) {
            for (marker in this.stationMarkers!!) {
                marker.remove()
            }
        }
        for (line in this.allPolyLines) {
            line.remove()
        }
        destroyBit()
    }

    /**
     * Each bitmap is recycled and then set to null, so a second call skips bitmaps that are
     * already released.
     */
    private fun destroyBit() {
        if (this.startBit != null) {
            startBit?.recycle()
            startBit = null
        }
        if (this.endBit != null) {
            endBit?.recycle()
            endBit = null
        }
        if (this.driveBit != null) {
            driveBit?.recycle()
            driveBit = null
        }
    }

    /**
     * fromView takes a bitmap snapshot of the inflated view, so later changes to the fields do not
     * update an icon that is already on the map.
     */
    private fun startBitmapDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromView(createView(from, false))
    }

    private fun getThroughPointBitDes(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromView(createThroughPointView())
    }

    private fun endBitmapDescriptor(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromView(createView(to, true))
    }

    /**
     * The badge shows "收" for the destination and "发" for the origin. The logo and badge
     * background change only when a through point exists; otherwise the layout's defaults stay.
     */
    private fun createView(depot: MapBean?, isReceived: Boolean): View {
        // Inflation goes through the Activity's layoutInflater, so a non-Activity context fails
        // here with ClassCastException.
        val headView: View = (mContext as Activity).layoutInflater.inflate(R.layout.marker_layout, null, false)
        val addressText: TextView = headView.findViewById<TextView>(R.id.address)
        val logo = headView.findViewById<ImageView>(R.id.logo)
        val received = headView.findViewById<TextView>(R.id.receiver)
        received.text = if (isReceived) "收" else "发"
        //中转站停车点
        if (throughPoint != null) {
            if (!isReceived) {
                logo.setImageResource(R.drawable.icon_logistics)
                received.setBackgroundResource(R.drawable.text_shape_radius2_ffae77)
            } else {
                logo.setImageResource(R.drawable.location_logo)
                received.setBackgroundResource(R.drawable.text_shape_radius2_ff6600)
            }
        }
        addressText.text = if (depot != null) depot.oilDepotAddress else null
        // The badge's left margin is the width of the badge text plus the address text plus 10dp,
        // which places the badge just after the address. For example, widths of 14px and 120px at
        // density 3 give 14 + 120 + 30 = 164px. With no address, the margin stays as the layout
        // sets it.
        if (depot != null && depot.oilDepotAddress != null) {
            val width =
                received.paint.measureText(received.text.toString()) + addressText.paint.measureText(addressText.text.toString())
            val params = received.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = (width.toInt() + DensityUtil.dip2px(mContext, 10))
            received.layoutParams = params
        }
        return headView
    }

    private fun createThroughPointView(): View {
        val headView: View =
            (mContext as Activity).layoutInflater.inflate(R.layout.through_point_view, null, false)
        // These lookups are nullable, so a layout without these ids still gives a view. Null
        // messages are passed through getStringNotNull before display.
        val tvArriveTime: TextView? = headView.findViewById(R.id.tv_arrive_time)
        val tvSendCity: TextView? = headView.findViewById(R.id.tv_send_city)
        if (tvArriveTime != null) {
            tvArriveTime.text = StringUtil.getStringNotNull(expectArrivedMsg)
        }
        if (tvSendCity != null) {
            tvSendCity.text = StringUtil.getStringNotNull(cityName)
        }
        return headView
    }

    /**
     * The start marker is added before the end marker. A null map leaves both marker fields null.
     */
    protected fun addStartAndEndMarker() {
        startMarker = mAMap?.addMarker(
            MarkerOptions()
                .position(if (startPoint == null) LatLng(0.0, 0.0) else startPoint)
                .icon(startBitmapDescriptor())
        )
        endMarker = mAMap?.addMarker(
            MarkerOptions()
                .position(if (endPoint == null) LatLng(0.0, 0.0) else endPoint)
                .icon(endBitmapDescriptor())
        )
    }

    /**
     * 途经点添加途经点marker
     */
    protected fun addThroughPointMarker() {
        // No marker is added when there is no through point, or when its coordinates exactly equal
        // the end point's.
        val point = throughPoint ?: return
        if (point.latitude == endPoint?.latitude && point.longitude == endPoint?.longitude) return
        // The through-point marker is added only while the status is blank or is neither "已送达" nor
        // "已完成". These are the same cases where getDriveColorAfterThroughPoint returns the lighter
        // colour.
        if (!(deliveryStatusStr.isNullOrBlank()||(deliveryStatusStr != "已送达" && deliveryStatusStr != "已完成"))) return
        throughPointMarker = mAMap?.addMarker(
            MarkerOptions().position(throughPoint).icon(getThroughPointBitDes())
        )
    }

    /**
     * Does nothing without a start point or a map. Any throwable from building bounds or moving
     * the camera is printed and swallowed. The camera animates with 100px of padding.
     */
    fun zoomToSpan() {
        if (startPoint == null || mAMap == null) {
            return
        }
        try {
            val bounds = latLngBounds()
            mAMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 包含起点、途经点和终点的经纬度范围
     */
    protected open fun latLngBounds(): LatLngBounds {
        // The start point and end point are always included, and the through point is included
        // only when present.
        val builder = LatLngBounds.builder()
        builder.include(LatLng(startPoint?.latitude ?: 0.0, startPoint?.longitude ?: 0.0))
        if (throughPoint != null) {
            builder.include(LatLng(throughPoint?.latitude ?: 0.0, throughPoint?.longitude ?: 0.0))
        }
        builder.include(LatLng(endPoint?.latitude ?: 0.0, endPoint?.longitude ?: 0.0))
        return builder.build()
    }

    /**
     * 经过点图标是否显示
     */
    protected var nodeIconVisible = true
    /**
     * Stores the flag for later use and applies it to the station markers already added.
     */
    fun setNodeIconVisibility(visible: Boolean) {
        try {
            nodeIconVisible = visible
            if (stationMarkers != null) {
                for (marker in stationMarkers!!) {
                    marker.isVisible = visible
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Null options or a null map add nothing. Only a marker that was actually created is tracked.
     */
    protected fun addStationMarker(options: MarkerOptions?) {
        if (options == null) {
            return
        }
        val marker = mAMap?.addMarker(options)
        if (marker != null) {
            stationMarkers?.add(marker)
        }
    }

    /**
     * This list is set up when the object is created, before any method can run, so addPolyLine
     * and removeFromMap always find a list.
     */
    private val allPolyLines = ArrayList<Polyline>()

    /**
     * Null options or a null map add nothing. Only polylines that were created are recorded for
     * removal.
     */
    protected fun addPolyLine(options: PolylineOptions?) {
        if (options == null) {
            return
        }
        val polyline = mAMap?.addPolyline(options)
        if (polyline != null) {
            allPolyLines.add(polyline)
        }
    }

    //无途经点时为橙色，有途经点时为蓝色
    open fun getDriveColor(): Int {
        // The colour is resolved with the application-wide context from AppLocalData, not
        // mContext.
        return if (throughPoint == null)
            ContextCompat.getColor(AppLocalData.getInstance().mContext, R.color.color_FF6600)
        else
            ContextCompat.getColor(AppLocalData.getInstance().mContext, R.color.color_3765FF)
    }

    //途经点与终点重合或已送达、已完成时为蓝色，否则为浅蓝色
    open fun getDriveColorAfterThroughPoint(): Int {
        // Returns dark blue when the through point coincides with the end point or the status is
        // "已完成" or "已送达". Any other case returns light blue, including when there is no through
        // point at all.
        val point = throughPoint
        if (point != null) {
            if ((point.latitude == endPoint?.latitude && point.longitude == endPoint?.longitude)
                || "已完成" == deliveryStatusStr || "已送达" == deliveryStatusStr) {
                return ContextCompat.getColor(AppLocalData.getInstance().mContext, R.color.color_3765FF)
            }
        }
        return ContextCompat.getColor(AppLocalData.getInstance().mContext, R.color.color_86AEFF)
    }

    /**
     * The route width is fixed at 18. Subclasses may override it.
     */
    open fun getDriveRouteWidth():Float{
        return 18F
    }
}
