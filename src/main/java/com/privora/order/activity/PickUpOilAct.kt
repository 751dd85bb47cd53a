/*
 * Drives the oil pickup request screen, in either self pickup (type 1) or delivery (type 2).
 * initData resolves the buyer and calls getSellerList. sellerListDetail then uses timeFlag to
 * choose the mode and fills sellers, cities and depots through initString, initCityAndDepot,
 * initTitleData and initMapAndDetail, each ending in getPickupStock for the chosen depot. The
 * quantity typed in, the chosen times, the unit and the delivery mileage are collected into two
 * shared request objects: pickupCostParam feeds getPickupPayCost for the fee labels, and param is
 * checked and sent by applyOil before ConfirmPickOilAct opens. LiveEventBus channels push in the
 * delivery address, transport number, picker list and a finish signal, and the map views and
 * WebViews are driven through the activity lifecycle overrides.
 */
package com.privora.order.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.donkingliang.imageselector.utils.ImageSelector
import com.privora.base.AppLocalData
import com.privora.base.adapter.HomeAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.AddressManager
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.TransportNoBean
import com.privora.base.board.BoardListener
import com.privora.base.board.BoardUtil
import com.privora.base.constant.Constant
import com.privora.base.dialog.TopDialog
import com.privora.base.dialog.TransportNoFragmentDialog
import com.privora.base.http.AddressItem
import com.privora.base.http.ApplyPickupParam1
import com.privora.base.http.AvailableStockVO
import com.privora.base.http.BaseException
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.DeliveryInfo
import com.privora.base.http.MapBean
import com.privora.base.http.OilDepotVO_1
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.Picker
import com.privora.base.http.PickupCostParam
import com.privora.base.http.SellerVO
import com.privora.base.http.UnitVo
import com.privora.base.location.LocationSDKManager
import com.privora.base.map.widget.MyMapView
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountUtil
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.LKMapH5ViewUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.EditInputFilter
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.SwitchView
import com.privora.base.widget.formatDay_
import com.privora.base.widget.formatH
import com.privora.base.widget.formatSecond
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.hindPhone
import com.privora.base.widget.stringDateToLong
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.adapter.PickInfoShowAdapter
import com.privora.order.viewmodel.SelfApplyOilModel
import com.jeremyliao.liveeventbus.LiveEventBus
import id.zelory.compressor.Compressor
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import pub.devrel.easypermissions.EasyPermissions
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered under this ARouter path so other screens can open it by route. The view model class
 * comes from providerVMClass, and the EasyPermissions callbacks serve only the gallery-permission
 * flow in checkFilePermission.
 */
@Route(path = "/order/PickUpOilAct")
class PickUpOilAct : BaseViewModelActivity<SelfApplyOilModel>(), EasyPermissions.PermissionCallbacks {

    /**
     * Upper limit for the quantity fields. It is set from availQuantity in getPickupStock (first
     * stock record), in getUnit (chosen unit) and in changeModelType (chosen model). The
     * keyboard-hidden handler clamps input to it, and applyOil rejects anything larger.
     */
    private var canPickNum = 0.0
    /**
     * Latest fee response for delivery (type 2), written by getPickupPayCost. The matching
     * self-pickup response goes into costRspSelf.
     */
    private var costRsp: CalcCostRsp? = null
    private var costRspSelf: CalcCostRsp? = null
    /**
     * Aging value from getConfigTime, passed to DatePickUtil.initPickerView in selectDate. It
     * stays 0 until that request returns a non-null aging.
     */
    private var hour: Int = 0
    /**
     * The seller currently shown for delivery; initCityAndDepot writes it when type is 2, and
     * oilSelf when type is 1.
     */
    var oilDelivery: SellerVO? = null
    private lateinit var oilRV: RecyclerView
    var oilSelf: SellerVO? = null

    var selectPickAdapter: PickInfoShowAdapter? = null
    /**
     * Value of the "cur_map" config. Null keeps the MyMapView path; "gaode" also uses MyMapView,
     * while "luokuang" draws through LKMapH5ViewUtil into a WebView. Any other value makes
     * pickEmail and initMapAndDetail draw nothing. The config request is asynchronous, so map
     * calls made before it returns see null.
     */
    private var switchMap: String? = null
    private var topDialog: TopDialog? = null
    /**
     * Created once in extractedDialog and reused. upload hands the uploaded image URLs back to it
     * by slot.
     */
    private var transportNoDialog: TransportNoFragmentDialog? = null
    /**
     * Voucher data from the "transport_no_key" event. applyOil copies it into param only for self
     * pickup.
     */
    private var transportVouchers: String? = null


    /**
     * Adapter for the three-item recommended shop grid filled by getOilThree. onDestroy cancels
     * its animators.
     */
    private val homeAdapter by lazy {
        HomeAdapter()
    }


    override fun getLayoutId() = R.layout.activity_pick_up_oil_layout

    var type = 1  //1自提  2配送

    var deliveryInfo = DeliveryInfo()  //配送信息
    /**
     * Text form of the server distance from getDistance. For delivery it is sent as
     * pickupCostParam.mileage and passed to ConfirmPickOilAct; it keeps "0.0" until a distance
     * arrives.
     */
    private var mileage: String = "0.0"  //里程
    /**
     * Truck-count choices produced by SelectItemUtil.getNumHundred from the server count in
     * getDeliveryCount, shown by the count picker.
     */
    private var countList: List<String> = emptyList() //车数列表

    /**
     * deliveryPoint holds the delivery address point (see showAddress) and depotPoint the depot. Both start
     * at 0.0, which the map code treats as unset.
     */
    private var deliveryPoint = MapBean(
        latitude = 0.0, longitude = 0.0,
        oilDepotAddress = ""
    )
    private var depotPoint = MapBean(
        latitude = 0.0, longitude = 0.0,
        oilDepotAddress = ""
    )

    /**
     * Self-pickup sellers from the last type 1 response, replaced wholesale in sellerListDetail.
     * If this and sellerVODeliveryList are both empty in the timeFlag 2 branch, the screen shows
     * its no-data state.
     */
    var sellerVOList: MutableList<SellerVO> = ArrayList()
    var sellerVODeliveryList: MutableList<SellerVO> = ArrayList()
    /**
     * Seller names shown by the "shop" picker, rebuilt by initString from whichever seller list
     * was loaded last.
     */
    private var sellerOptions: MutableList<String> = ArrayList()
    private var cityOptions: MutableList<String> = ArrayList()
    private var oilDepotOptions: MutableList<String> = ArrayList()
    /**
     * Depot name to depot object, filled together with oilDepotOptions. When two depots share a
     * name, the first one seen is kept, because entries are only added when the key is absent.
     */
    var oilDepotByName: MutableMap<String, OilDepotVO_1> = mutableMapOf()

    //获取卖家接口，买家id
    private var buyerId: String = ""
    /**
     * Nickname of the logged-in account, sent as param.buyerName by applyOil.
     */
    private var buyerName: String = ""
    /**
     * Preselected depot id, read from the "oilDepotId" intent extra. Turning the switch to self
     * pickup clears it, and sellerListDetail replaces it with the first depot of the first seller
     * when no returned seller has it.
     */
    private var oildepotid: String = ""
    /**
     * Seller id from the intent. initString and initTitleData need both this and oildepotid to
     * match before they pick a seller other than the first.
     */
    private var sellerid: String = ""
    /**
     * Text of the delivery address city code set by showAddress. getConfigTime queries the
     * delivery-time config by it.
     */
    private var deliveryCity: String = ""

    /**
     * Pickers chosen elsewhere, replaced by the "picker_key" event and cleared by
     * "refreshPickOilInfo". For type 1, applyOil requires it to be non-empty and sends the
     * pickupInfoId of each entry.
     */
    private var selecPickertList: ArrayList<Picker> = ArrayList()

    /**
     * Request code for the first transport image slot. Its string form is also the key upload
     * looks for in the upload result map.
     */
    private val REQUEST_TRANSPORT_ONE_CODE = 5001

    /**
     * Request code for the second transport image slot, used in the same two ways as
     * REQUEST_TRANSPORT_ONE_CODE.
     */
    private val REQUEST_TRANSPORT_TWO_CODE = 5002

    /**
     * Chooses the branch in sellerListDetail. 1 is the first self-pickup load, 2 is a
     * delivery-first load (an intent with type 2, or the fallback when no self sellers exist), and
     * 3 is set by the mode switch.
     */
    private var timeFlag = 1

    /**
     * Keys in the form "oilType_oilModel", one per distinct key, in first-seen order from
     * getPickupStock; the model picker shows them.
     */
    var modelList: MutableList<String> = ArrayList()
    /**
     * numUnit labels of the current model's unit entries, shown by the unit picker. getPickupStock
     * and changeModelType rebuild it.
     */
    var selfUnit: MutableList<String> = ArrayList()
    /**
     * Key to the first stock record with that key. Its unitList gathers the units of every record
     * sharing the key.
     */
    var modelMap: MutableMap<String, AvailableStockVO> = mutableMapOf()
    /**
     * Key of the first stock record, set in getPickupStock. getUnit only looks up units under this
     * key.
     */
    var modelSelect: String = ""


    //配送参数
    private var deliveryTime: String = ""  //开始配送时间
    /**
     * Fee-calculation request, filled step by step as the depot, model, unit, quantity, time and
     * mileage change; getPickupPayCost sends it.
     */
    var pickupCostParam: PickupCostParam = PickupCostParam()
    /**
     * Submit request, filled step by step alongside pickupCostParam and sent by applyOil.
     */
    var param: ApplyPickupParam1 = ApplyPickupParam1()

    /**
     * Buyer identity must be read first, because getSellerList does nothing while buyerId is
     * blank. The event observers are tied to this activity's lifecycle.
     */
    override fun initData() {
        UserUtil.get().userAccount?.nickName?.let {
            buyerName = it
        }
        UserUtil.get().userNo?.let {
            buyerId = it
        }

        getMapConfig()
        // Intent extras are applied only when "oil_depot_type" is non-zero. A value of 2 sets
        // timeFlag 2, so sellerListDetail opens in delivery mode; otherwise timeFlag stays 1 and
        // the self-pickup sellers load first.
        if (intent.getIntExtra("oil_depot_type", 0) != 0) {
            type = intent.getIntExtra("oil_depot_type", 0)
            oildepotid = (intent.getStringExtra("oilDepotId") as String?).toString()
            sellerid = (intent.getStringExtra("sellerId") as String?).toString()
            if (2 == type) {
                timeFlag = 2
                type = 2
            }
            getSellerList()
        } else {

            getSellerList()
        }

        /**
         * 收货地址
         */
        LiveEventBus.get<AddressItem>("address_key", AddressItem::class.java)
            .observe(this) { addressItem ->

                addressItem?.let {
                    showAddress(it)
                }
            }
        /**
         * 运输单
         */
        LiveEventBus.get<TransportNoBean>("transport_no_key", TransportNoBean::class.java)
            .observe(this) { bean ->
                bean?.let {

                    // Shows the transport number and keeps the vouchers for applyOil.
                    findViewById<TextView>(R.id.oil_tv_transport_no).text = it.transportNo
                    transportVouchers = it.transportVouchers
                }
            }

        /**
         * 自提成功
         */
        LiveEventBus.get<String>("pay_finish", String::class.java)
            .observe(this) {
                // The "pay_finish" event closes this screen whatever payload it carries.
                finish()
            }

        LiveEventBus.get("picker_key", List::class.java)
            .observe(this) {
                // The picker list is replaced, not merged, and pushed into the adapter.
                selecPickertList = it as ArrayList<Picker>
                selectPickAdapter?.setData(selecPickertList)
            }

        LiveEventBus.get<String>("refreshPickOilInfo")
            .observe(this) {
                selecPickertList = ArrayList()
                selectPickAdapter?.setData(selecPickertList)

            }


        // Runs the time-config check with the current deliveryCity. showAddress calls it again
        // once an address sets the city.
        getConfigTime()
    }

    private fun getMapConfig() {

        // A null response leaves switchMap unchanged, so the map code stays on its default path.
        viewModel.getConfigByGuide("cur_map").observe(this) {
            if (it != null) {
                switchMap = it
            }
        }
    }

    /**
     * The adapter starts with the same list instance as selecPickertList. Later events replace the
     * data through setData.
     */
    fun initPickerListView() {
        findViewById<RecyclerView>(R.id.picker_info_rv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.picker_info_rv).addItemDecoration(
            RecyclerSpace(
                5,
                false
            )
        )
        selectPickAdapter = PickInfoShowAdapter(this, selecPickertList)
        findViewById<RecyclerView>(R.id.picker_info_rv).adapter = selectPickAdapter
    }

    /**
     * Both map views need the platform lifecycle calls forwarded. The safe calls skip a view
     * missing from the layout.
     */
    override fun onCreateMap(savedInstanceState: Bundle?) {
        super.onCreateMap(savedInstanceState)

        findViewById<MyMapView>(R.id.mapView)?.onCreate(savedInstanceState)
        findViewById<MyMapView>(R.id.emailMapView)?.onCreate(savedInstanceState)

    }

    /**
     * Saves the state of both map views into the same bundle the activity saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MyMapView>(R.id.mapView)?.onSaveInstanceState(outState)
        findViewById<MyMapView>(R.id.emailMapView)?.onSaveInstanceState(outState)
    }

    /**
     * The persistable overload forwards only the regular bundle to the map views.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        findViewById<MyMapView>(R.id.mapView)?.onSaveInstanceState(outState)
        findViewById<MyMapView>(R.id.emailMapView)?.onSaveInstanceState(outState)
    }

    /**
     * Every listener here is the activity itself; clicks come back through notFastClick, which
     * matches the clicked view.
     */
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.pick_oil))

        findViewById<ImageView>(R.id.iv_map).setOnClickListener(this)

        findViewById<TextView>(R.id.oil_area_et).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_area_et).setOnClickListener(this)


        findViewById<TextView>(R.id.pick_oil).setOnClickListener(this)

        findViewById<TextView>(R.id.address_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.name_et).setOnClickListener(this)
        findViewById<TextView>(R.id.city_et).setOnClickListener(this)
        findViewById<TextView>(R.id.e_time).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_pick_time).setOnClickListener(this)
        findViewById<TextView>(R.id.shop_et).setOnClickListener(this)
        findViewById<TextView>(R.id.go_pick_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.more_shop).setOnClickListener(this)
        findViewById<TextView>(R.id.count).setOnClickListener(this)
        findViewById<ImageView>(R.id.delivery_press_oilModel).setOnClickListener(this)
        findViewById<ImageView>(R.id.delivery_press_unit).setOnClickListener(this)


        findViewById<ImageView>(R.id.press_oilModel).setOnClickListener(this)
        findViewById<ImageView>(R.id.press_unit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.nameLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.oilPickupLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.transportLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.addressLayout).setOnClickListener(this)

        initLocation()
        initPickerListView()

        oilRV = findViewById<RecyclerView>(R.id.oil_RV)
        oilRV.layoutManager = GridLayoutManager(this, 3)
        oilRV.adapter = homeAdapter

        // On selects self pickup and clears oildepotid, so the reload picks the first seller and
        // depot. Off selects delivery and keeps the current oildepotid. Both set timeFlag 3, so
        // sellerListDetail redraws the section for the new type.
        findViewById<SwitchView>(R.id.switchView).setOnCheckedChangeListener { _, on ->
            if (on) {
                type = 1
                timeFlag = 3
                oildepotid = ""
                getSellerList()
            } else {
                type = 2
                timeFlag = 3
                getSellerList()
            }
        }


        // Starting filters for both quantity fields. changeUnit swaps them once a stock unit is
        // known.
        findViewById<EditText>(R.id.number_et).filters =
            arrayOf<InputFilter>(EditInputFilter(10))
        findViewById<EditText>(R.id.delivery_number_et).filters =
            arrayOf<InputFilter>(EditInputFilter(10))


        // When the keyboard closes, the typed quantity is parsed, clamped to canPickNum and
        // written into both requests. Example: canPickNum 12.5 and input 20 give the field 12.5, a
        // toast, both quantities set to 12.5, and for type 1 a fee refresh. The early return also
        // skips the delivery field in that pass.
        BoardUtil.getBoardHeight(this, object : BoardListener {
            override fun onKeyboardHidden(height: Int) {
                findViewById<EditText>(R.id.number_et)?.text?.toString()?.takeIf { it.isNotBlank() }?.let {
                    val num = it.trim().toDouble()
                    if (num > canPickNum) {
                        pickupCostParam.totalPickupQuantity = canPickNum
                        param.pickupQuantity = canPickNum
                        findViewById<EditText>(R.id.number_et).setText(canPickNum.toString())
                        toast("可提油数量不足")
                        if (type == 1) {
                            // Blocks the fee request for a quantity of 0. Any non-zero value such
                            // as 0.5 passes, because num != 0.0 is already true.
                            if (num != 0.0 || num.toInt() != 0) {
                                getPickupPayCost()
                            }
                        }
                        return
                    }
                    findViewById<EditText>(R.id.number_et).setText(num.toString())
                    pickupCostParam.totalPickupQuantity = num
                    param.pickupQuantity = num
                    if (type == 1) {
                        if (num != 0.0 || num.toInt() != 0) {
                            getPickupPayCost()
                        }
                    }
                }

                // The delivery field is read only in delivery mode. For a non-zero value,
                // getDeliveryCount fetches the truck count, and that response triggers the fee
                // refresh.
                findViewById<EditText>(R.id.delivery_number_et)?.text?.toString()
                    ?.takeIf { it.isNotBlank() && type == 2 }?.let {
                        val num = it.trim().toDouble()
                        if (num > canPickNum) {
                            pickupCostParam.totalPickupQuantity = canPickNum
                            param.pickupQuantity = canPickNum
                            findViewById<EditText>(R.id.delivery_number_et).setText(canPickNum.toString())
                            toast("可提油数量不足")
                            if (type == 2) {
                                if (num != 0.0 || num.toInt() != 0) {
                                    getDeliveryCount(canPickNum)
                                }
                            }
                            return
                        }
                        findViewById<EditText>(R.id.delivery_number_et).setText(num.toString())
                        pickupCostParam.totalPickupQuantity = num
                        param.pickupQuantity = num
                        if (type == 2) {
                            if (num != 0.0 || num.toInt() != 0) {
                                getDeliveryCount(num)
                            }
                        }
                    }

            }

            override fun onKeyboardShown(height: Int) {
            }
        })
        initMap()

        // 是否开启多企业
        if (AppLocalData.getInstance().isMultipleEnterprises()) {

            AppLocalData.getInstance().corpInfo?.let {

                findViewById<LinearLayout>(R.id.ll_current_company)?.visibility = View.VISIBLE
                // 实名企业
                when (it.corpType) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_e_name)?.text =
                            StringUtil.getStringNotNull(it.corpName)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_e_name)?.text =
                            UserUtil.get().userAccount?.mobile
                    }
                    else -> {
                    }
                }
            } ?: let {
                findViewById<LinearLayout>(R.id.ll_current_company)?.visibility = View.GONE
            }
        }
    }

    /**
     * A location without a city is sent as blank coordinates. Each location event refreshes the
     * recommended shop grid.
     */
    private fun initLocation() {
        LiveEventBus.get<AMapLocation>("gd_location_key", AMapLocation::class.java)
            .observe(this) { location ->
                var latitude: String? = null
                var longitude: String? = null
                location?.let {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                    if (it.city == null) {
                        latitude = ""
                        longitude = ""
                    }
                    getOilThree(latitude!!, longitude!!)
                }
            }
    }

    /**
     * Stops once the activity is finishing or destroyed, because the response would update a dead
     * screen.
     */
    private fun getOilThree(latitude: String, longitude: String) {
        if (isFinishing || isDestroyed) {
            return
        }
        val oilShopRespListReq = OilResourceListReq()
        oilShopRespListReq.latitude = latitude
        oilShopRespListReq.longitude = longitude
        oilShopRespListReq.pageNo = 1
        oilShopRespListReq.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        oilShopRespListReq.pageSize = pageSize
        oilShopRespListReq.excluseSoldOut = false
        oilShopRespListReq.excluseStockZero = false
        oilShopRespListReq.excluseSelf = true
        // The grid is filled only when at least three records come back, with exactly the first
        // three; fewer records leave the grid as it was.
        viewModel.oilShopList(oilShopRespListReq).observe(this) {
            if (it.list.records.size >= 3) {
                homeAdapter.setList(it.list.records.subList(0, 3))

                homeAdapter.setOnItemClickListener { adapter, _, position ->
                    val oilShopRecord = adapter.data[position] as OilShopRecord
                    // A shop opens the purchase order only when it is not sold out, not a
                    // zero-price listing with minQuantity 0, and minQuantity does not exceed
                    // saleableQuantity. Example: minQuantity 5 and saleableQuantity 3 open the oil
                    // mall page with position_type 6. Records missing either quantity ignore the
                    // click.
                    if (oilShopRecord.minQuantity != null && oilShopRecord.saleableQuantity != null) {
                        if (!(oilShopRecord.soldOut == true || oilShopRecord.marketPrice?.toString()
                                ?.let { price -> StringUtil.getString(price) } == "0" && oilShopRecord.salePrice
                                ?.let { price -> StringUtil.getString(price) } == "0" && oilShopRecord.minQuantity == 0) && oilShopRecord.minQuantity!!.toInt() <= oilShopRecord.saleableQuantity!!.toInt()
                        ) {
                            //跳转到购买油那(可以采购)
                            ARouter.getInstance()
                                .build("/order/PurchaseOilOrderActivity")
                                .withString("oilCode", oilShopRecord.code)
                                .navigation()
                        } else {
                            //跳转到采购油品页面
                            ARouter.getInstance()
                                .build("/home/PurchaseOilAct")
                                .withInt("position_type", 6)
                                .navigation()
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs only with a preselected depot and an OilDepotVO_1 tag on the depot label. It asks the
     * server for the distance from deliveryPoint to that depot, with both coordinates passed
     * through NumbersUtils.getRoundFive, then shows it and, in delivery mode, refreshes the fee.
     * getDistributionAllocation and the emailMapView result listener send the same request.
     */
    override fun startHttp() {
        if (oildepotid.isNotBlank()) {
            findViewById<TextView>(R.id.oil_area_et)?.let {
                it.tag?.takeIf { tag -> tag is OilDepotVO_1 }?.let { oil ->
                    val param = DeliveryDrivingParam()
                    param.latitude = NumbersUtils.getRoundFive(deliveryPoint.latitude.toString()).toString()
                    param.longitude = NumbersUtils.getRoundFive(deliveryPoint.longitude.toString()).toString()
                    param.oilDepotCode = (oil as OilDepotVO_1).oilDepotId
                    viewModel.getDistance(param).observe(this) { rsp ->
                        rsp?.let {
                            it.toString().takeIf { it2 -> it2.isNotBlank() }?.let { it1 ->

                                mileage = it1.toString()
                                findViewById<TextView>(R.id.mile)?.setText(it1.toString())
                                if (type == 2) {
                                    getPickupPayCost()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing is requested without a buyer id. A blank oildepotid sends an empty depot filter, and
     * both forms share sellerListDetail as the handler.
     */
    private fun getSellerList() {

        if (buyerId.isNotBlank()) {
            if (oildepotid.isBlank()) {
                viewModel.getSellerList(buyerId, type, "").observe(this) { list ->
                    sellerListDetail(list)
                }
            } else {
                viewModel.getSellerList(buyerId, type, oildepotid).observe(this) { list ->
                    sellerListDetail(list)
                }
            }
        }

    }

    /**
     * The first block checks whether oildepotid exists under any returned seller. If not, it falls
     * back to the first depot of the first seller's first city. Example: oildepotid "X" with no
     * match becomes that first depot's id. Any exception in this lookup, such as from an empty
     * list, is swallowed, so the timeFlag branch below still runs.
     */
    private fun sellerListDetail(list: List<SellerVO>) {
        try {

            var flag = false
            for (j in list.indices) {
                for (cityIndex in list[j].cityList!!.indices) {
                    val oilDepotVOList = list[j].cityList!![cityIndex].oilDepotList ?: continue
                    for (i in oilDepotVOList.indices) {
                        if (oildepotid == oilDepotVOList[i].oilDepotId) {
                            flag = true
                        }
                    }
                }
            }

            if (oildepotid.isNotEmpty()) {
                if (!flag) {
                    oildepotid =
                        list[0].cityList?.get(0)?.oilDepotList?.get(0)?.oilDepotId.toString()
                }
            }
        } catch (e: Throwable) {

        }


        when (timeFlag) {
            // First load in self mode. With no self sellers, the branch switches to timeFlag 2 and
            // type 2 and requests again, so this handler runs a second time for delivery sellers.
            1 -> {
                if (list.isNotEmpty()) {

                    sellerVOList.clear()
                    sellerVOList = list as MutableList<SellerVO>
                    initTitleData(sellerVOList, null)
                    initString(sellerVOList)

                } else {
                    //无卖家可卖时需要切换
                    timeFlag = 2
                    type = 2
                    getSellerList()
                }
            }

            2 -> {
                // type is set to 1 here and set back to 2 only when delivery sellers exist. An
                // empty delivery list therefore leaves type at 1.
                type = 1
                if (list.isNotEmpty()) {
                    sellerVODeliveryList.clear()
                    sellerVODeliveryList = list as MutableList<SellerVO>
                    //默认配送
                    findViewById<LinearLayout>(R.id.selfOilLL).visibility = GONE
                    getAddress()
                    type = 2
                    initCityAndDepot(list[0], null)
                    findViewById<SwitchView>(R.id.switchView).setToggle(true)
                    getPickupPayCost()
                } else {
                    // With neither list holding sellers, the whole form is hidden, only the
                    // no-data view and recommended area remain, and location is started.
                    if (sellerVOList.size == 0 && sellerVODeliveryList.size == 0) {

                        findViewById<View>(R.id.no_data_view).visibility = VISIBLE
                        findViewById<View>(R.id.view1).visibility = GONE
                        findViewById<View>(R.id.v_view_l).visibility = GONE
                        findViewById<View>(R.id.self_layout).visibility = GONE
                        findViewById<View>(R.id.email_layout).visibility = GONE
                        findViewById<TextView>(R.id.tv_switch_text)
                            .setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.black))
                        findViewById<LinearLayout>(R.id.bottom_LL).visibility = GONE
                        findViewById<LinearLayout>(R.id.oil_area_ll).visibility = GONE
                        findViewById<TextView>(R.id.oil_depot).visibility = GONE
                        findViewById<LinearLayout>(R.id.city_ll).visibility = GONE
                        findViewById<LinearLayout>(R.id.shop_RL).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_current_company).visibility = GONE
                        LocationSDKManager.getInstance(this).startLocation()
                    }

                }
            }


            // Reached after the mode switch. The list belongs to the new type, so only that type's
            // seller list is replaced and its layout set. Delivery also reloads saved addresses.
            3 -> {
                if (list.isNotEmpty()) {
                    when (type) {
                        1 -> {
                            sellerVOList.clear()
                            sellerVOList = list as MutableList<SellerVO>
                            initString(sellerVOList)
                            initTitleData(sellerVOList, null)
                            findViewById<View>(R.id.no_data_view).visibility = GONE
                            findViewById<View>(R.id.view1).visibility = VISIBLE
                            findViewById<View>(R.id.v_view_l).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.bottom_LL).visibility = VISIBLE
                            findViewById<View>(R.id.email_layout).visibility = GONE
                            findViewById<LinearLayout>(R.id.selfOilLL).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.oil_area_ll).visibility = VISIBLE
                            findViewById<View>(R.id.self_layout).visibility = VISIBLE
                            findViewById<TextView>(R.id.oil_depot).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.shop_RL).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.ll_current_company).visibility = VISIBLE

                        }

                        2 -> {
                            sellerVODeliveryList.clear()
                            sellerVODeliveryList = list as MutableList<SellerVO>
                            initString(sellerVODeliveryList)
                            initTitleData(sellerVODeliveryList, null)
                            findViewById<View>(R.id.self_layout).visibility = GONE
                            findViewById<TextView>(R.id.oil_depot).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.deliveryOilLL).visibility = VISIBLE
                            findViewById<View>(R.id.deliveryView).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.oil_area_ll).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.shop_RL).visibility = VISIBLE
                            findViewById<View>(R.id.no_data_view).visibility = GONE
                            findViewById<View>(R.id.view1).visibility = GONE
                            findViewById<View>(R.id.v_view_l).visibility = VISIBLE
                            findViewById<View>(R.id.self_layout).visibility = GONE
                            findViewById<LinearLayout>(R.id.ll_current_company).visibility = VISIBLE
                            findViewById<LinearLayout>(R.id.bottom_LL).visibility = VISIBLE
                            findViewById<View>(R.id.email_layout).visibility = VISIBLE
                            getAddress()
                        }
                    }
                } else {

                    // An empty response for either type hides the form and shows the no-data
                    // state, the same as in the timeFlag 2 branch.
                    if (type == 1 || type == 2) {
                        findViewById<LinearLayout>(R.id.oil_area_ll).visibility = GONE
                        findViewById<View>(R.id.self_layout).visibility = GONE
                        findViewById<TextView>(R.id.oil_depot).visibility = GONE
                        findViewById<LinearLayout>(R.id.shop_RL).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_current_company).visibility = GONE
                        findViewById<LinearLayout>(R.id.bottom_LL).visibility = GONE
                        findViewById<View>(R.id.email_layout).visibility = GONE
                        findViewById<View>(R.id.view1).visibility = GONE
                        findViewById<View>(R.id.v_view_l).visibility = GONE
                        findViewById<View>(R.id.no_data_view).visibility = VISIBLE
                        findViewById<LinearLayout>(R.id.deliveryOilLL).visibility = GONE
                        findViewById<View>(R.id.deliveryView).visibility = GONE
                        findViewById<LinearLayout>(R.id.countLayout)
                            .setBackgroundResource(R.drawable.round_white_bg_corner)
                        LocationSDKManager.getInstance(this).startLocation()
                    }
                }
            }
        }

    }

    /**
     * Skipped when not logged in. The list is stored on corpInfo, and corpInfo is then assigned to
     * itself so the change goes through the property setter.
     */
    private fun getAddress() {
        if (!LoginUtils.isLogin()) return
        viewModel.getAddress(AppLocalData.getInstance().corpNo).observe(this) { list ->
            if (list.isNotEmpty()) {
                AppLocalData.getInstance().corpInfo?.let {
                    it.takeDeliveryAddr = list
                }
                AppLocalData.getInstance().corpInfo =
                    AppLocalData.getInstance().corpInfo

                // Every address with defaultAddress 1 is passed to showAddress, so with several
                // defaults the last one in the list is what remains shown.
                for (i in list.indices) {
                    list[i].defaultAddress?.let {
                        if (list[i].defaultAddress == 1) {
                            showAddress(list[i])
                        }
                    }
                }
            }
        }
    }

    //按地区编码查询地址名称，编码为空时直接显示详细地址
    private fun getDataByID(
        areaId: String?, address: String?,
        addressTv: TextView?, nameAddressTv: TextView?,
    ) {
        // A non-null area id starts an asynchronous lookup registered under pageId "address_tag";
        // the callback object writes the resolved text into both views. onDestroy removes requests
        // with this page id.
        val requestAddress = areaId?.let {
            RequestAddress().apply {
                this.id = it
                this.pageId = "address_tag"
                this.callback = PickUpOilActAddressCallback(addressTv, address, nameAddressTv)
            }.also {
                CityData.getInstance().getDataById(it)
            }
        }
        if (requestAddress == null) {
            addressTv?.text = StringUtil.getStringNotNull(address)
            nameAddressTv?.text = StringUtil.getStringNotNull(address)
        }
    }

    //展示地址用的
    private fun showAddress(address: AddressItem) {
        this.deliveryCity = "" + address.city
        var areaCode = address.district
        var isHaveTag = false

        if (areaCode != null && areaCode != 0)
            getDataByID(
                "" + areaCode, address.detailAddress,
                findViewById(R.id.address_tv),
                findViewById(R.id.oil_name_Address_tv)
            )
        else
            isHaveTag = true

        if (isHaveTag) {
            isHaveTag = false
            areaCode = address.city
            if (areaCode != null && areaCode != 0) {
                getDataByID(
                    areaCode.toString(), address.detailAddress, findViewById(R.id.address_tv),
                    findViewById(R.id.oil_name_Address_tv)
                )
            } else {
                isHaveTag = true
            }


        }

        if (isHaveTag) {
            findViewById<TextView>(R.id.address_tv).text = address.detailAddress
            findViewById<TextView>(R.id.oil_name_Address_tv).text = address.detailAddress
        }

        // Name and masked phone are shown. The address rows only become visible when both receiver
        // and phone are present.
        findViewById<TextView>(R.id.address_tv).setTextColor(resources.getColor(R.color.color_222222))
        findViewById<TextView>(R.id.name_et).text = address.receiver
        address.receiverPhone?.let {
            findViewById<TextView>(R.id.tel_et).text = hindPhone(it)
        }

        if (address.receiver != null && address.receiverPhone != null) {

            findViewById<RelativeLayout>(R.id.address_ll).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.phoneLL).visibility = VISIBLE
            findViewById<View>(R.id.line4).visibility = VISIBLE
            findViewById<View>(R.id.line5).visibility = VISIBLE
            findViewById<View>(R.id.view3).visibility = VISIBLE

        }
        deliveryInfo.deliveryDistrict = address.district

        // The city name arrives asynchronously and is written into deliveryInfo only when the
        // lookup returns.
        AddressManager.instance.getAddressByCityId(
            address.city.toString(),
            "address_tag"
        ).observe(this) {
            val component = it["cityName"]
            deliveryInfo.deliveryCityName = component?.name
        }

        // deliveryInfo keeps these raw address fields until applyOil sends them. applyOil checks
        // that the address, receiver and phone are not empty.
        deliveryInfo.deliveryCity = address.city
        deliveryInfo.deliveryProvince = address.province
        deliveryInfo.deliveryReceiver = address.receiver
        deliveryInfo.deliveryReceiverPhone = address.receiverPhone
        deliveryInfo.deliveryLatitude = address.latitude
        deliveryInfo.deliveryLongitude = address.longitude
        deliveryInfo.deliveryAddress = address.detailAddress


        val detailAddress = address.detailAddress
        val latitude = address.latitude
        val longitude = address.longitude
        // Route drawing needs the address text and both coordinates. Otherwise deliveryPoint keeps the
        // previous address.
        if (detailAddress != null && latitude != null && longitude != null) {

            deliveryPoint = MapBean(
                latitude = latitude.toDoubleOrNull() ?: 0.0,
                longitude = longitude.toDoubleOrNull() ?: 0.0,
                oilDepotAddress = detailAddress
            )

            pickEmail()
        }

        findViewById<RelativeLayout>(R.id.address_ll).setBackgroundResource(R.drawable.round_white_no_corner)
        // The delivery-time config is checked again for the new city and may clear an already
        // chosen delivery window.
        getConfigTime()
    }

    /**
     * Draws the delivery route from depotPoint to deliveryPoint. With switchMap null the marker
     * goes on capacity_mapView, with "gaode" on emailMapView, and in both cases a line is added
     * only once deliveryPoint has non-zero coordinates. "luokuang" first refreshes the server
     * distance, then draws the route in the delivery WebView.
     */
    private fun pickEmail() {
        if (switchMap == null) {
            findViewById<MyMapView>(R.id.capacity_mapView).addMarker(depotPoint, "delivery")
            if (deliveryPoint.latitude != 0.0 && deliveryPoint.longitude != 0.0) {
                findViewById<MyMapView>(R.id.capacity_mapView).addLine(depotPoint, deliveryPoint)
            }
        } else {
            when (switchMap) {
                "gaode" -> {
                    findViewById<MyMapView>(R.id.emailMapView).addMarker(depotPoint, "delivery")
                    if (deliveryPoint.latitude != 0.0 && deliveryPoint.longitude != 0.0) {
                        findViewById<MyMapView>(R.id.emailMapView).addLine(depotPoint, deliveryPoint)

                    }
                }
                "luokuang" -> {
                    getDistributionAllocation()
                    if (deliveryPoint.latitude != 0.0 && deliveryPoint.longitude != 0.0) {
                        LKMapH5ViewUtil.deliveryPickupRoutePoints(
                            depotPoint,
                            deliveryPoint,
                            findViewById<WebView>(R.id.delivery_web)
                        )

                    }
                }
            }
        }
    }

    /**
     * Same distance request as startHttp, without the preselected-depot check; it is skipped
     * unless the depot label carries an OilDepotVO_1 tag.
     */
    private fun getDistributionAllocation() {
        findViewById<TextView>(R.id.oil_area_et)?.let {
            it.tag?.takeIf { tag -> tag is OilDepotVO_1 }?.let { oil ->
                val param = DeliveryDrivingParam()
                param.latitude = NumbersUtils.getRoundFive(deliveryPoint.latitude.toString()).toString()
                param.longitude = NumbersUtils.getRoundFive(deliveryPoint.longitude.toString()).toString()
                param.oilDepotCode = (oil as OilDepotVO_1).oilDepotId
                viewModel.getDistance(param).observe(this) { rsp ->
                    rsp?.let {
                        it.toString().takeIf { it2 -> it2.isNotBlank() }?.let { it1 ->

                            mileage = it1.toString()
                            findViewById<TextView>(R.id.mile)?.setText(it1.toString())
                            if (type == 2) {
                                getPickupPayCost()
                            }
                        }
                    }
                }
            }
        }
    }

    fun initCityAndDepot(data: SellerVO, listAll: MutableList<SellerVO>?) { //type  1：自提，2：配送
        // The seller and its first city go into param before anything else, so the city in param
        // is the first city even when the preselected depot is in another city.
        param.sellerId = data.sellerId
        param.sellerName = data.sellerName
        param.city = data.cityList?.get(0)?.city
        param.cityName = data.cityList?.get(0)?.cityName

        if (type == 1) {
            oilSelf = data
        } else {
            oilDelivery = data
        }
        // All three option sets are rebuilt from scratch on every call. City names are added once
        // each, in first-seen order.
        cityOptions.clear()
        oilDepotOptions.clear()
        oilDepotByName.clear()

        data.cityList?.forEach {
            if (!cityOptions.contains(it.cityName)) {
                it.cityName?.let { name -> cityOptions.add(name) }
            }
        }

        // Without listAll, depot options come only from this seller. A preselected depot sets the
        // label, tag and stock for each city entry containing it; otherwise stock loads for the
        // seller's first depot.
        if (listAll == null) {
            for (cityIndex in data.cityList!!.indices) {
                data.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                    if (!oilDepotOptions.contains(it.oilDepotName)) {
                        val name = it.oilDepotName ?: return@forEach
                        if (!oilDepotByName.containsKey(name)) {
                            oilDepotByName[name] = it
                        }
                        oilDepotOptions.add(name)
                    }
                }
            }

            if (oildepotid.isNotBlank()) {
                for (cityIndex in data.cityList!!.indices) {
                    data.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                        if (oildepotid == it.oilDepotId) {


                            findViewById<TextView>(R.id.oil_area_et).text =
                                it.oilDepotName ?: ""
                            findViewById<TextView>(R.id.oil_area_et).setTextColor(
                                resources.getColor(
                                    R.color.color_222222
                                )
                            )
                            findViewById<TextView>(R.id.oil_area_et).tag = it
                            val oilDepotId = it.oilDepotId
                            val sellerId = data.sellerId

                            if (oilDepotId != null && sellerId != null) {
                                getPickupStock(oilDepotId, sellerId)
                            }
                        }
                    }
                }
            } else {
                val oilDepotId = data.cityList?.get(0)?.oilDepotList?.get(0)?.oilDepotId
                val sellerId = data.sellerId
                if (oilDepotId != null && sellerId != null) {
                    getPickupStock(oilDepotId, sellerId)
                }
            }
        } else {
            for (seller in listAll) {
                for (cityIndex in seller.cityList!!.indices) {
                    seller.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                        if (!oilDepotOptions.contains(it.oilDepotName)) {
                            val name = it.oilDepotName ?: return@forEach
                            if (!oilDepotByName.containsKey(name)) {
                                oilDepotByName[name] = it
                            }
                            oilDepotOptions.add(name)
                        }
                    }
                }

                if (oildepotid.isNotBlank()) {
                    for (cityIndex in seller.cityList!!.indices) {
                        seller.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                            if (oildepotid == it.oilDepotId) {
                                val oilDepotId = it.oilDepotId
                                val sellerId = seller.sellerId

                                if (oilDepotId != null && sellerId != null) {
                                    getPickupStock(oilDepotId, sellerId)
                                }
                            }
                        }
                    }
                } else {
                    val oilDepotId = data.cityList?.get(0)?.oilDepotList?.get(0)?.oilDepotId
                    val sellerId = data.sellerId
                    if (oilDepotId != null && sellerId != null) {
                        getPickupStock(oilDepotId, sellerId)
                    }
                }
            }
        }

        for (cityIndex in data.cityList!!.indices) {
            data.cityList?.get(cityIndex)?.oilDepotList?.forEach { }
        }
    }

    /**
     * Seller names become the "shop" options. The seller chosen has both the depot oildepotid and
     * the id sellerid, otherwise the first one. The list must not be empty, because sellerList[0]
     * is read first. return@forEach only ends the current depot loop, so a later matching seller
     * overwrites an earlier one.
     */
    private fun initString(sellerList: MutableList<SellerVO>) {
        sellerOptions.clear()
        for (seller in sellerList) {
            seller.sellerName?.let { sellerOptions.add(it) }
        }
        var seller = sellerList[0]
        sellerList.forEach { vo ->

            for (cityIndex in vo.cityList!!.indices) {
                vo.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                    if (oildepotid == it.oilDepotId) {
                        if (sellerid == vo.sellerId) {
                            seller = vo
                            return@forEach
                        }
                    }
                }
            }
        }

        initCityAndDepot(seller, null)//带着ID初始化

    }

    /**
     * Loads the buyer's stock for one depot and seller under the current type. An empty result
     * hides that type's oil block and returns, leaving canPickNum and the model data from the
     * previous depot. Otherwise the first record sets the defaults and the records are grouped
     * into modelMap.
     */
    private fun getPickupStock(oilDepotId: String, sellerId: String) {
        Log.e("123321231", "${oilDepotId}-${sellerId}")
        viewModel.getPickupStock(buyerId, type, oilDepotId, sellerId).observe(this) { _list ->
            var list = _list
            if (list.isEmpty()) {
                when (type) {
                    1 -> {
                        findViewById<LinearLayout>(R.id.selfOilLL).visibility = GONE
                    }
                    2 -> {
                        findViewById<LinearLayout>(R.id.deliveryOilLL).visibility = GONE
                        findViewById<View>(R.id.deliveryView).visibility = GONE
                        findViewById<LinearLayout>(R.id.countLayout)
                            .setBackgroundResource(R.drawable.round_white_bg_corner)

                    }
                }

                return@observe
            }

            var oilType: String? = null
            list[0].oilType?.let {
                oilType = it.getOilType()
            }
            // The key joins the oilType label with the model. Example: label "A" and model "B"
            // give "A_B"; a null oilType gives "null_B", because a string template prints null as
            // "null".
            val oilModelAndOilType = "${oilType}_${list[0].oilModel}"

            val pick_num_txt = getString(
                R.string.total_ton_1,
                StringUtil.getString(list[0].availQuantity.toString()),
                list[0].unit.getUnitType()
            )
            // The first record's quantity becomes the limit, and its unit sets the input filters
            // through changeUnit.
            list[0].availQuantity?.let {
                canPickNum = it.toDouble()
            }
            modelSelect = oilModelAndOilType
            pickupCostParam.unit = list[0].unit //补充液体体积参数

            param.oilType = list[0].oilType
            param.oilModel = list[0].oilModel

            pickupCostParam.oilType = list[0].oilType
            pickupCostParam.oilModel = list[0].oilModel
            param.unit = list[0].unit
            changeUnit(list[0].unit)


            when (type) {
                1 -> {
                    findViewById<TextView>(R.id.oilModel_tv).text = oilModelAndOilType
                    findViewById<TextView>(R.id.total_tv).text = pick_num_txt
                    // The model arrow shows whenever two or more records return, even if they all
                    // share one key.
                    if (list.size >= 2) {
                        findViewById<ImageView>(R.id.press_oilModel).visibility = VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.press_oilModel).visibility = GONE
                    }


                }
                2 -> {
                    findViewById<TextView>(R.id.delivery_oilModel_tv).text = oilModelAndOilType
                    findViewById<TextView>(R.id.delivery_total_tv).text = pick_num_txt

                    if (list.size >= 2) {
                        findViewById<ImageView>(R.id.delivery_press_oilModel).visibility =
                            VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.delivery_press_oilModel).visibility = GONE
                    }


                }
            }

            modelMap.clear()
            modelList.clear()
            selfUnit.clear()
            for (i in list.indices) {
                var oilType: String? = null
                list[i].oilType?.let {
                    oilType = it.getOilType()
                }
                val oilModelAndOilType = "${oilType}_${list[i].oilModel}"
                val units = arrayListOf<UnitVo>()
                var str = StringUtil.getString(list[i].availQuantity.toString()).toString()
                str += list[i].unit.getUnitType()
                var uvo: UnitVo? = null
                // A UnitVo is built only when both quantity and unit exist. Its label is the
                // quantity text followed by the unit label from getUnitType.
                if (list[i].availQuantity != null && list[i].unit != null) {
                    uvo = UnitVo(list[i].availQuantity!!, list[i].unit!!, str)
                }
                // Records with the same "type_model" key merge into one entry. Its unit list keeps
                // every unit in order. Example: three records for one key with
                // units A, B and C end as [A, B, C].
                if (modelMap.containsKey(oilModelAndOilType)) {
                    val dto = modelMap[oilModelAndOilType]!!
                    dto.unitList?.forEach { u -> u?.let { units.add(it) } }
                    if (uvo != null) {
                        units.add(uvo)
                    }
                    dto.unitList = units
                } else {
                    if (uvo != null) {
                        units.add(uvo)
                    }
                    // The first record for a key becomes that key's entry in modelMap and holds
                    // the unit list for the key.
                    list[i].unitList = units
                    modelMap[oilModelAndOilType] = list[i]
                    modelList.add(oilModelAndOilType)
                }
            }
            // The unit picker starts with the units of the first record's key, the same key kept
            // in modelSelect.
            for ((k, _) in modelMap) {
                if (oilModelAndOilType == k) {
                    val unitDtoList = modelMap[k]!!.unitList ?: continue

                    for (j in unitDtoList.indices) {
                        selfUnit.add(unitDtoList[j].numUnit.toString())

                    }

                    break
                }
            }
        }
    }

    /**
     * While a finger is down on a map or WebView, the outer NestedScrollView is told not to
     * intercept touches, so the map can pan; ACTION_UP gives scrolling back to the page.
     */
    private fun initMap() {
        findViewById<MyMapView>(R.id.mapView).setOnScrollListener(object :
            MyMapView.OnScrollListener {
            override fun onScroll(action: Int) {
                if (action == MotionEvent.ACTION_UP) {
                    findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                        false
                    )
                } else {
                    findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                        true
                    )
                }
            }
        })
        findViewById<WebView>(R.id.self_web).setOnTouchListener { v, event ->
            return@setOnTouchListener scrollTouch(event)
        }
        findViewById<WebView>(R.id.delivery_web).setOnTouchListener { v, event ->
            return@setOnTouchListener scrollTouch(event)
        }
        findViewById<MyMapView>(R.id.emailMapView).setOnScrollListener(object :
            MyMapView.OnScrollListener {
            override fun onScroll(action: Int) {
                if (action == MotionEvent.ACTION_UP) {
                    findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                        false
                    )
                } else {
                    findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                        true
                    )
                }
            }
        })

        findViewById<MyMapView>(R.id.emailMapView).setOnResultBackListener(object :
            MyMapView.OnResultBackListener {
            // After a route result on emailMapView, the mileage comes from the server distance
            // request, built as in startHttp, and in delivery mode the fee is refreshed.
            override fun onResultBack(mile: Float) {
                this@PickUpOilAct.findViewById<TextView>(R.id.oil_area_et)?.let {
                    it.tag?.takeIf { tag -> tag is OilDepotVO_1 }?.let { oil ->
                        val param = DeliveryDrivingParam()
                        param.latitude = NumbersUtils.getRoundFive(deliveryPoint.latitude.toString())
                            .toString()
                        param.longitude = NumbersUtils.getRoundFive(deliveryPoint.longitude.toString())
                            .toString()
                        param.oilDepotCode = (oil as OilDepotVO_1).oilDepotId
                        viewModel.getDistance(param).observe(this@PickUpOilAct) { rsp ->
                            rsp?.let {
                                it.toString().takeIf { it2 -> it2.isNotBlank() }?.let { it1 ->

                                    mileage = it1.toString()
                                    Log.e("==============", "11111111111")
                                    findViewById<TextView>(R.id.mile)?.setText(it1.toString())
                                    if (type == 2) {
                                        getPickupPayCost()
                                        Log.e("==============", "11111111111")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })

    }

    private fun scrollTouch(event: MotionEvent): Boolean {
        //WebView 网页滑动与父容器 NestedScrollView滑动冲突问题
        if (event.action == MotionEvent.ACTION_UP) {
            findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                false
            )
        } else {
            findViewById<NestedScrollView>(R.id.nestedScrollView).requestDisallowInterceptTouchEvent(
                true
            )
        }
        // Returning false lets the WebView still handle the touch itself after the parent's
        // intercept flag is set.
        return false
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)

        // Each branch compares the clicked view with a view looked up by id. Views not listed do
        // nothing.
        when (v) {


            findViewById<View>(R.id.pick_oil) -> {
                CountUtil.sendDataForStatistics(this, "oil_apply_btn_click")
                applyOil()
            }

            // Shows or hides the map for the current type: the MyMapView for "gaode", the WebView
            // for "luokuang", and the MyMapView when no config has arrived. With an unknown
            // switchMap value nothing toggles, but handledByMapSetting is still set.
            findViewById<View>(R.id.iv_map) -> {
                // handledByMapSetting records that a configured map type handled the toggle. Otherwise
                // the native map view is toggled.
                var handledByMapSetting = false
                when (type) {

                    1 -> {
                        if (switchMap != null) {
                            when (switchMap) {
                                "gaode" -> {
                                    if (findViewById<MyMapView>(R.id.mapView).visibility == View.VISIBLE) {
                                        findViewById<MyMapView>(R.id.mapView).visibility = View.GONE
                                    } else {
                                        findViewById<MyMapView>(R.id.mapView).visibility =
                                            View.VISIBLE
                                    }
                                }
                                "luokuang" -> {
                                    if (findViewById<WebView>(R.id.self_web).visibility == View.VISIBLE) {
                                        findViewById<WebView>(R.id.self_web).visibility = View.GONE
                                    } else {
                                        findViewById<WebView>(R.id.self_web).visibility =
                                            View.VISIBLE
                                    }
                                }
                            }
                            handledByMapSetting = true
                        }


                        if (!handledByMapSetting) {
                            if (findViewById<MyMapView>(R.id.mapView).visibility == View.VISIBLE) {
                                findViewById<MyMapView>(R.id.mapView).visibility = View.GONE
                            } else {
                                findViewById<MyMapView>(R.id.mapView).visibility = View.VISIBLE
                            }
                        }
                    }
                    2 -> {
                        if (switchMap != null) {
                            when (switchMap) {
                                "gaode" -> {
                                    if (findViewById<MyMapView>(R.id.emailMapView).visibility == View.VISIBLE) {
                                        findViewById<MyMapView>(R.id.emailMapView).visibility =
                                            View.GONE
                                    } else {
                                        findViewById<MyMapView>(R.id.emailMapView).visibility =
                                            View.VISIBLE
                                    }
                                }
                                "luokuang" -> {
                                    if (findViewById<WebView>(R.id.delivery_web).visibility == View.VISIBLE) {
                                        findViewById<WebView>(R.id.delivery_web).visibility = View.GONE
                                    } else {
                                        findViewById<WebView>(R.id.delivery_web).visibility =
                                            View.VISIBLE
                                    }
                                }
                            }
                            handledByMapSetting = true
                        }

                        if (!handledByMapSetting) {
                            if (findViewById<MyMapView>(R.id.emailMapView).visibility == View.VISIBLE) {
                                findViewById<MyMapView>(R.id.emailMapView).visibility = View.GONE
                            } else {
                                findViewById<MyMapView>(R.id.emailMapView).visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // The icon and the label open the same depot picker. selectType tells the shared
            // listener which field the choice is for.
            findViewById<View>(R.id.iv_area_et) -> {
                selectUnit(oilDepotOptions, "oil_depot")
            }
            findViewById<View>(R.id.oil_area_et) -> {
                selectUnit(oilDepotOptions, "oil_depot")
            }
            findViewById<View>(R.id.e_time) -> {
                selectDate()
            }

            findViewById<View>(R.id.cl_pick_time) -> {
                selectDate()
            }

            findViewById<View>(R.id.address_tv) -> {
                // The dialog is opened with an empty callback, so choosing in it does not change
                // the form from here.
                DialogUtil.showDialog(this) { }
            }
            findViewById<View>(R.id.city_et) -> {
                selectUnit(cityOptions, "city")
            }
            findViewById<View>(R.id.shop_et) -> {
                selectUnit(sellerOptions, "shop")
            }
            findViewById<View>(R.id.go_pick_oil) -> {
                ARouter.getInstance().build("/main/mainActivity")
                    .navigation()
            }
            findViewById<View>(R.id.more_shop) -> {
                ARouter.getInstance().build(
                    "/home/OilMallListActivity"
                ).navigation()
            }
            // The count picker shows countList, which stays empty until getDeliveryCount returns.
            findViewById<View>(R.id.count) -> {
                selectUnit(countList, "count")
            }
            findViewById<View>(R.id.delivery_press_oilModel) -> {
                selectUnit(modelList, "viewtypemodel")
            }
            findViewById<View>(R.id.delivery_press_unit) -> {
                selectUnit(selfUnit, "unit")
            }

            findViewById<View>(R.id.press_oilModel) -> {
                selectUnit(modelList, "viewtypemodel")
            }
            findViewById<View>(R.id.press_unit) -> {
                selectUnit(selfUnit, "unit")
            }
            findViewById<View>(R.id.nameLayout) -> {
                startActivity(Intent(this, SelectPickerAct::class.java))

            }

            findViewById<View>(R.id.transportLayout) -> {

                extractedDialog()
            }

            findViewById<View>(R.id.addressLayout) -> {
                ARouter.getInstance().build("/address/SelectDeliveryAddressActivity")
                    .withString("from", "order")
                    .navigation()
            }

            findViewById<View>(R.id.oilPickupLayout) -> {


                selectSelfPickupDate()
            }


        }
    }

    /**
     * The first dialog action checks the storage permission before opening the picker for slot
     * one; the second opens the picker for slot two directly. Both pickers allow camera and
     * preview and return at most one image, which comes back in onActivityResult.
     */
    private fun extractedDialog() {


        if (transportNoDialog == null) {
            transportNoDialog = TransportNoFragmentDialog({

                checkFilePermission()

            }, {

                ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(false)  //设置是否单选
                    .setMaxSelectCount(1) // 图片的最大选择数量，小于等于0时，不限数量。默认1
                    .canPreview(true)
                    .start(this, REQUEST_TRANSPORT_TWO_CODE)


            }, this, "")
        }

        transportNoDialog?.show()
    }

    /**
     * The picked item and the selectType tag go to PickUpOilActSelectUnitListener, which receives
     * this activity.
     */
    private fun selectUnit(optionsItems: List<String>, selectType: String) {
        SelectItemUtil().showPickerItem(this, optionsItems, PickUpOilActSelectUnitListener(selectType, this))
    }

    /**
     * Finds the unit entry whose label equals the picked text under modelSelect. It sets the unit
     * in both requests, swaps the input filters and makes that entry's quantity the new limit. A
     * label not found changes nothing.
     */
    fun getUnit(pick: String) {
        for ((k, _) in modelMap) {
            if (modelSelect == k) {
                val unitDtoList = modelMap[k]!!.unitList ?: continue
                for (j in unitDtoList.indices) {
                    if (pick == unitDtoList[j].numUnit) {
                        param.unit = unitDtoList[j].unit

                        pickupCostParam.unit = unitDtoList[j].unit //补充液体体积参数

                        changeUnit(unitDtoList[j].unit)
                        canPickNum = unitDtoList[j].availQuantity.toDouble()
                    }
                }
            }
        }
    }

    /**
     * Units compare without case, so "l" and "L" match. "L" limits the text to 20 characters, "T"
     * uses EditInputFilter(20), and any other unit keeps the filters that were there.
     */
    private fun changeUnit(unit: String?) {
        when (unit?.uppercase()) {
            "L" -> {

                findViewById<EditText>(R.id.number_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findViewById<EditText>(R.id.number_et).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                findViewById<EditText>(R.id.delivery_number_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findViewById<EditText>(R.id.delivery_number_et).filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(20))


            }
            "T" -> {
                findViewById<EditText>(R.id.number_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findViewById<EditText>(R.id.number_et).filters =
                    arrayOf<InputFilter>(EditInputFilter(20))
                findViewById<EditText>(R.id.delivery_number_et).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findViewById<EditText>(R.id.delivery_number_et).filters =
                    arrayOf<InputFilter>(EditInputFilter(20))
            }
        }
    }

    /**
     * Applies the picked model key to both requests and rebuilds the unit labels. The limit
     * becomes the availQuantity of the key's first record, not the total of its units. The fee is
     * refreshed afterwards.
     */
    fun changeModelType(pick: String) {
        selfUnit.clear()
        for ((k, _) in modelMap) {
            if (pick == k) {
                param.oilModel = modelMap[k]!!.oilModel
                param.oilType = modelMap[k]!!.oilType
                param.unit = modelMap[k]!!.unit
                if (modelMap[k]!!.unitList != null) {
                    val dtos = modelMap[k]!!.unitList
                    for (dto in dtos!!) selfUnit.add(dto!!.numUnit.toString())
                }

                modelMap[k]!!.availQuantity?.let {
                    canPickNum = it.toDouble()
                }

                pickupCostParam.unit = modelMap[k]!!.unit  //补充液体体积参数

                pickupCostParam.oilModel = modelMap[k]!!.oilModel
                pickupCostParam.oilType = modelMap[k]!!.oilType

                getPickupPayCost()
            }
        }
    }

    /**
     * For the picked city, rebuilds the depot options and name map, selects the first depot in the
     * label and tag, and loads its stock. The city is also written into param.
     */
    fun changeDepot(pick: String, seller: SellerVO) {
        seller.cityList?.forEach {
            if ((pick == it.cityName)) {

                param.city = it.city
                param.cityName = it.cityName

                oilDepotOptions.clear()
                oilDepotByName.clear()
                it.oilDepotList?.let { depots ->
                    depots.forEach {
                        it.oilDepotName?.let { oilDepot ->
                            if (!oilDepotOptions.contains(it.oilDepotName)) {
                                oilDepotOptions.add(it.oilDepotName ?: "")
                            }
                        }
                        it.oilDepotName?.let { oilDepot ->
                            if (!oilDepotByName.containsKey(oilDepot)) {
                                oilDepotByName[oilDepot] = it
                            }
                        }
                    }
                    findViewById<TextView>(R.id.oil_area_et).text = oilDepotOptions[0]
                    findViewById<TextView>(R.id.oil_area_et).tag = oilDepotByName[oilDepotOptions[0]]

                    val oilDepotId = depots[0].oilDepotId
                    val sellerId = seller.sellerId

                    if (oilDepotId != null && sellerId != null) {
                        getPickupStock(oilDepotId, sellerId)
                    }
                }
            }
        }
    }

    /**
     * Matches the picked name against every depot of the seller, across all cities. Each match
     * updates the map and params through initMapAndDetail and loads stock, so duplicate names
     * trigger more than one load.
     */
    fun changeOilDepot(pick: String, data: SellerVO) {
        data.cityList?.forEach {
            it.oilDepotList?.forEach {
                if ((pick == it.oilDepotName)) {

                    initMapAndDetail(it)

                    val oilDepotId = it.oilDepotId
                    val sellerId = data.sellerId
                    if (oilDepotId != null && sellerId != null) {
                        getPickupStock(oilDepotId, sellerId)
                    }
                }
            }
        }
    }

    /**
     * Keeps the area's aging as the picker offset. When the area has no aging, or it differs from
     * the int stored under "time", the chosen delivery window is cleared. Example: stored 4 and
     * aging 6 clear it.
     */
    private fun getConfigTime() {
        viewModel.getByArea(deliveryCity).observe(this) {
            if (it != null) {
                it.aging?.let { aging -> hour = aging }
                val decodeInt = MyMMKV.getMmkv().decodeInt("time")
                if (it.aging == null || decodeInt != it.aging) {
                    findViewById<TextView>(R.id.tv_time)?.setText("")
                    deliveryTime = ""

                    findViewById<TextView>(R.id.e_time).hint = "选择配送时段"
                    findViewById<TextView>(R.id.e_time).setText("")
                }
            }
        }
    }

    /**
     * The label shows the day form, while param keeps the full date from formatSecond. applyOil
     * checks the label, not the param value.
     */
    private fun selectSelfPickupDate() {
        DatePickUtil().initPickerView1(this, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                findViewById<TextView>(R.id.tv_subscribePickupTime).text = formatDay_(date)
                param.subscribePickupTime = date.formatSecond()
            }
        })
    }


    private fun selectDate() {


        // pickupCostParam.pickupTime is set for both types, but the delivery branch alone
        // validates the time and fills the window. getPickupPayCost overwrites it with
        // deliveryTime for delivery.
        DatePickUtil().initPickerView(this, hour, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                pickupCostParam.pickupTime = date.formatSecond()

                var calender: Calendar = Calendar.getInstance()

                // The current time is truncated to the hour. Example: at 10:47 the limit is 10:00,
                // so a 10:00 pick is accepted and 09:00 is rejected. The value stored under
                // "timestamp" in MMKV acts as a second lower limit.
                val nowTime: String =
                    SimpleDateFormat("yyyy-MM-dd HH:00").format(calender.getTime())

                val clickTime = date.formatH()

                if (type == 2) {
                    if (clickTime.stringDateToLong() < nowTime.stringDateToLong()
                        || clickTime.stringDateToLong() < MyMMKV.getMmkv()
                            .decodeLong("timestamp")
                    ) {

                        findViewById<TextView>(R.id.tv_time)?.let {
                            it.text = ""
                        }
                        deliveryTime = ""

                        findViewById<TextView>(R.id.e_time).hint = "选择配送时段"
                        findViewById<TextView>(R.id.e_time).setText("")
                        toast("不能选择早于当前时间")
                        return
                    }
                    findViewById<TextView>(R.id.e_time).text = date.formatH()

                    // The window ends six hours after the start. Example: 20:00 gives an end of
                    // 02:00, with Calendar moving the date forward. The end text is kept in the
                    // label's tag for the fee request and for applyOil.
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    calendar.add(Calendar.HOUR, 6)
                    val endDate = calendar.time


                    val time = endDate.formatH()

                    findViewById<TextView>(R.id.tv_time)?.let {
                        it.text = "至 ${time}"
                    }
                    findViewById<TextView>(R.id.tv_time)?.let {
                        it.tag = time
                    }


                    findViewById<TextView>(R.id.e_time).setTextColor(
                        resources.getColor(
                            R.color.color_222222
                        )
                    )


                    deliveryTime = date.formatSecond()
                }

                Log.i("cost", "--PickupPayCost--selectDate")
                getPickupPayCost()
            }
        })
    }

    /**
     * Does nothing until a quantity is set. For delivery it adds the start time, the window end
     * from the tv_time tag and the mileage. The response goes to the labels of the type current
     * when it arrives, with each total shown to two digits or "0" when missing.
     */
    fun getPickupPayCost() {
        if (this.pickupCostParam.totalPickupQuantity == null || this.pickupCostParam.totalPickupQuantity == 0) {
            return
        }
        if (this.type == 2) {
            pickupCostParam.pickupTime = deliveryTime
            pickupCostParam.pickupEndTime = findViewById<TextView>(R.id.tv_time)?.let { it.tag }?.toString()
            pickupCostParam.mileage = mileage
        }
        pickupCostParam.frontPickupWay = type

        viewModel.getPickupPayCost(pickupCostParam).observe(this) {
            when (type) {

                1 -> {
                    costRspSelf = it
                    findViewById<TextView>(R.id.stock_free).text =
                        "￥${it.otStoreCostInfo?.totalCost?.let { cost -> StringUtil.getString(cost.twoDigst()) } ?: "0"}"
                }

                2 -> {
                    costRsp = it
                    findViewById<TextView>(R.id.stock_free2).text =
                        "￥${it.otStoreCostInfo?.totalCost?.let { cost -> StringUtil.getString(cost.twoDigst()) } ?: "0"}"
                    findViewById<TextView>(R.id.free_money).text =
                        "￥${it.logiCostInfo?.totalCost?.let { cost -> StringUtil.getString(cost.twoDigst()) } ?: "0"}"
                }
            }
        }
    }

    /**
     * Needs the model, a numeric oil type and a unit already in param. The returned count becomes
     * the label text, both requests' deliveryCount and the picker choices, then the fee is
     * refreshed.
     */
    private fun getDeliveryCount(quantity: Number) {
        val model = param.oilModel ?: return
        // This local oilType is the oil type, not the pickup mode. Any missing field skips the
        // count request.
        val oilType = param.oilType?.toInt() ?: return
        val unit = param.unit ?: return


        viewModel.getDeliveryCount(model, oilType, quantity, unit).observe(this) { it ->

            findViewById<TextView>(R.id.count).text = "${it}辆"


            pickupCostParam.deliveryCount = it
            deliveryInfo.deliveryCount = it

            countList = SelectItemUtil().getNumHundred(it!!)

            getPickupPayCost()
        }
    }

    /**
     * Checks the current mode's inputs in order and stops at the first failure with a toast. When
     * all pass it adds buyer and delivery data, shows the loading dialog, submits param and opens
     * ConfirmPickOilAct with the type, mileage and response.
     */
    private fun applyOil() {
        when (type) {
            1 -> {
                val num =
                    findViewById<EditText?>(R.id.number_et)?.text?.toString()?.takeIf { it.isNotBlank() }
                if (num == null) {
                    toast("请输入提油数量")
                    return
                }
                // The limit check runs before the zero check, and both compare the raw text value,
                // so a quantity typed without closing the keyboard is still checked against
                // canPickNum.
                val nums = num.toDouble()
                if (nums > canPickNum) {
                    toast("可提油库存不足")
                    return
                }
                if (nums == 0.0) {
                    toast("提油数量不能为0")
                    return
                }


                val pickupTime = findViewById<TextView>(R.id.tv_subscribePickupTime).text.toString()
                if (Utils().isEmpty(pickupTime)) {
                    toast("请选择预约提油时间")
                    return
                }


                if (selecPickertList.size == 0) {
                    toast("请选择提油信息")
                    return
                }
                // The id list is rebuilt on each attempt, so retries do not add duplicate ids.
                // Pickers without an id are left out.
                param.pickupInfoIdList = arrayListOf()

                for (info in selecPickertList) {
                    info.pickupInfoId?.let {
                        param.pickupInfoIdList?.add(it)
                    }
                }

                param.transportNo = findViewById<TextView>(R.id.oil_tv_transport_no).text.toString().trim()
                param.transportVouchers = transportVouchers

                param.remark = findViewById<EditText>(R.id.remark_et).text.toString()


            }

            2 -> {
                val num =
                    findViewById<EditText?>(R.id.delivery_number_et)?.text?.toString()
                        ?.takeIf { it.isNotBlank() }
                if (num == null) {
                    toast("请输入提油数量")
                    return
                }
                val nums = num.toDouble()
                if (nums > canPickNum) {
                    toast("可提油库存不足")
                    return
                }
                if (nums == 0.0) {
                    toast("提油数量不能为0")
                    return
                }

                if (Utils().isEmpty(deliveryTime)) {
                    toast("提油时间不能为空")
                    return
                }

                deliveryInfo.pickupTime = deliveryTime

                // The end time is the tv_time tag text with ":00" appended, so it carries a
                // seconds part.
                deliveryInfo.pickupEndTime =
                    findViewById<TextView>(R.id.tv_time)?.tag?.toString() + ":00"
                if (Utils().isEmpty(deliveryInfo.deliveryAddress)) {
                    toast("请输入配送地址")
                    return
                }
                if (Utils().isEmpty(deliveryInfo.deliveryReceiver)) {
                    toast("请输入名字")
                    return
                }
                if (Utils().isEmpty(deliveryInfo.deliveryReceiverPhone)) {
                    toast("请输入联系电话")
                    return
                }
                param.remark = findViewById<EditText>(R.id.remark2).text.toString()
            }
        }


        // deliveryInfo is attached for both modes; in self pickup it holds whatever the last
        // address filled in.
        param.buyerId = buyerId
        param.buyerName = buyerName
        param.deliveryInfo = deliveryInfo


        param.frontPickupWay = type
        initLoadingDialog()
        // hideLoading runs only on success here; requestError covers the failure path.
        viewModel.applyOil(param).observe(this) {
            hideLoading()
            val intent =
                Intent(this@PickUpOilAct, ConfirmPickOilAct::class.java)
            intent.putExtra("pickType", type)
            intent.putExtra("mileage", mileage)
            intent.putExtra("oilPickNum", it.toString())
            startActivity(intent)

        }

    }

    /**
     * With data given, its first depot's stock is loaded and it becomes the seller. Otherwise the
     * seller with both oildepotid and sellerid is found, or the first one. The shop and city
     * labels are set from that seller.
     */
    fun initTitleData(list: MutableList<SellerVO>, data: SellerVO?) {
        var seller = list[0]
        data?.let {
            val oilDepotId = it.cityList?.get(0)?.oilDepotList?.get(0)?.oilDepotId
            val sellerId = it.sellerId
            if (oilDepotId != null && sellerId != null) {
                getPickupStock(oilDepotId, sellerId)
            }
            seller = it
        } ?: let {
            list.forEach { vo ->

                for (cityIndex in vo.cityList!!.indices) {
                    vo.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                        if (oildepotid == it.oilDepotId) {
                            if (sellerid == vo.sellerId) {
                                seller = vo
                                return@forEach
                            }

                        }
                    }
                }

            }


        }
        findViewById<TextView>(R.id.shop_et).text = seller.sellerName
        findViewById<TextView>(R.id.city_et).text = seller.cityList?.get(0)?.cityName ?: ""
        findViewById<TextView>(R.id.city_et).setTextColor(resources.getColor(R.color.color_222222))
        /**
         * 判断是否在改司卖家下存在该油厂ID
         */
        if (oildepotid.isNotBlank() && data == null) {
            for (cityIndex in seller.cityList!!.indices) {
                seller.cityList?.get(cityIndex)?.oilDepotList?.forEach {
                    if (oildepotid == it.oilDepotId) {
                        initMapAndDetail(it)
                        findViewById<TextView>(R.id.city_et).text = seller.cityList?.get(cityIndex)?.cityName ?: ""
                        findViewById<TextView>(R.id.oil_area_et).text =
                            it.oilDepotName ?: ""
                        findViewById<TextView>(R.id.oil_area_et).setTextColor(
                            resources.getColor(
                                R.color.color_222222
                            )
                        )
                        findViewById<TextView>(R.id.oil_area_et).tag = it
                        return@forEach
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.oil_area_et).text =
                seller.cityList?.get(0)?.oilDepotList?.get(0)?.oilDepotName ?: ""

            findViewById<TextView>(R.id.oil_area_et).tag =
                seller.cityList?.get(0)?.oilDepotList?.get(0)
            findViewById<TextView>(R.id.oil_area_et).setTextColor(
                resources.getColor(
                    R.color.color_222222
                )
            )

            Log.e("==============", "6666666666666666666")

            seller.cityList?.get(0)?.oilDepotList?.get(0)?.let {
                initMapAndDetail(it)
            }
        }
    }

    /**
     * Writes the depot into both requests and clears the current mode's map and quantity, so the
     * limit and fee start over. Missing address or coordinates stop here, leaving no marker and
     * depotPoint unchanged. Coordinates that fail to parse become 0.0.
     */
    private fun initMapAndDetail(depot: OilDepotVO_1) {
        pickupCostParam.oilDepotCode = depot.oilDepotId
        param.oilDepotId = depot.oilDepotId
        param.oilDepotName = depot.oilDepotName
        when (type) {
            1 -> {
                findViewById<MyMapView>(R.id.mapView).clearMap()
                findViewById<EditText>(R.id.number_et)?.setText("")
            }

            2 -> {
                findViewById<MyMapView>(R.id.emailMapView)?.clearMap()
                findViewById<EditText>(R.id.delivery_number_et)?.setText("")
            }
        }

        val oilDepotAddress = depot.oilDepotAddress
        val latitude = depot.latitude
        val longitude = depot.longitude
        when (type) {

            1 -> {
                if (oilDepotAddress == null || latitude == null || longitude == null) {
                    return
                }
                // Self pickup places a single depot marker; no route is drawn for this mode.
                val bean = MapBean(
                    latitude = latitude.toDoubleOrNull() ?: 0.0,
                    longitude = longitude.toDoubleOrNull() ?: 0.0,
                    oilDepotAddress = oilDepotAddress
                )
                if (switchMap == null) {
                    findViewById<MyMapView>(R.id.mapView).addMarker(bean, "self")
                } else {
                    when (switchMap) {
                        "gaode" -> {
                            findViewById<MyMapView>(R.id.mapView).addMarker(bean, "self")

                        }
                        "luokuang" -> {
                            LKMapH5ViewUtil.selfRoutePoint(
                                bean,
                                findViewById<WebView>(R.id.self_web)
                            )
                        }
                    }


                }
            }

            2 -> {
                if (oilDepotAddress == null || latitude == null || longitude == null) {
                    return
                }
                // depotPoint is the depot end of the delivery route; deliveryPoint holds the delivery address
                // set in showAddress.
                depotPoint = MapBean(
                    latitude = latitude.toDoubleOrNull() ?: 0.0,
                    longitude = longitude.toDoubleOrNull() ?: 0.0,
                    oilDepotAddress = oilDepotAddress
                )

                // Redraws the delivery route with the new depot. pickEmail only tests
                // deliveryPoint for zero coordinates, not depotPoint.
                pickEmail()
            }
        }
    }

    /**
     * WebViews and map views are resumed with the activity.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById<WebView>(R.id.self_web).onResume()
            findViewById<WebView>(R.id.delivery_web)?.onResume()
        }

        findViewById<MyMapView>(R.id.emailMapView)?.onResume()
        findViewById<MyMapView>(R.id.mapView)?.onResume()

    }

    /**
     * WebViews and map views are paused with the activity.
     */
    override fun onPause() {
        super.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findViewById<WebView>(R.id.self_web).onPause()
            findViewById<WebView>(R.id.delivery_web)?.onPause()
        }
        findViewById<MyMapView>(R.id.emailMapView)?.onPause()
        findViewById<MyMapView>(R.id.mapView)?.onPause()

    }

    /**
     * Timers are resumed before each WebView is destroyed, maps are cleared before onDestroy, and
     * the keyboard listener and pending address lookups for "address_tag" are removed.
     */
    override fun onDestroy() {
        super.onDestroy()

        findViewById<WebView>(R.id.delivery_web)?.resumeTimers()
        findViewById<WebView>(R.id.delivery_web)?.destroy()

        findViewById<WebView>(R.id.self_web)?.resumeTimers()
        findViewById<WebView>(R.id.self_web)?.destroy()

        findViewById<MyMapView>(R.id.mapView)?.clearMap()
        findViewById<MyMapView>(R.id.emailMapView)?.clearMap()

        findViewById<MyMapView>(R.id.mapView)?.onDestroy()
        findViewById<MyMapView>(R.id.emailMapView)?.onDestroy()


        BoardUtil.removeGlobalLayoutListener(this)

        CityData.getInstance().removeRequestByPageId("address_tag")

        // Cancels and drops the grid adapter's animators, found by casting the RecyclerView
        // adapter.
        findViewById<RecyclerView>(R.id.oil_RV)?.adapter?.let {
            (it as? HomeAdapter)?.run {
                val listAnimators = this.getObjectAnimators()
                listAnimators.forEach {
                    it.cancel()
                }
                listAnimators.clear()
            }
        }

    }


    /***********************文件上传**********************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the first path in "select_result" is used, and it is uploaded under the slot that
        // matches the request code.
        when (requestCode) {

            REQUEST_TRANSPORT_ONE_CODE -> {

                data?.let {

                    val selectResult = it.getStringArrayListExtra("select_result")

                    selectResult?.get(0)?.let {
                        upload(it, REQUEST_TRANSPORT_ONE_CODE)
                    }
                }

            }

            REQUEST_TRANSPORT_TWO_CODE -> {

                data?.let {

                    val selectResult =
                        data.getStringArrayListExtra("select_result")

                    selectResult?.get(0)?.let {
                        upload(it, REQUEST_TRANSPORT_TWO_CODE)
                    }
                }

            }


        }

        // The superclass gets the result after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The image is compressed before upload; a compression failure shows a toast and uploads
     * nothing. The request code string is the upload id and also the key in the result map.
     * Example: 5001 returns under "5001" and fills slot one.
     */
    private fun upload(url: String, requestCode: Int) {
        var upUrl: String? = null

        // If compression fails, upUrl stays null, no upload happens and a message is shown.
        try {
            upUrl = Compressor(AppLocalData.getInstance().mContext).compressToFile(File(url)).absolutePath
        } catch (e: Exception) {
            toast("图片处理失败，请重新选择")
        }

        upUrl?.let {
            viewModel.requestUploadFileById(
                File(it),
                requestCode.toString()
            )?.observe(this) { maps ->
                val map = maps as Map<String, String>

                if (map.containsKey(REQUEST_TRANSPORT_ONE_CODE.toString())) {
                    transportNoDialog?.setOneUrl(map.getValue(REQUEST_TRANSPORT_ONE_CODE.toString()))
                } else if (map.containsKey(REQUEST_TRANSPORT_TWO_CODE.toString())) {
                    transportNoDialog?.setTwoUrl(map.getValue(REQUEST_TRANSPORT_TWO_CODE.toString()))
                }
            }

        }


    }

    /**
     * With storage permission the picker opens at once for slot one. Otherwise an explanation
     * dialog, created once, is shown and the permission is requested. The grant and deny callbacks
     * only close that dialog, so the user must start the picker again.
     */
    private fun checkFilePermission() {
        if (EasyPermissions.hasPermissions(
                this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(false)  //设置是否单选
                .setMaxSelectCount(1) // 图片的最大选择数量，小于等于0时，不限数量。默认1
                .canPreview(true)
                .start(this, REQUEST_TRANSPORT_ONE_CODE)
        } else {
            if (topDialog == null) {
                topDialog = TopDialog(this)
                topDialog?.showDialog(
                    "示例应用申请访问相册权限",
                    "以便您能从相册选择图片上传，拒绝或取消授权不影响其他服务"
                )
            }
            topDialog?.show()
            EasyPermissions.requestPermissions(
                this,
                "该应用需要读取您的媒体权限",
                Constant.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passing the result to EasyPermissions is what calls onPermissionsGranted and
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        topDialog?.dismiss()

    }


    /**
     * A null exception only reaches the superclass; a non-null one shows its message and closes
     * the loading dialog opened by applyOil.
     */
    override fun requestError(baseException: BaseException?) {

        super.requestError(baseException)
        if (baseException != null) {
            toast(baseException.e.message.toString())
            hideLoading()
        }
    }

    /**
     * Tells the base activity which view model class backs the viewModel property used throughout
     * this screen.
     */
    override fun providerVMClass(): Class<SelfApplyOilModel> = SelfApplyOilModel::class.java


}
