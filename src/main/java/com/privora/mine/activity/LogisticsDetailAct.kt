/*
 * Shows one delivery plan: a route map with a draggable bottom sheet over it listing the driver,
 * delivery number, logistics entries and arrival photos, plus a button that calls customer
 * service. initData reads the plan id, then asks the view model for the map setting and the plan
 * detail. When the detail arrives, the sheet views are filled and the destination city id is
 * resolved through CityData. The route is drawn only from that lookup's callback, on either a web
 * view or the native map. The sheet callback and a one-second delayed handler message share
 * mSlideOffset to re-zoom the map after dragging stops.
 */
package com.privora.mine.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.http.BaseException
import com.privora.base.http.MapBean
import com.privora.base.http.PlanDetail
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.LKMapH5ViewUtil
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.utils.StringUtil
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.LogisticsAdapter
import com.privora.mine.adapter.VouchersAdapter
import com.privora.mine.viewmodel.LogisticDetailVM
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.act_logistics_detail.*
import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Opened through this route; the caller passes the plan id as an Int extra named "id".
 */
@Route(path = "/mine/LogisticsDetailAct")
class LogisticsDetailAct : BaseViewModelActivity<LogisticDetailVM>(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Stays 0 when the extra is missing, and 0 is still sent as the plan id.
     */
    private var mId: Int = 0

    /**
     * 半屏展示时,bottomSheetDialog所占高度的比例
     */
    private var mHalfExpandedRatio = 0.65f

    /**
     * 默认高度隐藏时,bottomSheetDialog所占高度的比例
     */
    private var peekRatio = 0.3f

    private var behavior: BottomSheetBehavior<ConstraintLayout>? = null

    private var logisticsAdapter: LogisticsAdapter? = null


    /**
     * Last stop the sheet was snapped to; it starts half expanded to match the state set in
     * initView.
     */
    private var lastNewState = BottomSheetBehavior.STATE_HALF_EXPANDED


    /** 页面所切换的地图 */
    internal var switchMap: String? = null

    override fun getLayoutId(): Int {
        return R.layout.act_logistics_detail
    }

    /**
     * Left empty: all requests start from initData instead.
     */
    override fun startHttp() {

    }

    /**
     * setAdapter must run before getDeliveryPlanDetail, because the detail observer adds its data
     * to logisticsAdapter, which is null until then.
     */
    override fun initData() {
        mId = intent.getIntExtra("id", 0)
        setAdapter()
        getMapConfig()
        getDeliveryPlanDetail(mId)
    }

    /**
     * switchMap is set only when the config value is non-null. Whatever it holds when the city
     * lookup succeeds decides which map draws the route, so a late or missing config falls back to
     * the native map.
     */
    private fun getMapConfig() {

        //获取页面展示的地图
        viewModel.getConfigByGuide("cur_map").observe(this) {
            if (it != null) {
                switchMap = it
            }
        }
    }

    /**
     * Shows the loading dialog, then fills the sheet from the observed detail. A null detail only
     * hides the dialog, so every field keeps its layout default.
     */
    @SuppressLint("SetTextI18n")
    private fun getDeliveryPlanDetail(id: Int) {
        showLoadingDialog()
        viewModel.getDeliveryPlanDetail(id).observe(this) {
            hideLoadingDialog()
            it ?: return@observe
            //司机名
            tv_transport_driver_name?.text = StringUtil.getStringNotNull(it.driverName)

            //配送单号
            tv_order_code?.text =
                StringUtil.getStringNotNull("配送单号：${StringUtil.getStringNotNull(it.deliveryNo)}")

            // Adds the whole plan detail to the adapter that setAdapter created empty.
            logisticsAdapter?.addData(it)

            //联系客服
            tv_contact_customer?.tag = it.customerServicePhone

            //目的城市的id
            //根据城市的id获取城市的具体名称
            getCityById(it.deliveryCity?.toString(), it)

            //收货图片
            val vouchers = it.arrivedVouchers
            // Only a non-empty voucher string shows the photo title and grid; null or empty hides
            // both.
            vouchers?.takeIf {
                it.isNotEmpty()
            }?.let { pic ->
                findViewById<TextView>(R.id.tv_pic).visibility =
                    View.VISIBLE
                rl_pic.visibility = View.VISIBLE
                // Three columns, so the six photos in "a,b,c,d,e,f" fill two rows.
                val manager = GridLayoutManager(
                    this, 3,
                    RecyclerView.VERTICAL,
                    false
                )
                rl_pic?.run {
                    layoutManager = manager
                    addItemDecoration(
                        RecyclerSpace(
                            7
                        )
                    )
                    adapter = VouchersAdapter(
                        this@LogisticsDetailAct, getUrlPicsPt(pic)
                    )
                }
            } ?: let {
                tv_pic.visibility = View.GONE
                rl_pic.visibility = View.GONE
            }

        }
    }

    /**
     * Splits on both the ASCII and the full-width comma, so "a.jpg,b.jpg，c.jpg" gives three URLs.
     * Null or blank input gives an empty list.
     */
    private fun getUrlPicsPt(costRecords: String?): List<String> {
        val list: MutableList<String> = mutableListOf()
        if (costRecords == null || costRecords.isBlank()) {
            return list
        }
        val urls = costRecords.split(",", "，")
        if (urls.isNotEmpty()) {
            list.addAll(urls)
        }
        return list

    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * The list starts with no data and is filled only when the plan detail is observed.
     */
    private fun setAdapter() {
        rv_logistics_info?.layoutManager = buildLayoutManager()
        val adapter = LogisticsAdapter(this, null)
        rv_logistics_info?.adapter = adapter
        logisticsAdapter = adapter
    }

    /**
     * Wires the back buttons and the call button, then sets up the bottom sheet and the listener
     * that snaps it and swaps the title bar for the floating back button.
     */
    override fun initView() {

        immerse()
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        cl_back?.setOnClickListener {
            finish()
        }
        iv_go_back?.setOnClickListener {
            finish()
        }
        // Only a String tag is dialed, so the click does nothing until the detail has set a
        // number.
        tv_contact_customer?.setOnClickListener {
            val tag = it.tag
            if (tag is String) {
                checkCameraPermission(tag)
            }
        }

        //初始化 BottomSheetBehavior
        // The sheet can never be hidden. Its peek height is 30% of the screen, e.g. 600 px on a
        // 2000 px screen, and it opens half expanded at 65%.
        val sheet = BottomSheetBehavior.from(cl_bottom)
        sheet.isHideable = false
        sheet.peekHeight = (DensityUtil.getScreenHeight(this) * peekRatio).toInt()
        //设置半屏幕或者非半屏幕展示的高度度
        sheet.halfExpandedRatio = mHalfExpandedRatio
        //默认未隐藏状态
        sheet.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        this.behavior = sheet
        // Both callbacks read and write activity fields: onSlide records mSlideOffset, and
        // onStateChanged reads it together with lastNewState when a drag is released.
        sheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Snaps the sheet to a fixed stop once a drag is released, judged from the stop it
                // was last snapped to and the last slide offset (0 at peek height, 1 fully
                // expanded). From expanded, any offset below 1 goes to half. From half, above the
                // half stop's own offset goes to expanded and below it to collapsed. From
                // collapsed, above 0.3 goes to half.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    //记录拖动前的状态
                    when (lastNewState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            if (mSlideOffset < 1) {
                                this@LogisticsDetailAct.behavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                                //记录拖动前的状态
                                lastNewState = BottomSheetBehavior.STATE_HALF_EXPANDED
                            }
                            return
                        }
                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            // The half stop sits at (0.65 - 0.3) / (1 - 0.3) = 0.5 on the offset's
                            // peek-to-expanded scale, so 0.6 snaps to expanded and 0.4 to
                            // collapsed. An offset exactly at the stop leaves the state alone.
                            val halfOffset = (sheet.halfExpandedRatio - peekRatio) / (1 - peekRatio)
                            if (mSlideOffset > halfOffset) {
                                this@LogisticsDetailAct.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                                //记录拖动前的状态
                                lastNewState = BottomSheetBehavior.STATE_EXPANDED
                            }
                            if (mSlideOffset < halfOffset) {
                                this@LogisticsDetailAct.behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                                //记录拖动前的状态
                                lastNewState = BottomSheetBehavior.STATE_COLLAPSED
                            }
                            return
                        }
                        BottomSheetBehavior.STATE_COLLAPSED ->{
                            if (mSlideOffset > peekRatio) {
                                this@LogisticsDetailAct.behavior?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                                //记录拖动前的状态
                                lastNewState = BottomSheetBehavior.STATE_HALF_EXPANDED
                            }
                        }
                    }
                }
            }

            // Each slide event stores the offset and restarts a one-second timer, so the camera
            // changes only after the sheet has stopped moving for a full second.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                mSlideOffset = slideOffset
                mHandler.removeMessages(0)
                mHandler.sendEmptyMessageDelayed(0,1000)
                // The offset is bucketed in tenths: 0.35 gives 3, which hides the title bar and
                // shows the floating back button; 0.95 gives 9, which does the reverse. Values 5
                // to 8 leave both views as they are.
                val offset = (slideOffset*10).toInt()
                when (offset){
                    in 0..4 -> {
                        if (cl_title?.visibility != View.GONE){
                            cl_title?.visibility = View.GONE
                        }
                        if (iv_go_back?.visibility != View.VISIBLE){
                            iv_go_back?.visibility = View.VISIBLE
                        }
                    }
                    in 9..10 -> {
                        if ( cl_title?.visibility != View.VISIBLE){
                            cl_title?.visibility = View.VISIBLE
                        }
                        if (iv_go_back?.visibility != View.GONE){
                            iv_go_back?.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }



    override fun providerVMClass(): Class<LogisticDetailVM> {
        return LogisticDetailVM::class.java
    }

    /**
     * Created on the first request without permission, then reused. It is dismissed by either
     * permission result.
     */
    private var topDialog: TopDialog? = null
    /**
     * 同意了权限
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Reads the number from the tag again, because the grant arrives asynchronously after the
        // click that asked for it.
        topDialog?.dismiss()
        val tag = tv_contact_customer.tag
        if (tag is String) {
            callPhone(tag)
        }
    }

    /**
     * 拒绝了权限。
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        topDialog?.dismiss()
    }

    /**
     * ACTION_CALL dials right away without the dialer's confirmation step, which is why CALL_PHONE
     * must already be granted before this runs.
     */
    private fun callPhone(phone: String) {
        @SuppressLint("IntentReset") val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }

    /**
     * 判断拨打电话权限
     */
    private fun checkCameraPermission(phone: String) {
        // With permission the number is dialed at once. Without it, the explanation dialog is
        // shown and the system request is made together; the result comes back through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            Log.i("123", "权限获取成功checkCameraPermission")
            callPhone(phone)
        } else {
            //申请拨打电话权限
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog("示例应用申请访问电话权限", "以便您能直接拨打电话，拒绝或取消授权不影响使用其他服务")
            }
            topDialog?.show()
            EasyPermissions.requestPermissions(
                this@LogisticsDetailAct, "应用程序需要访问你的拨打电话权限",
                Constant.CALL_PHONE_CODE, Manifest.permission.CALL_PHONE
            )
        }
    }



    /**
     * A negative value means the base zoom has not been captured yet; changeCamera records it once
     * and reuses it after that.
     */
    private var defaultLevel: Float = -1.0f
    /**
     * Written by onSlide and read both by the snap logic in onStateChanged and by the delayed
     * handler message.
     */
    private var mSlideOffset: Float = 0.0f



    /**
     * Runs on the main looper, so handleMessage may touch the map view directly.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                0 ->{
                    // Only an offset of exactly 0, which is the sheet resting at peek height,
                    // restores the base zoom. Any other final offset zooms out by one level.
                    if (mSlideOffset == 0.0f){
                        //展开
                        changeCamera(0)
                    }else{
                        //半展开
                        changeCamera(1)
                    }
                }
                else ->{

                }
            }
        }
    }

    /**
     * Type 0 animates to the base zoom and type 1 to one level below it, each over 1000 ms. If the
     * camera zoom is 12 on the first call, later calls animate to 12 or 11. A missing map or
     * camera position sets the base to 5.
     */
    private fun changeCamera(type: Int){
        when(type){
            0 ->{
                if (defaultLevel < 0){
                    defaultLevel = map_view?.getMap()?.cameraPosition?.zoom?:5.0f
                }
                map_view?.getMap()?.animateCamera(CameraUpdateFactory.zoomTo(defaultLevel),1000,null)

            }
            1 ->{
                if (defaultLevel < 0){
                    defaultLevel = map_view?.getMap()?.cameraPosition?.zoom?:5.0f
                }
                map_view?.getMap()?.animateCamera(CameraUpdateFactory.zoomTo(defaultLevel - 1),1000,null)
            }
        }
    }

    /**
     * The map view gets the saved state here, and the lifecycle overrides below forward resume,
     * pause and destroy to it as well.
     */
    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)
        map_view?.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            delivery_web_h5?.onResume()
        }
        map_view?.onResume()
    }

    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            delivery_web_h5?.onPause()
        }
        map_view?.onPause()
    }


    /**
     * Hides the loading dialog so a failed request does not leave it on screen.
     */
    override fun requestError(base: BaseException?) {
        super.requestError(base)
        hideLoadingDialog()
        base?.id
    }

    override fun notFastClick(v: View?) {

    }


    /**
     * Nothing happens when the plan has no delivery city. Otherwise the request is tagged with TAG
     * as its page id, which lets onDestroy drop it if it is still pending.
     */
    private fun getCityById(cityId: String?,planDetail: PlanDetail){
        cityId?.let {
            val cityRequest = RequestAddress()
            cityRequest.id = cityId //目的地城市id
            cityRequest.pageId = TAG
            cityRequest.callback = object : AddressCallback{
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

                }

                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {

                    // The route is drawn only when the lookup returns at least two entries,
                    // because gaode reads the name of the second one.
                    if (addressData.size >= 2){
                        val currentPoint = planDetail.currentPoint
                        // The location marker takes the current point and falls back to the start
                        // point, then to 0.0, separately for latitude and for longitude.
                        val originBean = MapBean(
                            currentPoint?.latitude?.toDouble()?:(planDetail.startPoint?.latitude?.toDouble()?:0.0),
                            currentPoint?.longitude?.toDouble()?:(planDetail.startPoint?.longitude?.toDouble()?:0.0),"")
                        switchMap?.let {
                            // Only the exact value "luokuang" selects the web map. Any other
                            // value, or a null setting, draws on the native map.
                            if (it == "luokuang"){
                                //切换罗筐地图
                                map_view.visibility = View.GONE
                                delivery_web_h5.visibility = View.VISIBLE
                                val startAddress = MapBean(planDetail.startPoint?.latitude?.toDouble()?:0.0,
                                    planDetail.startPoint?.longitude?.toDouble()?:0.0, StringUtil.getStringNotNull(planDetail.depotCityDetail))
                                val endAddress = MapBean(planDetail.endPoint?.latitude?.toDouble()?:0.0,
                                    planDetail.endPoint?.longitude?.toDouble()?:0.0, StringUtil.getStringNotNull(planDetail.deliveryCityDetail))
                                LKMapH5ViewUtil.deliveryRoutePoints(startAddress,endAddress,delivery_web_h5)
                            }else{
                                //切换高德地图
                                gaode(planDetail,addressData,originBean)
                            }
                        }?:let {
                            //切换高德
                            gaode(planDetail,addressData,originBean)
                        }
                    }

                }
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }
            }
            //请求配送详情返回该区域id ，通过id获取该区域的中文名
            CityData.getInstance().getDataById(cityRequest)
        }
    }

    /**
     * Shows the native map, hides the web view, sets the arrival text, the second address entry's
     * name and the status, then draws start, end and current location. Missing coordinates become
     * 0.0.
     */
    internal fun gaode(planDetail: PlanDetail,
                      addressData: Array<out CustomCityData>,
                      originBean: MapBean){
        map_view.visibility = View.VISIBLE
        delivery_web_h5.visibility = View.GONE
        map_view?.apply {
            setDriveThrough(planDetail.expectArrivedMsg,addressData[1].name,planDetail.deliveryStatusStr)
            //供货地点的经纬度
            val startAddress = MapBean(planDetail.startPoint?.latitude?.toDouble()?:0.0,
                planDetail.startPoint?.longitude?.toDouble()?:0.0, StringUtil.getStringNotNull(planDetail.depotCityDetail))
            val endAddress = MapBean(planDetail.endPoint?.latitude?.toDouble()?:0.0,
                planDetail.endPoint?.longitude?.toDouble()?:0.0, StringUtil.getStringNotNull(planDetail.deliveryCityDetail))
            //地图上绘制路线
            //startAddress:起始点  endAddress：目的地 originBean：定位点
            addLine(
                startAddress,
                endAddress,
                originBean
            )
        }
    }

    /**
     * Removing message 0 stops a delayed zoom from reaching a destroyed map after a drag in the
     * last second. Removing requests by TAG stops a late city lookup from drawing a route for this
     * closed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        delivery_web_h5?.resumeTimers()
        delivery_web_h5?.destroy()
        map_view?.onDestroy()
        mHandler.removeMessages(0)
        CityData.getInstance().removeRequestByPageId(TAG)
    }

    /**
     * 调用EasyPermissions的处理方法，
     * 将结果回调给该类的库函数进行处理
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // EasyPermissions maps the result to onPermissionsGranted or onPermissionsDenied, since
        // this activity implements its callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@LogisticsDetailAct
        )
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }
}
