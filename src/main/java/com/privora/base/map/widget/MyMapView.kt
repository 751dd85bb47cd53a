/*
 * Wraps an AMap TextureMapView in a RelativeLayout that shows address markers and a driving route.
 * Every constructor inflates the layout, takes the map, installs load and touch listeners and
 * creates the RouteSearch. The host must forward its lifecycle calls to the inner map view through
 * the onCreate, onSaveInstanceState, onResume, onPause and onDestroy methods. addLine stores the
 * endpoints and an optional waypoint, then starts an asynchronous drive search.
 * onDriveRouteSearched draws the first path with a DrivingRouteOverlay, using those stored values
 * and the ones from setDriveThrough, and reports the distance in km.
 */
package com.privora.base.map.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.privora.base.R
import com.privora.base.http.MapBean
import com.privora.base.map.DrivingRouteOverlay
import com.privora.base.utils.DensityUtil

/**
 * Implements OnRouteSearchListener so that mSearch delivers its results to this view; only the
 * drive callback does anything.
 */
class MyMapView : RelativeLayout, RouteSearch.OnRouteSearchListener {
    // 地图view
    private lateinit var mMapView: TextureMapView
    /**
     * Taken from mMapView in initView; every constructor calls initView, so map methods can assume
     * it is set.
     */
    private lateinit var aMap: AMap
    /**
     * Stays uninitialised if RouteSearch construction throws in initMap; addLine checks
     * isInitialized before it uses it.
     */
    private lateinit var mSearch: RouteSearch

    /**
     * 主view
     */
    private lateinit var mainView: View

    /**
     * Called only after a successful drive search, with the path length already converted to km.
     */
    var onResultBackListener: OnResultBackListener? = null

    /**
     * 途径点经纬度
     */
    private val throughPointList = ArrayList<LatLonPoint>()

    /**
     * 地图回调监听
     */
    var onScrollListener: OnScrollListener? = null
    /**
     * JvmName is needed because the public var already generates a JVM setter with this name and
     * signature, and the two would clash.
     */
    @JvmName("scrollListenerValue") fun setOnScrollListener(listener: OnScrollListener?) { onScrollListener = listener }
    @JvmName("resultBackListenerValue") fun setOnResultBackListener(listener: OnResultBackListener?) { onResultBackListener = listener }
    /**
     * Both stay at (0,0) with an empty address until addLine replaces them; the route callback
     * passes them to the overlay.
     */
    private var fromLocation: MapBean = MapBean(0.0, 0.0, "")
    private var toLocation: MapBean = MapBean(0.0, 0.0, "")
    /**
     * These three are read only when the overlay is built, so setDriveThrough must run before the
     * search result arrives.
     */
    private var expectArrivedMsg: String? = null
    private var cityName: String? = null
    private var deliveryStatusStr: String? = null

    /**
     * 回调接口
     */
    interface OnScrollListener {
        /**
         * Receives the raw MotionEvent action code of each map touch.
         */
        fun onScroll(result: Int)
    }

    /**
     * 返回计算出来的距离单位km
     */
    interface OnResultBackListener {
        /**
         * Receives drivePath.distance divided by 1000, so 12500 m arrives as 12.5.
         */
        fun onResultBack(mile: Float)
    }


    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        // Passing this as root attaches the layout, so mainView refers to this view itself.
        mainView = View.inflate(context, R.layout.map_layout, this)
        // 地图view
        mMapView = mainView.findViewById(R.id.map)
        aMap = mMapView.map
        initMap()
        handleDispatchEvent()
    }

    fun getMap() = aMap

    /**
     * 初始化高德地图工具类
     */
    private fun initMap() {
        // setUp runs only once the map has loaded; it turns zoom gestures on, so it undoes the
        // zoom lock set by an earlier setUpMap call, while scroll gestures stay off.
        aMap.setOnMapLoadedListener {
            setUp()
        }
        try {
            // Any exception is logged here, which leaves mSearch unset.
            mSearch = RouteSearch(context)
            mSearch.setRouteSearchListener(this)
        } catch (e: Exception) {
            Log.e("MyMapView", "RouteSearch init failed", e)
        }
    }

    /**
     * 设置地图手势与控件
     */
    private fun setUp() {
        val mUiSettings: UiSettings = aMap.uiSettings // 实例化UiSettings类
        mUiSettings.isRotateGesturesEnabled = false // 禁止旋转
        mUiSettings.isZoomControlsEnabled = false // 隐藏缩放按钮
        mUiSettings.isZoomGesturesEnabled = true // 允许双指缩放
        mUiSettings.isMyLocationButtonEnabled = false // 定位按钮
    }

    /**
     * 主要用来反馈滑动结果
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun handleDispatchEvent() {
        // Forwards every touch; when no listener is set, the event is dropped.
        aMap.setOnMapTouchListener { motionEvent ->
            this.onScrollListener?.onScroll(motionEvent.action)
        }
    }

    /**
     * 以下方法必不可少，需要在地图生命周期中管理地图状态。
     */
    fun onCreate(savedInstanceState: Bundle?) {
        // Forwarded to the TextureMapView, which needs these lifecycle calls to create, pause,
        // resume, save and free its map state.
        mMapView.onCreate(savedInstanceState)
    }

    fun onSaveInstanceState(outState: Bundle?) {
        mMapView.onSaveInstanceState(outState)
    }

    fun onResume() {
        mMapView.onResume()
    }

    fun onPause() {
        mMapView.onPause()
    }

    fun onDestroy() {
        mMapView.onDestroy()
    }

    /***
     * 填装虚拟定位label
     */
    @SuppressLint("InflateParams")
    fun addMarker(oilDepotVO: MapBean, flag: String) {
        // Removes earlier markers and route lines, so only this marker remains.
        aMap.clear()
        val latLng = LatLng(oilDepotVO.latitude, oilDepotVO.longitude)
        // A "self" flag picks the self layout and a 45 dp margin in resetLayoutParams; any other
        // value picks marker_layout and 10 dp.
        val inflate: View = if ("self" == flag) {
            (context as Activity).layoutInflater.inflate(R.layout.marker_self_layout, null, false)
        } else {
            (context as Activity).layoutInflater.inflate(R.layout.marker_layout, null, false)
        }
        val address = inflate.findViewById<TextView>(R.id.address)
        val receiver = inflate.findViewById<TextView>(R.id.receiver)
        address.text = oilDepotVO.oilDepotAddress
        // Measures the texts as they are now, so the address must be set before this call.
        resetLayoutParams(oilDepotVO.oilDepotAddress, receiver, address, context as Activity, flag)
        // Centers on the point at zoom 18 with 30 degrees of tilt and 30 degrees of bearing.
        aMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng, 18f, 30f, 30f
                )
            )
        )

        // Renders the inflated view to a bitmap now, so text or layout changes made after this
        // line do not show on the marker.
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate)
        val markerOption = MarkerOptions().position(latLng).icon(bitmapDescriptor)
            .draggable(false)
            .anchor(0.5f, 0.5f)
        aMap.addMarker(markerOption)
    }

    /***
     * 填装虚拟定位label
     */
    @SuppressLint("InflateParams")
    fun addCapacityMarker(oilDepotVO: MapBean, getDepotVO: MapBean) {
        aMap.clear()
        val startLatLng = LatLng(oilDepotVO.latitude, oilDepotVO.longitude)
        val endLatLng = LatLng(getDepotVO.latitude, getDepotVO.longitude)
        val inflate: View =
            (context as Activity).layoutInflater.inflate(
                R.layout.capacity_marker_layout,
                null,
                false
            )
        val address = inflate.findViewById<TextView>(R.id.tv_oil_depot_address)
        val name = inflate.findViewById<TextView>(R.id.tv_oil_depot_name)
        // Removes every hyphen, so "A-B-C" becomes "ABC".
        address.text = oilDepotVO.oilDepotAddress.replace("-", "")
        name.text = oilDepotVO.oilDepotName

        // Centers on the start point at zoom 14 with no tilt or bearing; the camera is not fitted
        // to the end point.
        aMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    startLatLng, 14f, 0f, 0f
                )
            )
        )


        val bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate)
        val markerOption = MarkerOptions().position(startLatLng).icon(bitmapDescriptor)
            .draggable(true)
            .anchor(0.5f, 0.5f)
        aMap.addMarker(markerOption)


        // The second marker uses the car icon at getDepotVO's position.
        val bitmapDescriptorCar = BitmapDescriptorFactory.fromResource(R.drawable.icon_car)
        val markerOptionCar = MarkerOptions()
            .icon(bitmapDescriptorCar)
            .position(endLatLng)
            .draggable(true)
            .anchor(0.5f, 0.5f)
        aMap.addMarker(markerOptionCar)

        // Locks scroll and zoom gestures; only setUp on map load turns zoom back on.
        setUpMap()

    }

    private fun setUpMap() {
        val mUiSettings = aMap.uiSettings
        // 实例化UiSettings类
        mUiSettings.isScrollGesturesEnabled = false
        // 禁止滑动
        mUiSettings.isZoomGesturesEnabled = false
        // 禁止缩放
    }


    /**
     * 动态计算控件宽度
     */
    private fun resetLayoutParams(
        address: String,
        receiver: TextView,
        detailInfo: TextView,
        context: Activity,
        flag: String
    ) {
        // Sums the pixel widths of both texts. For example, 60 px plus 120 px with the "self" flag
        // gives a margin of 180 plus dip2px(45).
        val length = receiver.paint.measureText(
            receiver.text.toString()
        ) + detailInfo.paint.measureText(detailInfo.text.toString())
        // LayoutParams here is RelativeLayout.LayoutParams, so the cast throws if receiver's
        // parent uses another params type.
        val params = receiver.layoutParams as LayoutParams
        if ("self" == flag) {
            params.leftMargin =
                length.toInt() + DensityUtil.dip2px(context, 45)
        } else {
            params.leftMargin =
                length.toInt() + DensityUtil.dip2px(context, 10)
        }
        // Reassigning the params is what makes the new margin take effect in layout.
        receiver.layoutParams = params
    }

    /***
     * 添加线
     */
    fun addLine(
        local: MapBean,
        oilGet: MapBean,
        throughPoint: MapBean? = null
    ) {
        // Stored for onDriveRouteSearched, which builds the overlay from them.
        this.fromLocation = local
        this.toLocation = oilGet
        // A null throughPoint leaves the list empty for the overlay.
        throughPointList.clear()
        throughPoint?.let {
            throughPointList.add(LatLonPoint(it.latitude, it.longitude))
        }
        aMap.clear()
        val fromAndTo = RouteSearch.FromAndTo(getLocation(local), getLocation(oilGet))
        // A separate list goes to the query; it is null when there is no waypoint.
        val wayPoints = throughPoint?.let {
            ArrayList<LatLonPoint>().apply {
                add(LatLonPoint(it.latitude, it.longitude))
            }
        }
        // Uses strategy 0 with no avoid polygons and an empty avoid-road string.
        val query = RouteSearch.DriveRouteQuery(
            fromAndTo,
            0,
            wayPoints,
            null,
            ""
        )
        // The result arrives later in onDriveRouteSearched. If RouteSearch failed to construct in
        // initMap, mSearch is uninitialised and no search is made.
        if (!::mSearch.isInitialized) {
            // The map was already cleared above, so it stays empty when no search can run.
            Log.e("MyMapView", "RouteSearch unavailable, route not searched")
            return
        }
        mSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * 设置必要参数
     */
    fun setDriveThrough(
        tip: String?,
        city: String?,
        deliveryStatusStr: String?
    ) {
        // Only stores the values; they are used the next time a drive result is drawn.
        this.expectArrivedMsg = tip
        this.cityName = city
        this.deliveryStatusStr = deliveryStatusStr
    }

    /**
     * 获取经纬度类型
     */
    private fun getLocation(map: MapBean?) = LatLonPoint(
        map?.latitude ?: 0.0, map?.longitude ?: 0.0
    )


    /**
     * 清空地图中所有view
     */
    fun clearMap() {
        // Removes every marker and overlay, including a drawn route.
        aMap.clear()
    }

    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        // Clears before checking the error code, so a failed search also leaves the map empty.
        aMap.clear()
        // Only code 1000 draws anything; any other code ends with a cleared map and no listener
        // call.
        if (errorCode == 1000) {
            // Turns an empty path list into null, so one check covers both a missing result and an
            // empty one.
            val drivePathList = result?.paths?.run { ifEmpty { null } }
            // Skips drawing when the hosting Activity is finishing or destroyed, because the
            // result can arrive after the screen has closed.
            if (drivePathList != null && !(context as Activity).isFinishing && !(context as Activity).isDestroyed) {
                // Only the first path is drawn; any other paths are ignored.
                drivePathList.getOrNull(0)?.let { drivePath ->
                    val drivingRouteOverlay = DrivingRouteOverlay(
                        fromLocation,
                        toLocation,
                        context,
                        aMap,
                        drivePath,
                        result.startPos ?: LatLonPoint(0.toDouble(), 0.toDouble()),
                        result.targetPos ?: LatLonPoint(0.toDouble(), 0.toDouble()),
                        throughPointList, expectArrivedMsg, cityName, deliveryStatusStr
                    )

                    //自定义途经点icon图层
                    drivingRouteOverlay.setNodeIconVisibility(false)
                    //设置是否用颜色纹理线展示交通信息
                    drivingRouteOverlay.setIsColorFulLine(true)
                    //移除原有的路线添加新的路线
                    drivingRouteOverlay.removeFromMap()
                    // removeFromMap runs first so that a second addToMap on the same overlay does
                    // not leave duplicate lines.
                    drivingRouteOverlay.addToMap()
                    //移动镜头到当前的路线
                    drivingRouteOverlay.zoomToSpan()

                    // DrivePath.distance is in meters; dividing by 1000 gives km.
                    onResultBackListener?.onResultBack(drivePath.distance / 1000)
                }
            }
        }
    }

    /**
     * The bus, walk and ride callbacks are empty because this view only issues drive queries.
     */
    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {

    }
}
