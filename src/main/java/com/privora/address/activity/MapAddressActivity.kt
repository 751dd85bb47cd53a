/*
 * Lets the user pick an address on a map and returns it to the caller as a "data" Tip extra plus a
 * "code" adcode extra with RESULT_OK. startHttp subscribes to location fixes from an event bus and
 * then starts the location SDK; each fix fills the current-location row, centres the map and runs
 * a keyword input-tip search limited to the city shown in tv_city. Input tips arrive in
 * onGetInputtips, which fills the list and may replace currentTip. Geocoding of a city or address
 * name goes through onGeocodeSearched, which sets currentTip and starts a reverse geocode whose
 * result only updates code. The permission and location-service dialogs lead back to startHttp
 * once permission is granted and GPS is on.
 */
package com.privora.address.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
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
import com.privora.address.R
import com.privora.address.viewmodel.ReceivingAddressVM
import com.privora.base.adapter.MapAddressAdapter
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zaaach.citypicker.model.City
import kotlinx.android.synthetic.main.act_map_address.*
import pub.devrel.easypermissions.EasyPermissions

/**
 * 地图定位
 */
class MapAddressActivity : BaseViewModelActivity<ReceivingAddressVM>(),
    Inputtips.InputtipsListener,
    GeocodeSearch.OnGeocodeSearchListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request codes that let onActivityResult tell the location-settings return (GPS) from the
     * city picker return (MAP).
     */
    private val REQUEST_CODE_GPS = 128
    private val REQUEST_CODE_MAP = 96
    private var adapter: MapAddressAdapter? = null
    private var bdLocation: AMapLocation? = null
    private var mMapView: MapView? = null
    /**
     * City passed in the "city" extra, later replaced by a picked city or the city of a location
     * fix. While it is non-empty, location events take the branch that geocodes addressDetail
     * instead of using the fix's own address.
     */
    private var locationCity: String? = ""
    /**
     * Tip shown in the current-location row. It is set by onGeocodeSearched or by the first usable
     * input tip. When set, it wins over currentLatLng when the row is tapped and keeps location
     * events from overwriting the row's name.
     */
    private var currentTip: Tip? = null
    private var currentLatLng: LatLng? = null
    /**
     * Adcode returned with a Tip built from currentLatLng. It comes from the location fix and is
     * later overwritten by reverse-geocode results.
     */
    private var code: String? = null
    /**
     * Address text from the "address" extra. It is geocoded by searchByCityName when a city was
     * passed in.
     */
    private var addressDetail: String? = ""
    /**
     * Set only on return from the location settings screen and never cleared here, so every later
     * onResume reruns startHttp.
     */
    private var isMapRefreshData = false  //是否刷新地图数据
    /**
     * Geocoder kept so that onGeocodeSearched can reuse it for the reverse-geocode request.
     */
    private var gSearch: GeocodeSearch? = null

    /**
     * Shows a toast only when the adapter holds no rows, which is the case after an input-tip
     * search yields no tip with an adcode.
     */
    private fun emptyData() {
        if (adapter?.getData()?.isEmpty() == true) {
            toast("城市内检索失败，请重新选择城市获取检索信息")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_map_address
    }

    /**
     * Reads the caller's city and address extras and wires the result list. Tapping a row returns
     * that row's Tip and its adcode, then closes the activity.
     */
    override fun initData() {                  //在这里初始化adapter
        locationCity = intent.getStringExtra("city")
        addressDetail = intent.getStringExtra("address")
        lv_address.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = MapAddressAdapter()
        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("data", adapter?.getData()?.get(position))
            intent.putExtra("code", adapter?.getData()?.get(position)?.adcode)
            setResult(RESULT_OK, intent)
            this.finish()
        }
        lv_address.adapter = adapter
    }

    /**
     * Blank or whitespace-only keys are ignored, so clearing the search box never sends a request.
     * The request is asynchronous and its answer comes back through onGetInputtips.
     */
    private fun doSearchQuery(key: String) {
        if (!TextUtils.isEmpty(key.trim())) {
            // 列表为空且首次加载时显示加载框
            if (adapter?.getData()?.isEmpty() == true && adapter?.isFirst == true) {
                showLoadingDialog()
            }
            // The second query argument is the current tv_city text, so suggestions follow
            // whatever city the label shows, including a city picked later.
            val inputTips = Inputtips(this, InputtipsQuery(key, tv_city?.text.toString()))
            inputTips.setInputtipsListener(this)
            inputTips.requestInputtipsAsyn()

        }
    }


    /**
     * Forwards the saved state to the map only if initView has already assigned mMapView;
     * otherwise the call does nothing.
     */
    override fun onCreateMap(bundle: Bundle?) {
        super.onCreateMap(bundle)
        mMapView?.onCreate(bundle)
    }

    /**
     * Configures the map so that it can pinch-zoom but not rotate, with no zoom buttons and no
     * my-location button, and hooks up search, city and location-setting clicks.
     */
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.map_add))

        ll_currentLayout.setOnClickListener(this)


        mMapView = map_view
        val uiSettings = mMapView?.map?.uiSettings
        uiSettings?.isRotateGesturesEnabled = false //禁用地图旋转手势
        uiSettings?.isZoomControlsEnabled = false //禁用缩放控制件
        uiSettings?.isZoomGesturesEnabled = true
        uiSettings?.setLogoBottomMargin(-100) //隐藏logo
        uiSettings?.isMyLocationButtonEnabled = false
        // Pressing search hides the map even when the box is blank; doSearchQuery then skips the
        // request.
        tv_key.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchName = tv_key?.text.toString()
                doSearch(searchName.trim())
                map_view?.visibility = View.GONE
                return@setOnEditorActionListener true
            }
            false
        }
        tv_city.setOnClickListener(this)
        tv_open_location.setOnClickListener(this)

        /**监听输入框关键字*/
        tv_key.addTextChangedListener(object : TextWatcher {
            // Non-blank text hides the map so the list has room, and blank text brings it back.
            // For example, typing "a" hides the map and searches "a", while deleting back to ""
            // shows the map and sends nothing.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    map_view?.visibility = View.VISIBLE
                } else {
                    if (s.toString().isBlank()) {
                        map_view?.visibility = View.VISIBLE
                    } else {
                        map_view?.visibility = View.GONE
                    }
                }
                val searchName = tv_key.text.toString()
                doSearch(searchName.trim())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    private fun doSearch(searchName: String) {
        doSearchQuery(searchName)
    }

    /**
     * Each call adds another observer for the same key and restarts location, so a second call,
     * such as from onResume after the settings screen, adds a listener.
     */
    override fun startHttp() {
        // A fix is handled only while the map view exists. Every handled fix ends with a search
        // for the fixed keyword.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) { data ->
            data?.let {
                if (mMapView != null) {
                    // City known from the caller or from an earlier fix: the row shows the city
                    // and addressDetail is geocoded. This branch sets neither currentLatLng nor
                    // code.
                    if (!TextUtils.isEmpty(locationCity)) {
                        ll_currentLayout?.visibility = View.VISIBLE
                        if (currentTip == null) {
                            tv_name_m.text = "当前位置：${StringUtil.getStringNotNull(locationCity)}"
                        }
                        lv_address.visibility = View.VISIBLE
                        tv_open_location.visibility = View.GONE
                        tv_describe.visibility = View.GONE
                        tv_city?.text = StringUtil.getStringNotNull(locationCity)
                        searchByCityName(addressDetail)
                    } else {
                        // No city yet: the fix's own address drives the row. An empty address
                        // switches the screen to the location-off state, with the open-location
                        // prompt visible and the list hidden.
                        tv_address_m?.text = StringUtil.getStringNotNull(it.address)
                        if (it.address.isNotEmpty()) {
                            ll_currentLayout?.visibility = View.VISIBLE
                            if (currentTip == null) {
                                tv_name_m.text = "当前位置：${it.address}"
                            }
                            lv_address.visibility = View.VISIBLE
                            tv_open_location.visibility = View.GONE
                            tv_describe.visibility = View.GONE
                            // Keeps the fix's adcode and coordinates so that tapping the row can
                            // still return an address when no currentTip exists.
                            code = it.adCode
                            currentLatLng = LatLng(
                                it.latitude,
                                it.longitude)
                            // An already chosen tip keeps the map on its point rather than jumping
                            // to the device position.
                            val tip = currentTip
                            if (tip != null) {
                                showMapUi(
                                    tip.point.latitude,
                                    tip.point.longitude)
                            } else {
                                showMapUi(
                                    it.latitude,
                                    it.longitude)
                            }

                        } else {
                            tv_name_m.text = "当前位置：定位未开启"
                            tv_open_location.visibility = View.VISIBLE
                            tv_describe.visibility = View.VISIBLE
                            ll_currentLayout?.visibility = View.GONE
                            lv_address.visibility = View.GONE
                        }
                        bdLocation = it
                        // After this the city is non-empty, so later fixes go through the branch
                        // above and geocode addressDetail instead.
                        locationCity = it.city
                        tv_city?.text = StringUtil.getStringNotNull(it.city)
                    }
                    doSearch("加油站")
                }

            }
        }
        // Location starts after the observer is registered, so fixes published by the SDK reach
        // the handler above.
        LocationSDKManager.getInstance(this).startLocation()
    }

    /**
     * Geocodes a free-text address with no city restriction. The listener is attached right after
     * the asynchronous request is issued, and the instance is stored in gSearch for reuse.
     */
    private fun searchByCityName(addressDetail: String?) {
        val geocodeSearch = GeocodeSearch(this)
        val query = GeocodeQuery(addressDetail, "")// 第一个参数表示地址名称，第二个参数表示查询城市
        geocodeSearch.getFromLocationNameAsyn(query)//设置异步地理编码请求
        geocodeSearch.setOnGeocodeSearchListener(this)
        gSearch = geocodeSearch
    }


    /**
     * Leaves exactly one marker on the map: it clears every overlay, moves the camera with no
     * animation to zoom 18 with no tilt or rotation, and adds a centred, non-draggable marker
     * there.
     */
    private fun showMapUi(latitude: Double, longitude: Double) {
        // 1. 先清空地图上所有标记
        mMapView?.map?.clear()

        // 2. 创建新的经纬度对象
        val latLngA = LatLng(latitude, longitude)

        // 3. 移动地图到新位置
        mMapView?.map?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLngA, 18f, 0f, 0f))
        )

        // 4. 创建新的标记点
        val markerOptions = MarkerOptions()
            .position(latLngA)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_logo))
            .draggable(false)
            .anchor(0.5f, 0.5f)

        // 5. 添加新标记
        mMapView?.map?.addMarker(markerOptions)
    }

    //检查位置权限
    private fun checkLocationPermission() {
        // With permission, requestSucc checks GPS and may start location. Without it, only the
        // explanation dialog is shown and no request is made here.
        if (EasyPermissions.hasPermissions(this, *LOCATION_ARR)) {
            // Have permission, do the thing!
            requestSucc()
        } else {
            showDialog()
        }
    }

    /**
     * Handles the non-fast clicks: the city label opens the city picker, the open-location prompt
     * leads to settings or a permission request, and the current-location row returns the address
     * it shows.
     */
    override fun notFastClick(v: View?) {
        if (v == tv_city) {
            startActivityForResult(Intent(this, CitySelectAct::class.java), REQUEST_CODE_MAP)
        } else if (v === tv_open_location) {
            // With permission already granted the remaining cause is a disabled location service,
            // so the settings dialog is offered. Otherwise the explanation dialog shows while the
            // system permission request runs.
            if (EasyPermissions.hasPermissions(this, *LOCATION_ARR)) {
                gotoLocServiceSettings()
            } else {
                showDialog()
                EasyPermissions.requestPermissions(
                    this, "应用程序需要访问您的位置权限", Constant.LOCATION_REQUEST_CODE, *LOCATION_ARR)
            }
        } else if (v === ll_currentLayout) {
            // The row returns currentTip if there is one; otherwise it builds a Tip from the last
            // fix. That Tip carries only a position and the address text on screen, and the
            // separately stored code goes with it.
            if (currentTip != null) {
                val intent = Intent()
                intent.putExtra("data", currentTip)
                intent.putExtra("code", currentTip?.adcode)
                setResult(RESULT_OK, intent)
                this.finish()
            } else if (currentLatLng != null) {
                val tip = Tip()
                tip.setPostion(LatLonPoint(
                    currentLatLng?.latitude ?: 0.0,
                    currentLatLng?.longitude ?: 0.0))
                tip.setAddress(
                    tv_address_m?.text.toString().trim())
                val intent = Intent()
                intent.putExtra("data", tip)
                intent.putExtra("code", code)
                setResult(RESULT_OK, intent)
                this.finish()
            } else {
                toast("获取当前位置信息失败")
            }
        }
    }

    /**
     * Shows the explanation banner and a dialog that cannot be dismissed by back or outside taps.
     * Both buttons close the two dialogs, and only the confirm button opens the system location
     * settings.
     */
    private fun gotoLocServiceSettings() {
        showDialog()
        var dialog = Dialog(this, R.style.dialog_style)
        dialog.setContentView(R.layout.dialog_location_gps)
        dialog.findViewById<View>(R.id.cancel_action).setOnClickListener {
            dialog.dismiss()
            topDialog?.dismiss()
        }
        dialog.findViewById<View>(R.id.finish_action).setOnClickListener {
            dialog.dismiss()
            topDialog?.dismiss()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The result comes back under REQUEST_CODE_GPS, which makes onResume refresh location.
            startActivityForResult(intent, REQUEST_CODE_GPS)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private var topDialog: TopDialog? = null
    /**
     * The TopDialog is created and given its texts only once, then reshown on each call.
     */
    private fun showDialog() {
        if (topDialog == null) {
            topDialog = TopDialog(this)
            topDialog?.showDialog("云供油申请访问位置信息", "以便您能快速定位地址，拒绝或取消授权不影响使用其他服务")
        }
        topDialog?.show()
    }

    /**
     * Resume order: the map view is resumed first, then location is restarted only after a return
     * from location settings has set the flag.
     */
    override fun onResume() {
        super.onResume()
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
     * Turns off the my-location layer and stops the location SDK before destroying the map view,
     * so that no fix arrives for a destroyed map.
     */
    override fun onDestroy() {
        super.onDestroy()

        mMapView?.map?.isMyLocationEnabled = false
        LocationSDKManager.getInstance(this).stopLocation()
        mMapView?.onDestroy()

    }

    private var mPermissionDialog: AlertDialog? = null
    /**
     * Checking either location permission requires both to be granted, since hasPermissions is
     * passed the whole array.
     */
    private val LOCATION_ARR =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * A picked city replaces the search context: the box is cleared, which through the text
     * watcher shows the map and sends no request. The row labels change only when no tip is
     * chosen, then the city name is geocoded and the keyword search reruns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_MAP) { //城市选择
            data?.let {
                // The picker must return a City under "data"; a result without data is ignored by
                // the let.
                val city = it.getSerializableExtra("data") as City
                locationCity = city.name
                tv_key?.setText("")
                tv_city?.text = StringUtil.getStringNotNull(locationCity)
                if (currentTip == null) {
                    tv_name_m?.text =
                        "当前位置：${
                            StringUtil.getStringNotNull(locationCity)
                        }"
                    tv_address_m?.text = StringUtil.getStringNotNull(city.province) + StringUtil.getStringNotNull(
                        city.name)
                }
                searchByCityName(locationCity)
                doSearch("加油站")
            }

        } else if (requestCode == REQUEST_CODE_GPS) { //GPS位置
            // Returning from settings only sets the flag; the actual refresh happens in onResume.
            isMapRefreshData = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Ignores late callbacks after the activity is closing. Only rCode 1000 is handled; any other
     * code just hides the loading dialog and leaves the list as it was.
     */
    override fun onGetInputtips(inputTips: MutableList<Tip>?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        hideLoadingDialog()
        if (rCode == 1000) {
            adapter?.getData()?.clear()
            // Existing rows are cleared first, and tips without an adcode are dropped; an empty
            // remainder becomes null and goes to the empty branch.
            val tipList = inputTips?.filter { !it.adcode.isNullOrBlank() }?.takeIf { it.isNotEmpty() }

            tipList?.let {
                // 检查列表中是否存在当前文本的内容
                val matchedTip = currentTip?.let { currentTipData ->
                    tipList.firstOrNull { tip ->
                        "${tip.district}${tip.address}" == currentTipData.address
                    }
                }

                // A tip matches when its district followed by its address equals the current tip's
                // address. For example, district "A District" and address "B Road 1" match "A
                // District B Road 1". Without a match, currentTip becomes the first tip with a
                // point, or the first tip if none has one.
                if (matchedTip != null) {
                    // 如果找到匹配的内容，更新地址和名称
                    tv_address_m?.text = StringUtil.getStringNotNull(matchedTip.address)
                    tv_name_m?.text = "当前位置：${StringUtil.getStringNotNull(matchedTip.name)}"
                } else {
                    // 如果没有找到匹配内容，使用列表中的第一个项目
                    currentTip = it.firstOrNull { t -> t.point != null } ?: it[0]
                    tv_address_m?.text = StringUtil.getStringNotNull(currentTip?.address)
                    tv_name_m?.text = "当前位置：${StringUtil.getStringNotNull(currentTip?.name)}"
                }

                // 更新地图显示
                currentTip?.point?.let { point ->
                    showMapUi(
                        point.latitude,
                        point.longitude
                    )
                }

                // 更新列表数据
                removeNoLatLongPointItem(tipList)
                // Only tips with a point are added, because removeNoLatLongPointItem has just
                // removed the others from the same list.
                adapter?.addData(tipList)
                // Clearing the first-load flag stops later searches from showing the loading
                // dialog.
                adapter?.setLoadDataFirst(false)

                lv_address?.scrollToPosition(0)
            } ?: run {
                // The rows were cleared above, so the list must be redrawn before emptyData
                // reports the empty result.
                adapter?.notifyDataSetChanged()
                emptyData()
            }
        }
    }

    /**
     * Removes tips without a point from the given list in place through its iterator. The list
     * passed in must therefore support removal at runtime. For example, [A with point, B without]
     * becomes [A].
     */
    private fun removeNoLatLongPointItem(orgData: List<Tip?>) {
        val iterator = orgData.iterator() as MutableIterator<Tip?>
        while (iterator.hasNext()) {
            val tip = iterator.next()
            if (tip != null && tip.point == null) {
                iterator.remove()
            }
        }
    }

    /**
     * Only copies the adcode of the reverse-geocoded address into code. rCode is not checked, and
     * a null result leaves code unchanged.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        result?.let {
            val addressReg = it.regeocodeAddress
            code = addressReg?.adCode
        }

    }

    /**
     * Uses the first geocoded address only: it becomes currentTip with its adcode, formatted
     * address, district and position. The map moves there, and a reverse geocode is started for
     * the adcode.
     */
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        if (isDestroyed || isFinishing) return
        result?.let {
            val address = it.geocodeAddressList?.takeIf { it.isNotEmpty() }?.get(0)
            address?.let {
                val tip = Tip().apply {
                    adcode = it.adcode
                    setAddress(it.formatAddress)
                    setDistrict(it.district)
                    setPostion(it.latLonPoint)
                }
                currentTip = tip
                // Searches within 200 metres of the geocoded point, in the map SDK's own
                // coordinate system.
                val query =
                    RegeocodeQuery(it.latLonPoint, 200f, GeocodeSearch.AMAP) // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

                // Only creates a geocoder when searchByCityName has not already stored one, and
                // attaches this activity as listener.
                if (gSearch == null) {
                    val geocodeSearch = GeocodeSearch(this)
                    geocodeSearch.setOnGeocodeSearchListener(this)
                    gSearch = geocodeSearch
                }
                gSearch?.getFromLocationAsyn(query)
                showMapUi(
                    it.latLonPoint.latitude,
                    it.latLonPoint.longitude)
            }
        }
    }


    /**
     * Passes the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Location starts only for the location request code, but the explanation banner is dismissed
     * for any granted request.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Log.e("======================", "请求定位权限成功：${requestCode}")

        if (Constant.LOCATION_REQUEST_CODE == requestCode) {
            requestSucc()
        }
        topDialog?.dismiss()
    }

    /**
     * Permission alone is not enough: with the GPS provider off, the settings dialog is shown
     * instead of starting location.
     */
    private fun requestSucc() {
        // 通过GPS授权定位
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!enabled) {
            gotoLocServiceSettings()
        } else {
            startHttp()
        }
    }

    /**
     * If a permission is permanently denied, only app settings can change it, so that dialog is
     * shown. Otherwise checkLocationPermission shows the banner again without making a new
     * request.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Log.i("555", "您拒绝授权,并勾选了不在提醒！")
            //提示前往手机设置
            showPermissionDialog()
        } else {
            checkLocationPermission()
        }
    }

    /**
     * Builds the dialog once and reuses it. Both buttons close it and the banner.
     */
    private fun showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage("该应用需要您的位置权限，以便您能快速定位地址，拒绝或取消授权不影响使用其他服务")
                .setPositiveButton("去设置") { dialog, _ ->
                    mPermissionDialog?.dismiss()
                    // Opens the details page of the fixed package named here, not a name read from
                    // the running app. Request code 100 matches no branch of onActivityResult.
                    val packageURI = Uri.parse("package:com.privora.supply")
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    startActivityForResult(intent, 100)
                    topDialog?.dismiss()
                }
                .setNegativeButton("取消") { _, _ ->
                    mPermissionDialog?.dismiss()
                    topDialog?.dismiss()
                }
                .setCancelable(false)
                .create()
        }
        mPermissionDialog!!.show()
    }

    /**
     * Tells the base activity which view model class to create.
     */
    override fun providerVMClass(): Class<ReceivingAddressVM> {
        return ReceivingAddressVM::class.java
    }
}
