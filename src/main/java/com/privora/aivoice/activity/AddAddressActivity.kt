/*
 * Lets the user choose an address, post it as an AddressItemBean on the LiveEventBus key
 * "Address_Item_Bean", and close the screen. startHttp subscribes to device locations and then
 * starts locating. Each fix fills the current-location row, centres the map and runs the default
 * keyword search. Typing in tv_key runs AMap input-tip searches scoped to the tv_city text; their
 * results fill the list and choose currentTip. A city change, from the "cityInfo" event or an
 * activity result, geocodes the city name. That geocode resets currentTip, centres the map and
 * reruns the default search. currentTip, currentLatLng and code are shared state that decides what
 * a tap on the current-location row posts.
 */
package com.privora.aivoice.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.privora.aivoice.R
import com.privora.aivoice.viewmodel.AIMessageModel
import com.privora.base.adapter.MapAddressAdapter
import com.privora.base.address.CityData
import com.privora.base.bean.AddressItemBean
import com.privora.base.bean.CustomCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.model.City

/**
 * Implements both AMap listener interfaces, so input-tip, geocode and reverse-geocode callbacks
 * all come back to this instance and are checked against isDestroyed and isFinishing.
 */
class AddAddressActivity : BaseViewModelActivity<AIMessageModel>(), Inputtips.InputtipsListener,
    GeocodeSearch.OnGeocodeSearchListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    private var bdLocation: AMapLocation? = null
    /**
     * Starts from the "city" intent extra. It is later replaced by the cityInfo event, the picker
     * result or a location fix, and is used both as the tv_city text and as a geocode query.
     */
    private var locationCity: String? = ""
    /**
     * province, cityName and district are set only by the cityInfo event and are joined into
     * tv_address_m while no tip is chosen.
     */
    private var cityName: String? = null
    private var province: String? = null
    private var district: String? = null
    /**
     * Comes from the "address" intent extra and is geocoded when a location fix arrives while a
     * city is already known.
     */
    private var addressDetail: String? = ""
    private var adapter: MapAddressAdapter? = null
    private var mMapView: MapView? = null
    private var gSearch: GeocodeSearch? = null
    /**
     * Device position from the last fix with a non-empty address; it is the fallback posted when
     * the current-location row is tapped with no tip chosen.
     */
    private var currentLatLng: LatLng? = null
    /**
     * Adcode that goes with currentLatLng: taken from the location fix, then overwritten by any
     * reverse-geocode result.
     */
    private var code: String? = null
    /**
     * Set once the user returns from the system location settings and never cleared, so every
     * later onResume reruns startHttp.
     */
    private var isMapRefreshData = false
    /**
     * The place the map and current-location row show. Null means the device position is shown
     * instead; a geocode or a successful input-tip search fills it.
     */
    private var currentTip: Tip? = null
    private val REQUEST_CODE_GPS = 128

    /**
     * Toasts only when the adapter exists and its list is empty, which is the state after a search
     * returned no usable tips.
     */
    private fun emptyData() {
        if (adapter != null && adapter?.data != null && adapter?.data?.isEmpty() == true) {
            toast("城市内检索失败，请重新选择城市获取检索信息")
        }
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun providerVMClass(): Class<AIMessageModel> {
        return AIMessageModel::class.java
    }

    /**
     * Reads the intent extras, wires the result list to post the tapped Tip and close, and
     * subscribes to city changes for this activity's lifecycle.
     */
    override fun initData() {
        locationCity = intent.getStringExtra("city")
        addressDetail = intent.getStringExtra("address")

        findViewById<RecyclerView>(R.id.lv_address).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MapAddressAdapter().apply {
            setOnItemClickListener { _, _, i ->
                val bean = AddressItemBean()
                // The cast assumes every adapter row is a Tip, which holds because rows only come
                // from addData in onGetInputtips.
                val item = adapter?.data?.get(i) as Tip
                bean.latitude = item.point?.latitude
                bean.longitude = item.point?.longitude
                // Falls back to district plus name when the tip has no address; for example
                // district "A" and name "B" post "AB".
                bean.address =
                    if (!Utils().isEmpty(item.address)) item.address else (item.district + item.name)
                bean.adcode = item.adcode
                LiveEventBus.get<Any>("Address_Item_Bean").post(bean)
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.lv_address).adapter = adapter
        // The event map may carry any of province, cityName and district as CustomCityData, and
        // each is applied only when present. The hyphen-joined label built here is replaced
        // further down by locationCity alone.
        LiveEventBus.get("cityInfo", HashMap::class.java)
            .observe(this, Observer {
                val provinceData = it["province"]
                if (provinceData is CustomCityData) {
                    findViewById<TextView>(R.id.tv_city).text = provinceData.name
                    province = provinceData.name
                }
                val cityData = it["cityName"]
                if (cityData is CustomCityData) {
                    findViewById<TextView>(R.id.tv_city).text =
                        findViewById<TextView>(R.id.tv_city).text.toString() + "-" + cityData.name
                    // The tag holds the city id as an Int, or null when the id is not numeric.
                    findViewById<TextView>(R.id.tv_city).tag = cityData.id.toIntOrNull()
                    locationCity = cityData.name
                    cityName = cityData.name
                }
                val districtData = it["district"]
                if (districtData is CustomCityData) {
                    findViewById<TextView>(R.id.tv_city).text =
                        findViewById<TextView>(R.id.tv_city).text.toString() + "-" + districtData.name
                    district = districtData.name
                }
                //切换城市之后 重新开始全新搜索
                findViewById<EditText>(R.id.tv_key)?.setText("")
                findViewById<TextView>(R.id.tv_city)?.text =
                    StringUtil.getStringNotNull(locationCity)
                if (currentTip == null) { //如果没有点击列表数据 则地图UI点位是当前定位点位 切换城市 应该重新设置地址UI
                    findViewById<TextView>(R.id.tv_name_m)?.text =
                        "当前位置：${StringUtil.getStringNotNull(locationCity)}"
                    findViewById<TextView>(R.id.tv_address_m)?.text = "$province$cityName$district"
                }
                // The geocode callback replaces currentTip and re-centres the map on the city, so
                // the tip-matching in onGetInputtips works against the new city.
                searchByCityName(locationCity)
                //重新开始搜索
                doSearch("加油站")
            })
    }

    /**
     * Passes the saved state to the MapView and reads the theme's window animation style to find
     * the close animations that finish will use.
     */
    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)
        mMapView?.onCreate(savedInstanceState)

        val typedArray = this.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowAnimationStyle)
        )
        val windowAnimationStyleResId = typedArray.getResourceId(0, 0)
        typedArray.recycle()

        val attr =
            this.theme.obtainStyledAttributes(
                windowAnimationStyleResId, intArrayOf(
                    android.R.attr.activityCloseEnterAnimation,
                    android.R.attr.activityCloseExitAnimation
                )
            )


        // Both ids fall back to 0 when the style does not define them, and
        // overridePendingTransition treats 0 as no animation.
        activityCloseEnterAnimation = attr.getResourceId(0, 0)
        activityCloseExitAnimation = attr.getResourceId(1, 0)
        attr.recycle()


        // Anchors the window to the bottom edge at full screen width.
        val window: Window = window
        window.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setAttributes(lp)
    }

    protected var activityCloseEnterAnimation = 0
    protected var activityCloseExitAnimation = 0

    /**
     * The transition is applied right after super.finish, using the ids read in onCreateMap; both
     * are 0 until that has run.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation)
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_currentLayout).setOnClickListener(this)
        findViewById<View>(R.id.view_close)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(this)
        mMapView = findViewById<MapView>(R.id.map_view)
        val aMap = mMapView?.map
        aMap?.uiSettings?.apply {
            isRotateGesturesEnabled = false
            isZoomControlsEnabled = false
            isZoomGesturesEnabled = true
            // The logo margin, like the disabled rotate and zoom-button controls, only changes how
            // the map looks, not which points it reports.
            setLogoBottomMargin(-100)
            isMyLocationButtonEnabled = false//设置默认定位按钮是否显示，非必需设置。
        }


        // The IME search action searches the trimmed text and hides the map so the list has room.
        // Returning true consumes the action; other actions fall through to the default handling.
        findViewById<EditText>(R.id.tv_key).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(findViewById<EditText>(R.id.tv_key)?.text.toString().trim())
                findViewById<MapView>(R.id.map_view)?.visibility = View.GONE
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        findViewById<TextView>(R.id.tv_city).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_open_location).setOnClickListener(this)
        findViewById<EditText>(R.id.tv_key).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The map is visible only while the text is empty or blank. Every change reruns
            // doSearch, and a blank query is ignored, so the list keeps its previous results.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    findViewById<MapView>(R.id.map_view)?.visibility = View.VISIBLE
                } else {
                    if (s.toString().isBlank()) {
                        findViewById<MapView>(R.id.map_view)?.visibility = View.VISIBLE
                    } else {
                        findViewById<MapView>(R.id.map_view)?.visibility = View.GONE
                    }
                }
                doSearch(findViewById<EditText>(R.id.tv_key).text.toString().trim())
            }
        })

    }

    /**
     * 开始进行poi搜索
     */
    private fun doSearch(s: String) {
        doSearchQuery(s)
    }

    /**
     * Subscribes before starting location so the fixes reach the observer. A fix is ignored when
     * it is null or when mMapView has not been found yet.
     */
    override fun startHttp() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this,
            Observer { bdLocation: AMapLocation? ->
                if (bdLocation != null && mMapView != null) {

                    // With a known city, the intent's address detail is geocoded. The device
                    // coordinates are not stored and the map is not centred here, so currentLatLng
                    // stays unchanged.
                    if (!TextUtils.isEmpty(locationCity)) {
                        findViewById<LinearLayout>(R.id.ll_currentLayout)?.visibility = View.VISIBLE
                        if (currentTip == null) {//当前地址为点选地址 不需要首次默认定位当前位置
                            findViewById<TextView>(R.id.tv_name_m).text =
                                "当前位置：${StringUtil.getStringNotNull(locationCity)}"
                        }

                        findViewById<RecyclerView>(R.id.lv_address).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_open_location).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_city)?.text =
                            StringUtil.getStringNotNull(locationCity)
                        searchByCityName(addressDetail)
                    } else {
                        findViewById<TextView>(R.id.tv_address_m)?.text =
                            StringUtil.getStringNotNull(bdLocation.address)
                        if (bdLocation.address.isNotEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_currentLayout)?.visibility =
                                View.VISIBLE
                            if (currentTip == null) {//当前点位不为点选选中 首次默认定位搜索加载
                                findViewById<TextView>(R.id.tv_name_m).text =
                                    "当前位置：${bdLocation.address}"
                            }
                            findViewById<RecyclerView>(R.id.lv_address).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_open_location).visibility = View.GONE
                            code = bdLocation.adCode
                            currentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)

                            // A chosen tip takes priority over the device point for centring the
                            // map.
                            currentTip?.let { tip ->
                                showMapUi(tip.point.latitude, tip.point.longitude)
                            } ?: showMapUi(bdLocation.latitude, bdLocation.longitude)
                        } else {
                            findViewById<TextView>(R.id.tv_name_m).text = "当前位置：定位未开启"
                            findViewById<TextView>(R.id.tv_open_location).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_currentLayout)?.visibility =
                                View.GONE
                            findViewById<RecyclerView>(R.id.lv_address).visibility = View.GONE
                        }
                        // Taking the city from the fix means a later fix goes through the
                        // known-city branch above, as long as this city is not empty.
                        this.bdLocation = bdLocation
                        locationCity = bdLocation.city
                        findViewById<TextView>(R.id.tv_city)?.text =
                            StringUtil.getStringNotNull(bdLocation.city)
                    }
                    //开始进行poi搜索
                    doSearch("加油站")
                }
            })
        // Starts location only after the observer is registered.
        LocationSDKManager.getInstance(this).startLocation()
    }

    /**
     * Each call creates a new GeocodeSearch and stores it in gSearch. onGeocodeSearched then
     * reuses that instance for the reverse lookup, and the result arrives in onGeocodeSearched.
     */
    private fun searchByCityName(searchName: String?) {
        val gSearch = GeocodeSearch(this)
        val query = GeocodeQuery(searchName, "")
        gSearch.getFromLocationNameAsyn(query)
        gSearch.setOnGeocodeSearchListener(this)
        this.gSearch = gSearch
    }

    /**
     * 动态切换点位
     */
    private fun showMapUi(latitude: Double, longitude: Double) {
        // Clearing first keeps at most the one marker added below on the map.
        mMapView?.map?.clear()
        val latLng = LatLng(latitude, longitude)
        // Zoom level 18 with zero tilt and zero bearing, centred on the given point.
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                latLng,
                18f,
                0f,
                0f
            )
        )
        mMapView?.map?.moveCamera(cameraUpdate)
        val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_logo)
        // Anchor 0.5, 0.5 centres the icon on the point rather than placing its bottom edge there.
        val marker = MarkerOptions()
            .position(latLng)
            .icon(bitmapDescriptor)
            .draggable(false)
            .anchor(0.5f, 0.5f)
        mMapView?.map?.addMarker(marker)
    }

    /**
     * Compares the clicked view with each looked-up view by identity; clicks on any other view do
     * nothing.
     */
    override fun notFastClick(v: View?) = when (v) {
        findViewById<TextView>(R.id.tv_city) -> showCityPick()
        findViewById<TextView>(R.id.tv_open_location) -> gotoLocServiceSettings()
        findViewById<ImageView>(R.id.iv_close) -> {
            finish()
        }
        findViewById<View>(R.id.view_close) -> {
            finish()
        }
        // Posting priority is the chosen tip first, then the device position with its adcode, and
        // otherwise a failure toast.
        findViewById<LinearLayout>(R.id.ll_currentLayout) -> {
            if (currentTip != null) {
                val bean = AddressItemBean()
                bean.latitude = currentTip?.point?.latitude
                bean.longitude = currentTip?.point?.longitude
                bean.address =
                    if (!Utils().isEmpty(currentTip?.address)) currentTip?.address else (currentTip?.district
                        .plus(currentTip?.name))
                bean.adcode = currentTip?.adcode
                LiveEventBus.get<Any>("Address_Item_Bean").post(bean)
                finish()
            } else if (currentLatLng != null) {
                val tip = Tip()
                tip.setPostion(LatLonPoint(currentLatLng!!.latitude, currentLatLng!!.longitude))
                // The posted address is whatever tv_address_m currently shows, trimmed, paired
                // with the adcode stored in code.
                tip.address = findViewById<TextView>(R.id.tv_address_m)?.text.toString().trim()
                val bean = AddressItemBean()
                bean.latitude = currentLatLng?.latitude
                bean.longitude = currentLatLng?.longitude
                bean.address = findViewById<TextView>(R.id.tv_address_m)?.text.toString().trim()
                bean.adcode = code
                LiveEventBus.get<Any>("Address_Item_Bean").post(bean)
                finish()
            } else {
                toast("获取当前位置信息失败")
            }
        }
        else -> {

        }
    }

    private fun showCityPick() {
        // TAG identifies this page; onDestroy uses the same TAG to remove CityData listeners and
        // requests.
        viewModel.showCityPicker(this, TAG, true)
    }

    /**
     * 如果未开启定位服务，打开定位服务
     */
    private fun gotoLocServiceSettings() {
        // A dialog that cannot be cancelled by back or an outside tap. Its confirm button opens
        // the system location settings with REQUEST_CODE_GPS, and onActivityResult turns that into
        // a refresh on the next onResume.
        val dialog = Dialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.dialog_ai_location_gps)
        dialog.findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.finish_action).setOnClickListener {
            dialog.dismiss()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityForResult(intent, REQUEST_CODE_GPS)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The MapView must receive the activity's resume and pause calls to keep rendering.
        mMapView?.onResume()

        if (isMapRefreshData) {
            startHttp()
        }

    }

    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    /**
     * Turns off my-location, stops the location SDK, drops CityData registrations under TAG and
     * then destroys the MapView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView?.map?.isMyLocationEnabled = false
        CityData.getInstance().removeAddressListener(TAG)
        CityData.getInstance().removeRequestByPageId(TAG)
        LocationSDKManager.getInstance(this).stopLocation()
        mMapView?.onDestroy()
    }

    private val REQUEST_CODE_MAP = 0x60

    /**
     * resultCode is not checked. For REQUEST_CODE_MAP a missing data intent is ignored, otherwise
     * the "data" extra must be a serializable City. Both codes still reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_MAP) {
            //跳转到当前城市，重新搜索城市信息
            data?.let {
                val city = data.getSerializableExtra("data") as City
                locationCity = city.name
                findViewById<EditText>(R.id.tv_key)?.setText("")
                findViewById<TextView>(R.id.tv_city)?.text =
                    StringUtil.getStringNotNull(locationCity)
                // As with the cityInfo event, the labels switch to the new city only when no tip
                // is chosen.
                if (currentTip == null) {
                    findViewById<TextView>(R.id.tv_name_m)?.text =
                        "当前位置：${StringUtil.getStringNotNull(locationCity)}"
                    findViewById<TextView>(R.id.tv_address_m)?.text =
                        StringUtil.getStringNotNull(city.province) + StringUtil.getStringNotNull(city.name)

                }
                searchByCityName(locationCity)
                doSearch("加油站")
            }
        } else if (requestCode == REQUEST_CODE_GPS) {
            isMapRefreshData = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * POI搜索
     */
    private fun doSearchQuery(s: String) {
        // Blank queries do nothing. The loading dialog appears only when the list is empty and the
        // adapter still reports a first load.
        if (s.isNotBlank()) {
            adapter?.data.takeIf { it.isNullOrEmpty() }?.let {
                if (adapter?.getIsFirst() == true) {
                    showLoadingDialog()
                }
            }
            // The tip query is scoped to whatever tv_city displays, so a city change also changes
            // the scope of later searches.
            val inputTips = Inputtips(this, InputtipsQuery(s, findViewById<TextView>(R.id.tv_city)?.text.toString()))
            inputTips.setInputtipsListener(this)
            inputTips.requestInputtipsAsyn()
        }
    }

    /**
     * Only AMap's success code 1000 replaces the list; any other code just hides the loading
     * dialog and leaves the list as it was.
     */
    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        hideLoadingDialog()
        if (rCode == 1000) {
            adapter?.data?.clear()
            // Tips without an adcode or a point are dropped. If nothing remains, the block below
            // refreshes the already cleared list and shows the empty-result toast.
            tipList?.filter { !it.adcode.isNullOrBlank() && it.point != null }.takeIf { !it.isNullOrEmpty() }?.run {
                // With a tip already chosen, it looks for a result whose district plus address
                // equals that tip's address. A geocoded tip with address "DS" matches a result
                // with district "D" and address "S", which updates the labels and keeps the tip.
                // With no match, the first result becomes the tip.
                if (currentTip != null) {
                    var matched = false
                    for (item in this) {
                        if (item.district + item.address == currentTip?.address) {
                            matched = true
                            findViewById<TextView>(R.id.tv_address_m)?.text =
                                StringUtil.getStringNotNull(item.address)
                            findViewById<TextView>(R.id.tv_name_m)?.text =
                                "当前位置：${StringUtil.getStringNotNull(item.name)}"
                            break
                        }
                    }
                    if (!matched) {
                        currentTip = this[0]
                        findViewById<TextView>(R.id.tv_address_m)?.text =
                            StringUtil.getStringNotNull(currentTip?.address)
                        findViewById<TextView>(R.id.tv_name_m)?.text =
                            "当前位置：${StringUtil.getStringNotNull(currentTip?.name)}"
                    }
                } else {
                    currentTip = this[0]
                    findViewById<TextView>(R.id.tv_address_m)?.text =
                        StringUtil.getStringNotNull(currentTip?.address)
                    findViewById<TextView>(R.id.tv_name_m)?.text =
                        "当前位置：${StringUtil.getStringNotNull(currentTip?.name)}"
                }

                // The map always follows currentTip after a successful search, even when the
                // matched result's own point differs from it.
                currentTip?.let { currentTip ->
                    showMapUi(currentTip.point.latitude, currentTip.point.longitude)
                }
                // Tips without a point were already left out above, so currentTip always has
                // one and the adapter gets none without a point.
                removeNoLatLongPointItem(this)
                // Results are appended to the list cleared above. setLoadDataFirst(false) keeps
                // the loading dialog from appearing for later searches.
                adapter?.addData(this)
                adapter?.setLoadDataFirst(false)
                findViewById<RecyclerView>(R.id.lv_address)?.scrollToPosition(0)

            } ?: {
                adapter?.notifyDataSetChanged()
                emptyData()
            }.invoke()
        }
    }

    /**
     * 去掉没有经纬度的节点上传
     */
    private fun removeNoLatLongPointItem(orgData: List<Tip>) {
        // Removes in place every non-null item whose point is null and keeps null items. The cast
        // requires a mutable list, which the filtered result passed in onGetInputtips is.
        val iterator = orgData.iterator() as MutableIterator<Tip?>
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item == null || item.point != null) {
                continue
            }
            iterator.remove()
        }
    }

    /**
     * rCode is ignored. A non-null result replaces code with its adcode, which can be null, and it
     * is code that the device-position fallback posts.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        if (result != null) {
            code = result.regeocodeAddress?.adCode
        }
    }

    /**
     * Only the first geocode address is used. It becomes currentTip with its adcode, formatted
     * address, district and point; then a reverse lookup refreshes code and the map is centred on
     * it.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        if (result != null && !result.geocodeAddressList.isNullOrEmpty()) {
            result.geocodeAddressList[0]?.let { address ->
                val tip = Tip()
                tip.adcode = address.adcode
                tip.address = address.formatAddress
                tip.district = address.district
                tip.setPostion(address.latLonPoint)
                currentTip = tip

                // Reverse-geocodes within 200 metres of the point, using AMap coordinates.
                val query = RegeocodeQuery(address.latLonPoint, 200f, GeocodeSearch.AMAP)
                // Creates and wires a GeocodeSearch only when gSearch is null.
                if (gSearch == null) {
                    gSearch = GeocodeSearch(this)
                    gSearch!!.setOnGeocodeSearchListener(this)
                }
                gSearch!!.getFromLocationAsyn(query)
                //地理编码
                showMapUi(address.latLonPoint.latitude, address.latLonPoint.longitude)
            }
        }
    }

}
