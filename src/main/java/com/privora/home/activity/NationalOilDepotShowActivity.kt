/*
 * Shows oil depots on an AMap map, switching between individual depot markers and grouped count
 * markers as the camera zoom changes. Once location permission has been granted or denied, a
 * location broadcast over LiveEventBus supplies an area code, which the view model resolves to a
 * city id. That city's depots are drawn, and 200 ms later the full depot list is fetched into a
 * local cache. Each finished camera move then either filters that cache to the visible bounds or
 * requests grouped data for the current zoom band. City picks and search results move the camera
 * by geocoding or by direct coordinates, and the activity also serves as the map's location source
 * through activate and deactivate.
 */
package com.privora.home.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BaseException
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.Utils
import com.privora.home.R
import com.privora.home.viewmodel.NationalOilDepotModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the location, geocode, camera and permission listener interfaces itself, so all of
 * those callbacks land on this activity and share its fields.
 */
class NationalOilDepotShowActivity : BaseViewModelActivity<NationalOilDepotModel>(), AMapLocationListener,
    LocationSource,
    AMap.OnMapLoadedListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener,
    EasyPermissions.PermissionCallbacks {

    private var aMap: AMap? = null
    private var mapView: MapView? = null
    /**
     * Province/city tree built by startDataList on the first city pick; once it is non-empty,
     * showCityPick uses it and skips loading address data.
     */
    private var addressData: ArrayList<CustomCityData>? = null
    private var topDialog: TopDialog? = null
    /**
     * Kept so that onGeocodeSearched can reuse the same GeocodeSearch for the reverse query; it is
     * created there if still null.
     */
    private var gSearch: GeocodeSearch? = null
    private val REQUEST_CODE_SEARCH: Int = 102
    /**
     * Must be true, together with isFirst > 1, before a camera finish above zoom 9 filters the
     * cache. It is set when the full depot list arrives and on every finish in a grouped band.
     */
    private var isTagRequest = false
    /**
     * Set per zoom band in onCameraChangeFinish: true for (6, 9] and (3.5, 4.5], false above 9 and
     * for (4.5, 6].
     */
    var isProvince = false
    /**
     * Reset to 0 above zoom 9, so returning to a grouped band after the depot view requests that
     * band again.
     */
    private var groupBand = 0
    private val zoom: Float = 9.1f//默认缩放
    /**
     * Zoom of the last finished camera move, read by getPointList to choose label text. Before any
     * finish it is 0, which is <= 4.5, so grouped markers then show only their count.
     */
    private var mZoom: Float = 0f
    /**
     * Only compared against "search" in this file; that value keeps requestOilMapData from
     * replacing the cache.
     */
    private var tagOilType = ""
    /**
     * Cleared on the first drag and set again in activate. While false, onLocationChanged does not
     * pass fixes on to the map.
     */
    private var canMove = true
    /**
     * Visible bounds captured at the last camera finish and handed to filterData.
     */
    private var latLngBound: LatLngBounds? = null
    /**
     * Depot list that filterData reads. requestOilMapData fills it unless the request came from
     * search, and getAllOilMapData replaces it with the full list.
     */
    private var loaclCacheDataList: ArrayList<QueryOilDepotInfoRsp>? = null
    private var filterDataList: ArrayList<QueryOilDepotInfoRsp>? = null
    /**
     * Counts camera finishes above zoom 9. It is read before it is incremented, so filtering
     * starts only on the third such finish (isFirst 0, 1, then 2).
     */
    private var isFirst = 0
    /**
     * Mode of the last city pick: "1" whole country, "2" whole province, "3" a single city.
     * onGeocodeSearched maps these to zoom 4.0, 8.0 and 9.1.
     */
    private var byProvinceCityName = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_depot_oil_national
    }

    override fun providerVMClass(): Class<NationalOilDepotModel> {
        return NationalOilDepotModel::class.java
    }

    /**
     * Forwarding here and in onResume, onPause and onDestroy keeps the MapView in step with the
     * activity lifecycle.
     */
    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)
        mapView?.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
    }

    override fun isGoneTitleBar() = true

    override fun initView() {
        super.initView()
        immerse()
        // The map and its view are looked up only once, so later calls keep the same AMap
        // instance.
        if (aMap == null) {
            aMap = findViewById<MapView>(R.id.map_view)?.map
            mapView = findViewById(R.id.map_view)
        }
        // With permission already granted, loading starts at once. Otherwise the explanation
        // dialog shows, and both onPermissionsGranted and onPermissionsDenied call getLocation, so
        // depot loading starts either way.
        if (EasyPermissions.hasPermissions(this, *LOCATION_ARR)) {
            getLocation()
        } else {
            showDialog()
            EasyPermissions.requestPermissions(this, "应用程序需要访问您的位置权限", Constant.LOCATION_REQUEST_CODE, *LOCATION_ARR)
        }
        findViewById<ImageButton>(R.id.tv_back).setOnClickListener(this)
        findViewById<EditText>(R.id.et_shop).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_search_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_city).setOnClickListener(this)
        // Action 2 is MotionEvent.ACTION_MOVE. Dragging the map stops location fixes from being
        // passed on, so they do not pull the user's view back.
        aMap?.setOnMapTouchListener {
            if (it?.action == 2) {
                if (canMove) {
                    canMove = false
                }
            }
        }
        // The default zoom of 9.1 is above 9.0, so the first camera finish falls in the
        // individual-depot band.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(zoom))
        // Registering this activity as the location source makes the map call activate when the
        // my-location layer is enabled below.
        aMap?.setLocationSource(this)
        // Turns the my-location layer back on after showMapUi has switched it off, and restores
        // the default zoom.
        findViewById<ImageView>(R.id.myLocationButton).setOnClickListener {
            aMap?.isMyLocationEnabled = true
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(zoom))
            getLocationStyle()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        getLocationStyle()
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.isScaleControlsEnabled = true
        aMap?.uiSettings?.isZoomGesturesEnabled = true
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.isMyLocationEnabled = true
        aMap?.setOnMapLoadedListener(this)
    }

    /**
     * Builds the style for the current-location marker. The accuracy circle uses alpha 10, so it
     * is almost transparent.
     */
    private fun getLocationStyle() {
        val myLocationStyle: MyLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_location))
        myLocationStyle.strokeColor(Color.WHITE)
        myLocationStyle.showMyLocation(true)
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 10))
        myLocationStyle.strokeWidth(0.1f)
        aMap?.setMyLocationStyle(myLocationStyle)
    }

    /**
     * The view model returns a map whose "cityName" entry carries the city id. A missing entry or
     * a non-numeric id becomes 0, which is still passed as the city code.
     */
    private fun getAreName(areId: String) {
        getViewModel().getAreName(areId, getTAG()).observe(this) {
            val cityName: CustomCityData? = it["cityName"]
            val city = cityName?.id?.toIntOrNull() ?: 0
            tagOilType = "default"
            Log.e("=======================", "getAreName1")
            requestOilMapData(city)
            // getAllOilMapData replaces loaclCacheDataList when its data arrives and sets
            // isTagRequest, which allows zoom-based filtering to start.
            Handler().postDelayed({
                getAllOilMapData()
                Log.e("=======================", "getAreName2")
            }, 200)
        }
    }

    /**
     * Queries depots for one city, or with no city code when called without an argument, and draws
     * them as individual markers (type 1). A null or empty result draws nothing and leaves the
     * cache unchanged. The loading dialog is hidden in both cases.
     */
    private fun requestOilMapData(
        cityCode: Number? = null
    ) {
        showLoadingDialog()
        getViewModel().queryDepot(
            null, null, cityCode
        ).observe(this) { data ->
            data?.takeIf {
                it.isNotEmpty()
            }?.let {
                initMapData(it, 1)
                if (tagOilType != "search") {
                    // Search results are drawn but kept out of the cache, so later zoom filtering
                    // still works on the broader list.
                    loaclCacheDataList = it
                }

            }
            hideLoading()
        }
    }

    /**
     * Does not draw. The unfiltered result becomes both the cache and the filter list, and marks
     * the data as ready for filtering.
     */
    private fun getAllOilMapData(
        cityCode: Number? = null
    ) {
        getViewModel().queryDepotForMap(
            null, null, null
        ).observe(this) { data ->
            data?.takeIf {
                it.isNotEmpty()
            }?.let {
                loaclCacheDataList = it
                filterDataList = loaclCacheDataList
                isTagRequest = true
            }
        }
    }

    /**
     * Replaces every marker with markers for oilList. The true argument to clear asks AMap to keep
     * the my-location overlay. The camera listener is registered only here, so
     * onCameraChangeFinish does nothing until some depot data has been drawn.
     */
    private fun initMapData(oilList: ArrayList<QueryOilDepotInfoRsp>, type: Int) {
        val addresList = ArrayList<QueryOilDepotInfoRsp>()

        Log.e("==================", "oilListSIZE=" + oilList.size)
        aMap?.clear(true)
        addresList.clear()
        addresList.addAll(oilList)
        Log.e("==================", "addresListSIZE=" + addresList.size)

        // Runs getPointList on the main dispatcher after the current call returns, because each
        // marker icon is made by inflating a view.
        MainScope().launch {
            getPointList(type, oilList)
        }
        aMap?.setOnCameraChangeListener(this)
    }



    private fun getPointList(type: Int, addresList: ArrayList<QueryOilDepotInfoRsp>) {
        var groupLatLng: LatLng? = null
        var depotLatLng: LatLng? = null
        addresList.forEach {
            val markerOptions = MarkerOptions()
            val view: View = View.inflate(this@NationalOilDepotShowActivity, R.layout.view_poi_overlay_item, null)
            val titles = view.findViewById<TextView>(R.id.tv_city_depot)
            val bubble = view.findViewById<ImageView>(R.id.iv_bubble)

            val anchorPoint = view.findViewById<ImageView>(R.id.iv_anchor_point)
            // Grouped data (type 2) is positioned by lat/lon, depot data by latitude/longitude.
            // The !! throws if the field used is missing.
            if (type == 2) {
                groupLatLng = LatLng(it.lat!!.toDouble(), it.lon!!.toDouble())
            } else {
                depotLatLng = LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble())
            }
            // A count of 0 marks a single depot, drawn with bubble, anchor and "【company】name".
            // Any other count is a group label with no bubble.
            if (it.count == 0) {
                bubble.visibility = View.VISIBLE
                anchorPoint.visibility = View.VISIBLE
                titles.text = "【${it.company}】${it.oilDepotName}"
            } else {
                bubble.visibility = View.GONE
                anchorPoint.visibility = View.GONE
                // Example for a group with provinceName "X" and count 12: at zoom 4.2 the label is
                // "12", at zoom 5.2 it is "X(12)". With no provinceName, cityName is used instead.
                if (mZoom <= 4.5f) {
                    titles.text = "${it.count}"

                } else if (TextUtils.isEmpty(it.provinceName)) {
                    titles.text = StringUtil.getStringNotNull(
                        it.cityName
                    ) + "(${it.count})"
                } else {
                    titles.text = StringUtil.getStringNotNull(
                        it.provinceName
                    ) + "(${it.count})"
                }

            }
            // The inflated view is turned into a bitmap icon, and the marker is centred on its
            // position with anchor 0.5, 0.5.
            val descriptor = BitmapDescriptorFactory.fromView(view)
            if (type == 1) {
                markerOptions.icon(descriptor).position(depotLatLng).draggable(true).anchor(0.5f, 0.5f)
                aMap?.addMarker(markerOptions)
            } else {
                markerOptions.icon(descriptor).position(groupLatLng).draggable(true).anchor(0.5f, 0.5f)
                aMap?.addMarker(markerOptions)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * Removing the listener and the pending requests keyed by this page's tag stops CityData from
     * calling back into the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        CityData.getInstance().removeAddressListener(getTAG())
        CityData.getInstance().removeRequestByPageId(getTAG())
        loaclCacheDataList?.clear()
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    /**
     * Clicked views are matched by looking them up again. The search field and the search row both
     * open the search screen under REQUEST_CODE_SEARCH.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<ImageButton>(R.id.tv_back) -> {
                finish()
            }
            findViewById<EditText>(R.id.et_shop), findViewById<RelativeLayout>(R.id.rl_search_oil) -> {
                startActivityForResult(
                    Intent(
                        this@NationalOilDepotShowActivity,
                        OilMapSearchActivity::class.java
                    ), REQUEST_CODE_SEARCH
                )
            }

            findViewById<TextView>(R.id.tv_city) -> {
                showCityPick()
            }
        }
    }

    /**
     * Only the request code and a non-null "data" parcelable are checked, not resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SEARCH && data != null) {
            val depotInfo = data.getParcelableExtra<QueryOilDepotInfoRsp?>("data")
            if (depotInfo != null) {
                // Set before the reload, so the city's depots are drawn but not stored as the
                // cache.
                tagOilType = "search"

                depotInfo.city?.let {
                    requestOilMapData(it)
                }

                // Uses the default zoom of 18, so markers are cleared at once; the city request
                // redraws them when its data returns. A missing latitude or longitude throws.
                showMapUi(
                    depotInfo.latitude!!.toDouble(),
                    depotInfo.longitude!!.toDouble()
                )
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the default zoom of 18 clears markers first. Calls from onGeocodeSearched pass 4.0, 8.0
     * or 9.1 and keep them. The my-location layer is switched off; the location button turns it
     * back on.
     */
    private fun showMapUi(
        latitude: Double,
        longitude: Double,
        zoomF: Double = 18.0
    ) {
        if (zoomF == 18.0) {
            aMap?.clear()
        }
        aMap?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(latitude, longitude), zoomF.toFloat(), 0F, 0F
                )
            )
        )
        aMap?.isMyLocationEnabled = false
        aMap?.uiSettings?.isZoomGesturesEnabled = true
    }


    /**
     * Each location broadcast observed while this activity is active reloads depots. A non-empty
     * adCode goes through getAreName; otherwise a fixed city code is used, followed by the same
     * delayed full-list fetch.
     */
    private fun getLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) { location ->
            location?.let {
                Log.e("=======================", "getLocation3")
                if (!Utils().isEmpty(location.adCode)) {
                    getAreName(location.adCode)
                } else {
                    tagOilType = "default"
                    requestOilMapData(440300)//深圳
                    Handler().postDelayed({
                        getAllOilMapData()
                    }, 200)
                }
            }
        }
        Log.e("=======================", "getLocation1")
        // The observer is registered before location is started, so the first broadcast is not
        // missed.
        LocationSDKManager.getInstance(this).startLocation()
    }

    private var mlocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * Forward geocoding by name with an empty city argument. The result arrives in
     * onGeocodeSearched, which reads byProvinceCityName, so callers set that mode around this
     * call.
     */
    private fun searchByCityName(searchName: String) {
        // 初始化 GeocodeSearch 对象
        val geocodeSearch = GeocodeSearch(this)

        // 通过地址来设置地理编码查询
        val query = GeocodeQuery(searchName, "")

        // 异步发起地理编码请求
        geocodeSearch.getFromLocationNameAsyn(query)

        // 设置监听器
        geocodeSearch.setOnGeocodeSearchListener(this)

        gSearch = geocodeSearch
    }

    /**
     * The reverse-geocode result is not used: the method returns in every case.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (!this@NationalOilDepotShowActivity.isDestroyed && this@NationalOilDepotShowActivity.isFinishing)
            return
    }

    /**
     * Results that arrive after the activity is destroyed or finishing are ignored. rCode is not
     * checked; only a non-empty address list matters.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        if (!this@NationalOilDepotShowActivity.isDestroyed && !this@NationalOilDepotShowActivity.isFinishing) {

            if (result != null && result.geocodeAddressList != null && result.geocodeAddressList.size > 0) {

                if (result.geocodeAddressList[0] != null) {
                    val geocodeAddress = result.geocodeAddressList[0]
                    // Reverse query around the first match with a 200 m radius, using AMap's
                    // "autonavi" coordinate type.
                    val regeocodeQuery = RegeocodeQuery(geocodeAddress.latLonPoint, 200f, "autonavi")
                    if (gSearch == null) {
                        gSearch = GeocodeSearch(this@NationalOilDepotShowActivity)
                        gSearch?.setOnGeocodeSearchListener(this@NationalOilDepotShowActivity)
                    }
                    gSearch?.getFromLocationAsyn(regeocodeQuery)
                    // The chosen zoom decides the next camera band. For example, a province pick
                    // gives 8.0, so the finish falls in (6, 9] and requests
                    // requestIsProvince(false). A city pick gives 9.1, which filters the cache. A
                    // country pick gives 4.0, in (3.5, 4.5].
                    if (byProvinceCityName == "1") {
                        showMapUi(geocodeAddress.latLonPoint.latitude, geocodeAddress.latLonPoint.longitude, 4.0)
                    } else if (byProvinceCityName == "2") {

                        showMapUi(geocodeAddress.latLonPoint.latitude, geocodeAddress.latLonPoint.longitude, 8.0)
                    } else if (byProvinceCityName == "3") {
                        showMapUi(geocodeAddress.latLonPoint.latitude, geocodeAddress.latLonPoint.longitude, 9.1)
                    }

                }
            }
        }
    }

    /**
     * Shows the cause's message as a toast. A null message is shown as the text "null".
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }


    /**
     * Draws grouped markers (type 2). The flag chooses which grouping the view model returns. An
     * empty result keeps the markers already on the map.
     */
    private fun requestIsProvince(isProvince: Boolean) {
        showLoadingDialog()
        getViewModel().queryDepotGroup(isProvince).observe(this) { data ->
            data?.takeIf {
                it.isNotEmpty()
            }?.let {
                initMapData(it, 2)
            }
            hideLoading()
        }
    }

    private fun showCityPick() {
        // Cached path: it updates the label and sends the analytics event, but it does not geocode
        // or move the camera.
        addressData?.takeIf {
            it.isNotEmpty()
        }?.let {
            getViewModel().showCityPick(this@NationalOilDepotShowActivity, it).observe(
                this@NationalOilDepotShowActivity
            ) {
                findViewById<TextView>(R.id.tv_city)?.text = it.city
                try {
                    val props = JSONObject()
                    props.put("element_id", "home_oilShop_screen_purchase_city")
                    props.put("ext_arguments", it.city)
                    SensorsDataAPI.sharedInstance().track("filter", props)
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }
            return
        }

        // First-time path: the listener is registered under this page's tag before getAllData, so
        // the callback, possibly asynchronous, can deliver the full list.
        CityData.getInstance().addAddressListener(getTAG(), object : AddressCallback {
            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                if (!this@NationalOilDepotShowActivity.isDestroyed && !this@NationalOilDepotShowActivity.isFinishing) {
                    // The copy lets startDataList insert "全部" entries without changing the list
                    // held by CityData. If the copy fails, nothing is shown.
                    deepCopy(addressDatas)?.let {
                        addressData = startDataList(it)
                        addressData?.takeIf {
                            it.isNotEmpty()
                        }?.let {
                            getViewModel().showCityPick(
                                this@NationalOilDepotShowActivity,
                                it
                            ).observe(this@NationalOilDepotShowActivity) {

                                // "全部" means a whole region. With "全国" the label and geocode use a
                                // fixed city, mode 1 is set, and grouped data is requested
                                // directly. Otherwise the province name is shown and geocoded in
                                // mode 2. A single city uses mode 3, and its name is copied into
                                // province.
                                if (it.city == "全部") {
                                    if ("全国" == it.province) {
                                        findViewById<TextView>(R.id.tv_city)?.text = "北京"
                                        searchByCityName("北京市")
                                        byProvinceCityName = "1"
                                        requestIsProvince(true)
                                    } else {
                                        findViewById<TextView>(R.id.tv_city)?.text = it.province
                                        byProvinceCityName = "2"
                                        searchByCityName(it.province.toString())
                                    }
                                } else {
                                    findViewById<TextView>(R.id.tv_city)?.text = it.city
                                    byProvinceCityName = "3"
                                    it.province = it.city
                                    searchByCityName(it.city.toString())
                                    tagOilType = "global"
                                }
                            }
                        }
                    }
                }
            }

            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
            }

        })
        CityData.getInstance().getAllData()
    }

    /**
     * Round-trips the list through Java serialization, so every element must be Serializable. Any
     * exception returns null.
     */
    fun deepCopy(src: List<CustomCityData?>): ArrayList<CustomCityData>? {
        return try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val `in` = ObjectInputStream(byteIn)
            `in`.readObject() as ArrayList<CustomCityData>
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Builds the picker tree. Example: [P{c1, c2}] becomes [全国{全部}, P{全部 with P's id, c1, c2}].
     * The first-city check stops "全部" from being added twice if a province already starts with it.
     * Each province must have at least one city, because cities[0] is read.
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        val allProvinceData = ArrayList<CustomCityData>()
        val cityData = ArrayList<CustomCityData>()
        cityData.add(0, CustomCityData("000000", "全部"))
        val provinceData = CustomCityData("000000", "全国")
        provinceData.cities = cityData

        allProvinceData.add(0, provinceData)
        allProvinceData.addAll(addressDatas)

        for (i in 0..allProvinceData.size - 1) {

            if (i != 0) {
                val code = allProvinceData[i].id

                if (allProvinceData[i].cities[0].name != "全部") {
                    allProvinceData[i].cities.add(0, CustomCityData(code, "全部"))

                }
            }

        }
        return allProvinceData

    }


    /**
     * Initialised at construction, so it is ready before initView reads it.
     */
    private val LOCATION_ARR =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Called by the map when the my-location layer is enabled. The client is created only once
     * until deactivate clears it; it runs in high-accuracy mode and sends fixes to
     * onLocationChanged.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        canMove = true
        mListeners = onLocationChangedListener
        Log.d("activateactivate", "activateactivate")
        if (mlocationClient == null) {
            mlocationClient = AMapLocationClient(applicationContext)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient?.setLocationListener(this)
            //设置为高精度定位模式
            mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置定位参数
            mlocationClient?.setLocationOption(mLocationOption)
            mlocationClient?.stopLocation()
            //启动定位
            mlocationClient?.startLocation()
        }
    }

    /**
     * Releases the client and the listener, so fixes arriving afterwards are dropped, and the next
     * activate builds a new client.
     */
    override fun deactivate() {
        Log.d("activateactivate", "deactivatedeactivate")
        mListeners = null
        if (mlocationClient != null) {
            mlocationClient?.stopLocation()
            mlocationClient?.onDestroy()
        }
        mlocationClient = null
    }

    var mListeners: LocationSource.OnLocationChangedListener? = null
    private lateinit var mPermissionDialog: AlertDialog
    /**
     * Fixes are ignored while the source is deactivated. On failure the layer is switched off and
     * the camera moves to a fixed point; changeLatLng keeps the current zoom.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (mListeners != null && aMapLocation != null) {
            //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
            if (aMapLocation.errorCode == 0) {

                if (canMove) {
                    mListeners?.onLocationChanged(aMapLocation) // 显示系统小蓝点
                }
            } else {
                val errText = "定位失败," + aMapLocation.errorCode + ": " + aMapLocation.errorInfo
                Log.e("activateactivate", errText)
                aMap?.isMyLocationEnabled = false

                val latLngDefault = LatLng(22.506378, 114.056014)
                aMap?.moveCamera(CameraUpdateFactory.changeLatLng(latLngDefault)) // 定位失败后移到默认位置
            }
        }
    }

    /**
     * A null loaclCacheDataList leaves filterDataList empty. Only depots whose latitude/longitude fall inside
     * the visible bounds are kept in filterDataList. Those outside are collected but not used
     * afterwards.
     */
    private fun filterData(latLngBound: LatLngBounds) {
        val filterDataTempList = ArrayList<QueryOilDepotInfoRsp>()
        val insideBounds = ArrayList<QueryOilDepotInfoRsp>()
        val outsideBounds = ArrayList<QueryOilDepotInfoRsp>()

        loaclCacheDataList?.let { filterDataTempList.addAll(it) }
        Log.e("==============", "loaclCacheDataList =" + loaclCacheDataList?.size + " ")

        filterDataTempList.forEach {
            val contains = latLngBound.contains(LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble()))
            try {

                if (!contains) {
                    outsideBounds.add(it)
                } else {
                    insideBounds.add(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        filterDataList = insideBounds
        Log.e("==============", "filterDataList =" + filterDataList?.size + " ")
    }

    /**
     * Each finish also re-reads the visible bounds. Redraws go through initMapData, which clears
     * all markers first.
     */
    override fun onCameraChangeFinish(cp: CameraPosition?) {
        mZoom = cp!!.zoom


        Log.e("==================", "======" + cp.zoom + " ")

        // Zoom bands decide what is drawn: above 9.0 individual depots filtered from the cache,
        // (6.0, 9.0] one grouping, (4.5, 6.0] and (3.5, 4.5] the other grouping. At 3.5 or below
        // nothing is requested. The groupBand value makes each band request only once while the
        // camera stays inside it.
        val RegionLatLngBounds: LatLngBounds = aMap!!.projection.visibleRegion.latLngBounds
        latLngBound = RegionLatLngBounds
        Log.e("==================", "onCameraChangeFinish == $RegionLatLngBounds")
        if (cp.zoom > 9.0) {
            isProvince = false
            groupBand = 0
            // With the default start, the first two finishes above zoom 9 only increment isFirst,
            // and the third filters the cache once the full list has arrived.
            if (isFirst > 1 && isTagRequest) {

                filterData(latLngBound!!)
                Log.e("==============", "filterData =" + filterDataList?.size + " ")
                // When the cache is empty, depots are requested with no city code instead of being
                // filtered.
                if ((loaclCacheDataList?.size ?: 0) > 0) {
                    initMapData(filterDataList!!, 1)
                } else {
                    tagOilType = "global "
                    requestOilMapData()
                }

                isTagRequest = true
            }
            isFirst += 1
        } else {
            if (cp.zoom <= 9.0 && cp.zoom > 6.0) {
                if (groupBand != 1) {
                    groupBand = 1
                    isProvince = true
                    requestIsProvince(false)
                }
                isTagRequest = true
            } else if (cp.zoom <= 6.0 && cp.zoom > 4.5) {
                if (groupBand != 2) {
                    groupBand = 2
                    isProvince = false
                    requestIsProvince(true)
                }
                isTagRequest = true
            } else if (cp.zoom <= 4.5 && cp.zoom > 3.5) {
                if (groupBand != 3) {
                    groupBand = 3
                    isProvince = true
                    requestIsProvince(true)
                }
                isTagRequest = true
            }
        }

    }


    override fun onCameraChange(cp: CameraPosition?) {

    }

    override fun onMapLoaded() {

    }

    /**
     * The dialog is created once with its title and message; later calls only show it again. Both
     * permission callbacks dismiss it.
     */
    private fun showDialog() {
        if (topDialog == null)
            topDialog = TopDialog(this).also {
                it.showDialog("云供油申请访问位置信息", "以便您能快速定位地址，拒绝或取消授权不影响使用其他服务")
            }
        topDialog?.show()
    }

    /**
     * EasyPermissions turns the raw result into the onPermissionsGranted and onPermissionsDenied
     * callbacks below.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Starts the location flow and posts "location_auth_success" with an empty payload for other
     * LiveEventBus observers.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        getLocation()
        LiveEventBus.get<Any>("location_auth_success").post("")
    }

    /**
     * A denial still starts the same location flow and event. Only a permanent denial also shows
     * the settings dialog.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        topDialog?.dismiss()

        getLocation()
        LiveEventBus.get<Any>("location_auth_success").post("")
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms
            )
        ) {
            Log.i("555", "您拒绝授权,并勾选了不在提醒！")
            showPermissionDialog()
        }
    }

    /**
     * Built once, using the lateinit check, and not cancelable. The positive button opens the
     * app-details settings page under request code 100, which onActivityResult hands straight to
     * super.
     */
    private fun showPermissionDialog() {
        if (!::mPermissionDialog.isInitialized) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的位置权限，以便您能快速定位地址，拒绝或取消授权不影响使用其他服务")
                .setPositiveButton("去设置") { dialog, which ->
                    mPermissionDialog.dismiss()
                    //跳转到应用设置
                    val packageURI = Uri.parse("package:com.privora.supply")
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(intent, 100)

                    topDialog?.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton("取消") { dialog, which ->
                    mPermissionDialog.dismiss()

                    topDialog?.dismiss()

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setCancelable(false)
                .create()
        }
        mPermissionDialog.show()

    }

}
