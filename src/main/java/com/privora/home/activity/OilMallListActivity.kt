/*
 * Shows a paged, filterable list of oil products for purchase. Every filter (depot area, oil type
 * and model, brand, sort order) is kept in one request object, param. initData fills param either
 * from launch extras or from a location event, starts the brand and model lookups, and wires
 * pull-to-refresh and load-more to getGoodsData, which sends param to the view model and replaces
 * or extends the adapter data. Each picker writes its choice into param and a tab label, marks
 * that tab active through setDrawable, then calls refresh.autoRefresh so the list reloads from
 * page one.
 */
package com.privora.home.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.OilMallAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.SelectCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.home.R
import com.privora.home.viewmodel.OilMallListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlinx.android.synthetic.main.activity_oil_mall_list.*
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 油品购买列表页
 */
@Route(path = "/home/OilMallListActivity")
class OilMallListActivity : BaseViewModelActivity<OilMallListVM>() {

    /**
     * Created in initView; every list response in getGoodsData clears, sets or appends its data,
     * and onDestroy cancels its animators.
     */
    private lateinit var oilMallAdapter: OilMallAdapter
    /**
     * 0 means no code came with the launch extras, and initData then leaves the matching param
     * field untouched.
     */
    private var oilDepotProvinceCode: Int = 0
    private var oilDepotCityCode: Int = 0
    /**
     * "0" or "1" once the mandatory_login config answers, null before that; it is copied onto each
     * loaded record and checked when an item is tapped.
     */
    private var loginTag: String? = null
    /**
     * Read from the extras and handed to the adapter in initView.
     */
    private var isShowDistance: Boolean = false
    /**
     * When true, leaving this screen also opens the main route (see backEvent).
     */
    private var isBack: Boolean = false

    /**
     * Last page appended to the list: a refresh resets it to 1, and a load-more requests page + 1
     * but only increments it when that response arrives.
     */
    private var page = 1
    /**
     * Decides whether the next list response replaces the adapter data (true) or is appended to it
     * (false).
     */
    private var isRefresh = true
    /**
     * Picker source for the brand tab, filled by getOilBrandList with "全部品牌" first.
     */
    private val brandList = ArrayList<String>()
    /**
     * Labels shown by the sort picker; setSortMode matches these exact strings.
     */
    private val intellect = arrayListOf("智能排序", "距离优先", "价格优先")
    /**
     * Shown on the area tab and passed to getAddress; only the extras path in initData changes it.
     */
    private var cityName: String = "全国"
    private var latitude: String = ""
    private var longitude: String = ""
    /**
     * Province/city tree built once by startDataList and reused by later showCityPick calls.
     */
    private var addressData: ArrayList<CustomCityData>? = null
    private var oilModel:String?= null
    private var oilType:Int?= null

    /**
     * First picker column. Index i, for i ≥ 1, pairs with the remapped oilType i built in
     * getOilModel; for example index 3, "乙醇汽油", holds records whose type became 3.
     */
    private val options1Items = arrayListOf(
        "全部油品","汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青"
    )
    /**
     * Second picker column, one row per entry of options1Items; it stays empty until getOilModel
     * answers, and showPickerOil checks for that.
     */
    private val options2Items = ArrayList<MutableList<String>>()

    /**
     * The single request all filters write to; each fetch in getGoodsData sends it as it stands at
     * that moment.
     */
    private var param: OilResourceListReq = OilResourceListReq()

    override fun getLayoutId(): Int {
        return R.layout.activity_oil_mall_list
    }

    override fun initData() {
        // Resets all four tabs to the inactive look first, so the extras branch below can mark
        // only the filters it applies.
        clickTab()

        val corpNo = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        isBack = intent.getBooleanExtra("isBack", false)
        // Default sort before any extra or picker changes it.
        param.sortMode = OilType.INTELLECT_FIRST_ID
        // A cityName extra selects the path: with it, every filter comes from the launch extras;
        // without it, getLocation waits for a location fix. Kotlin's toString on a null String?
        // yields "null", which is why later checks compare against the text "null".
        if (!(Utils()).isEmpty((intent.getStringExtra("cityName") as String?).toString())) { //首页有筛选输入
            oilModel = (intent.getStringExtra("oilModel") as String?).toString()
            // toInt throws NumberFormatException if the extra is not a number; a missing extra
            // leaves oilType null.
            oilType = intent.getStringExtra("oil_type")?.toInt()
            cityName = (intent.getStringExtra("cityName") as String?).toString()
            latitude = (intent.getStringExtra("latitude") as String?).toString()
            oilDepotProvinceCode = intent.getIntExtra("provinceCode",0)
            oilDepotCityCode = intent.getIntExtra("cityCode", 0)
            longitude = (intent.getStringExtra("longitude") as String?).toString()
            val intellectSort = (intent.getStringExtra("intellectSort") as String?).toString()
            isShowDistance = intent.getBooleanExtra("isShowDistance", false)
            // Defaults to true, so the brand extra is applied unless the caller passes home_shop =
            // false.
            if (intent.getBooleanExtra("home_shop", true)) {
                oilBrand = (intent.getStringExtra("oilBrand") as String?).toString()
                if ((Utils()).isEmpty(oilBrand) && oilBrand == "null") {
                    tv_oil_brand_sort.text = "全部品牌"
                } else {
                    tv_oil_brand_sort.text = StringUtil.getStringNotNull(oilBrand)
                    // setOilBrand maps the name to a brand number; any name it does not list sets
                    // param.oilBrand to null.
                    setOilBrand(oilBrand = oilBrand!!)
                }
                setDrawable(tvStatus = tv_oil_brand_sort, rotation = 1)
            }
            // "全部油品" clears both type and model; "全部规格" keeps the type but clears the model; any
            // other value filters by both.
            if (!(Utils()).isEmpty(oilModel)) {
                if("全部油品" == oilModel){
                    param.oilModel = null
                    param.oilType = null
                }else{
                    param.oilType = oilType
                    if("全部规格" == oilModel){
                        param.oilModel = null
                    }else{
                        param.oilModel = oilModel
                    }
                }
                setDrawable(tvStatus = tv_oil_type, rotation = 1)
                tv_oil_type.text = oilModel
            }
            // "null" here means the intellectSort extra was absent.
            if ("null" == intellectSort) {
                tv_intellect_sort.text = "智能排序"
            } else {
                tv_intellect_sort.text = StringUtil.getStringNotNull(intellectSort)
                setSortMode(intellectSort)
                setDrawable(tvStatus = tv_intellect_sort, rotation = 1)
            }
            // A zero code leaves whatever param already holds.
            if (oilDepotProvinceCode != 0) {
                param.oilDepotProvinceCode = oilDepotProvinceCode
            }
            if (oilDepotCityCode != 0) {
                param.oilDepotCityCode = oilDepotCityCode
            }

            setDrawable(tvStatus = tv_oil_depot_area, rotation = 1)
            param.latitude = latitude
            param.longitude = longitude
            // The lookup answers asynchronously and, on success, overwrites param.oilDepotCityCode
            // with the second entry's id.
            getAddress(cityName)
        }else{
            getLocation()
        }
        tv_oil_depot_area?.text = cityName
        getConfigByKey()
        // corpNo is normalized by getStringNotNull before going into the request.
        param.userId = corpNo
        // A refresh also refetches the login switch, but that answer arrives on its own, so
        // records are stamped with whatever loginTag holds when the list response comes back.
        refresh.setOnRefreshListener {
            getConfigByLogin()
            page = 1
            isRefresh = true
            getGoodsData()
        }
        // Requests page + 1 while keeping page unchanged until the response is appended.
        refresh.setOnLoadMoreListener {
            isRefresh = false
            getGoodsData()
        }
        // Both lookups run once here and feed the brand and oil pickers.
        getOilBrandList()
        getOilModel()
        AppUtils.saveUserActionLog(0, "glance", "B2B_APP_PROTIONMALL_PREVIEW", "云供油APP-预览油品商城", "促销商城", "首页");
    }

    /**
     * 监听登录的通知
     */
    override fun doReConnected() {
        // Any login result posted on the bus reloads the list from page one.
        LiveEventBus.get("login_result_key", LoginUserVO::class.java).observe(this) { result ->
            result?.let {
                refresh?.autoRefresh()
            }
        }
    }

    /**
     * Accepts only "0" or "1"; any other non-null value becomes "0", and a null answer leaves
     * loginTag unchanged.
     */
    private fun getConfigByLogin() { //获取登录是否开关
        viewModel.getConfigByLogin("mandatory_login").observe(this) {
            it?.let { str ->
                loginTag = if (str == "0" || str == "1") {
                    str
                } else {
                    "0"
                }
            }
        }
    }

     /**
      * "1" shows both the auction entry and its floating guide; any other value hides both.
      */
     private fun getConfigByKey() { //获取竞拍专区是否对外显示开关
          viewModel.getConfigByKey("show_biding_entrance").observe(this) {
               if (it == "1") {
                    ll_auction_zone.visibility = View.VISIBLE
                    ll_floating_win_guide.visibility = View.VISIBLE
               } else {
                    ll_auction_zone.visibility = View.GONE
                    ll_floating_win_guide.visibility = View.GONE
               }
          }
     }

     private fun getLocation() {
            // Coordinates are stored only when the fix has a non-empty city, but getAddress runs
            // for every non-null location with the current cityName.
            LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
                 it?.let { location ->
                      if (!TextUtils.isEmpty(location.city)) {
                           // 将地址保存，用以后续使用
                           param.latitude = location.latitude.toString()
                           param.longitude = location.longitude.toString()
                      }
                      getAddress(cityName)
                 }
            }
            // Starts the location request after the observer is registered, so a fix that arrives
            // afterwards is received.
            LocationSDKManager.getInstance(this).startLocation()
     }

    /**
     * 获取油品信息(分类型,部分品牌型号筛选用)
     */
    private fun getOilModel(){
        viewModel.getOilModel().observe(this) {
            it?.let {list->
                list.takeIf { it.isNotEmpty() }?.let {
                    it.forEach {
                        // Each record is remapped once, with no chaining: 3→4, 6→3, 4→5, 5→6, and
                        // 1 and 2 stay. A record of type 6 thus lands in row 3 of the picker.
                        when(it.oilType){
                            3 -> it.oilType = 4
                            6 -> it.oilType = 3
                            4 -> it.oilType = 5
                            5 -> it.oilType = 6
                            else -> {}
                        }
                    }
                    println("===============options2Items原始:："+ list.toString())
                    Log.e(TAG,list.size.toString())
                    // Index 0 of the second column pairs with "全部油品" at index 0 of options1Items,
                    // so every later row is the group of the oilType at its index; a type with no
                    // models gets a row holding only "全部规格".
                    options2Items.add(arrayListOf("全部油品"))
                    // Groups are keyed by the remapped type; the lookup by index below decides the
                    // row order.
                    val groups = list.sortedBy { it.oilType }.groupBy { it.oilType }
                    (1 until options1Items.size).map { groups[it].orEmpty() }.forEach {
                        var oilModels:ArrayList<String> = ArrayList()
                        for (i in 0..it.size - 1) {
                            // Records with a null oilModel add no entry.
                            it[i].oilModel?.let { oilModels.add(it) }
                        }
                        oilModels.add(0,"全部规格")
                        options2Items.add(oilModels)
                    }
                }
            }
        }
    }

    /**
     * 油品品牌列表
     */
    private fun getOilBrandList() {
        // "全部品牌" is added before the names, so picking it sends no brand through setOilBrand.
        // Records with a null brand name are skipped.
        viewModel.getOilBrandList().observe(this) {
            brandList.add("全部品牌")
            it.onEach {
                val oilBrandName = it.oilBrandName ?: return@onEach
                brandList.add(oilBrandName)
            }
        }
    }

    private fun clickTab() {
        setDrawable(tvStatus = tv_oil_type, rotation = 0)
        setDrawable(tvStatus = tv_oil_brand_sort, rotation = 0)
        setDrawable(tvStatus = tv_oil_depot_area, rotation = 0)
        setDrawable(tvStatus = tv_intellect_sort, rotation = 0)
    }

    private fun getGoodsData() {
        // Example: with page = 3, a load-more sends pageNo 4, while a refresh (page just reset to
        // 1) sends pageNo 1.
        param.pageNo = if (isRefresh) page else page + 1
        param.pageSize = pageSize
        // Fixed flags sent with every page, whatever the filters are.
        param.excluseSoldOut = true
        param.excluseStockZero = false
        param.excluseSelf = true
        viewModel.oilShopList(param).observe(this) {
            // An empty page tells the refresh layout there is nothing more to load; otherwise
            // loading is marked finished.
            if (it.list.records.isEmpty()) {
                refresh?.finishLoadMoreWithNoMoreData()
            } else {
                refresh?.finishLoadMore()
            }
            // Every record carries the current login switch so the adapter and the click handler
            // can read it.
            for (i in 0..it.list.records.size - 1) {
                it.list.records[i].loginTag = loginTag
            }
            if (isRefresh) {
                refresh?.finishRefresh()
                // Clearing first makes the refresh replace the list rather than append to it.
                oilMallAdapter.data.clear()
                oilMallAdapter.setList(it.list.records)
            } else {
                refresh?.finishLoadMore()
                oilMallAdapter.addData(it.list.records)
                // The page counter advances only after an appended page arrives, so a failed
                // load-more retries the same page.
                page += 1
            }

            // Shows the empty-state view whenever the adapter ends up with no rows, after either a
            // refresh or an append.
            if (oilMallAdapter.data.size == 0) {
                specie_rv_oil.visibility = View.GONE
                no_data_view.visibility = View.VISIBLE
            } else {
                no_data_view.visibility = View.GONE
                specie_rv_oil.visibility = View.VISIBLE
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            // If the exception has no message, toString on the null message toasts the text
            // "null".
            it.e.message.toString().toast()
        }
        // Ends both spinners so the refresh layout does not stay busy after a failed request.
        refresh?.finishRefresh()
        refresh?.finishLoadMore()
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.oil_shop)).hintLine(true)
        tv_oil_depot_area.setOnClickListener(this)
        tv_oil_type.setOnClickListener(this)
        tv_oil_brand_sort.setOnClickListener(this)
        tv_intellect_sort.setOnClickListener(this)
        tv_tip_d.setOnClickListener(this)
        ll_recent_purchase.setOnClickListener(this)
        ll_trading_leaderboards.setOnClickListener(this)
        ll_auction_zone.setOnClickListener(this)
        v_emote_guide.setOnClickListener(this)
        oild_guarantee.setOnClickListener(this)
        CountUtil.sendDataForStatistics(this, "promotion")
        // A one-column grid, so items stack as a plain vertical list.
        specie_rv_oil.layoutManager = GridLayoutManager(this, 1)
        specie_rv_oil.addItemDecoration(RecyclerSpace(0))
        oilMallAdapter = OilMallAdapter()
        // Uses isShowDistance as it stands when initView runs.
        oilMallAdapter.setDistance(isShowDistance)
        // The title-bar arrow goes through backEvent, the same as the hardware back key.
        buildTitleBar().ivBack.setOnClickListener {
            backEvent()
        }
        oilMallAdapter.setOnItemClickListener { adapter, _, position ->
            val record = adapter.data[position] as OilShopRecord
            // Nothing happens unless both quantities are present. A sold-out item, or one with
            // market and sale price both "0" and minQuantity 0, opens PurchaseOilAct.
            if (record.minQuantity != null && record.saleableQuantity != null) {
                if (record.soldOut == true
                    || (record.marketPrice?.let { StringUtil.getString(it.toString()) } == "0"
                            && record.salePrice?.let { StringUtil.getString(it) } == "0"
                            && record.minQuantity == 0)
                ) {
                    startActivity(Intent(this, PurchaseOilAct::class.java))
                } else if (record.minQuantity!!.toInt() > record.saleableQuantity!!.toInt()) {
                    startActivity(Intent(this, PurchaseOilAct::class.java))
                } else {
                    // Only a loginTag of "1" forces login; with "0" or null a guest goes straight
                    // on to the order screen.
                    if (!LoginUtils.isLogin() && loginTag == "1") {
                        AuthLoginSdk.getInstance().login()
                        return@setOnItemClickListener
                    }
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                        .withString("oilCode", record.code)
                        .navigation()
                    // A non-zero depot city code triggers a city-name lookup so the statistics
                    // text includes province and city; a null or zero code sends the text without
                    // them.
                    record.oilDepotCityCode?.takeIf { (if (it == 0) 0 else 1) != 0 }?.let {
                        viewModel.getPurchaseCityName(
                            it.toString(),
                            TAG
                        ).observe(this@OilMallListActivity) { map ->
                            CountUtil.sendDataForStatistics(
                                this,
                                "云供油APP-首页-油品商城-商品${record.code}-${map["province"]}${map["cityName"]}-${record.oilDepotName}"
                            )
                        }
                    } ?: CountUtil.sendDataForStatistics(
                        this,
                        "云供油APP-首页-油品商城-商品${record.code}-${record.oilDepotName}"
                    )
                    // A JSONException while building the event is printed and the tap still
                    // counts, since navigation has already happened.
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("element_id", "shop_details_code_btn_buy_now")
                        jsonObject.put("ext_arguments", record.code ?: "")
                        SensorsDataAPI.sharedInstance().track("filter" , jsonObject)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Attached only after the click listener is set, so taps are handled from the first bind.
        specie_rv_oil.adapter = oilMallAdapter
    }

    /**
     * rotation 1 marks a tab active, with an up arrow and color_FF6600; any other value gives the
     * down arrow and color_888888. If the drawable cannot be loaded, nothing changes, including
     * the text color.
     */
    fun setDrawable(tvStatus: TextView,rotation: Int) {
        if (rotation == 1) {
            val drawableOrigin = ResourceUtil.getDrawable(this, R.drawable.mall_up)
            if (null != drawableOrigin) {
                // setCompoundDrawables draws with the bounds already on the drawable, so they must
                // be set first or the icon would not appear.
                drawableOrigin.setBounds(0, 0, drawableOrigin.minimumWidth, drawableOrigin.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, drawableOrigin, null)
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                tvStatus.compoundDrawablePadding = 10
            }
        } else {
            val drawableOrigin = ResourceUtil.getDrawable(this, R.drawable.mall_down)
            if (null != drawableOrigin) {
                drawableOrigin.setBounds(0, 0, drawableOrigin.minimumWidth, drawableOrigin.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, drawableOrigin, null)
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_888888))
                tvStatus.compoundDrawablePadding = 10
            }
        }
    }

    override fun onKeyDown(kCode: Int, kEvent: KeyEvent?): Boolean {
        // Consumes the back key so the isBack handling in backEvent also applies to hardware back.
        if (kCode == KeyEvent.KEYCODE_BACK) {
            backEvent()
            return true
        }
        return super.onKeyDown(kCode, kEvent)
    }

    private fun backEvent() {
        // Opens the main route and posts an empty "main" bus event before finishing this screen.
        if (isBack) {
            ARouter.getInstance().build("/main/mainActivity").navigation()
            LiveEventBus.get<Any>("main").post("")
        }
        finish()
    }

    /**
     * Handles clicks from the views registered as listeners in initView.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            tv_oil_depot_area -> {
                showCityPick()
            }
            tv_oil_type -> {
                showPickerOil()
            }
            tv_oil_brand_sort -> {
                // Brand and sort share one picker; the title string passed in decides which filter
                // the pick updates.
                selectPicker(brandList,"油品品牌")
            }
            tv_intellect_sort -> {
                selectPicker(intellect,"智能排序")
            }
            tv_tip_d -> {
                "油品来自中石油/中石化/中海油等".toast()
            }
            // This and v_emote_guide open the same auction route; only the tracked element_id
            // differs.
            ll_auction_zone -> {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "mall_bidding_prefecture")
                    SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

               ARouter.getInstance().build("/auction/AuctionZoneActivity").navigation()
            }
            v_emote_guide -> {
               try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "mall_bidding_signUp")
                    SensorsDataAPI.sharedInstance().track("filter", jsonObject)
               } catch (e: JSONException) {
                    e.printStackTrace()
               }
                ARouter.getInstance().build("/auction/AuctionZoneActivity").navigation()
            }
            oild_guarantee -> {
                // Each web page URL is the app's h5Url followed by a fixed path.
                startWithParam<BaseWebViewActivity>(this) {
                    putExtra("url", AppLocalData.getInstance().h5Url + "buyOilBarPages/fourSafeGuard?fromType=app")
                }
               try {
                   val jsonObject = JSONObject()
                   jsonObject.put("element_id", "mall_btn_guarantee_buy")
                   SensorsDataAPI.sharedInstance().track("filter", jsonObject)
               } catch (e: JSONException) {
                   e.printStackTrace()
               }
            }
            ll_trading_leaderboards -> {
                startWithParam<BaseWebViewActivity>(this) {
                    putExtra("url", AppLocalData.getInstance().h5Url + "buyOilBarPages/ranking?fromType=app")
                }
                AppUtils.saveUserActionLog(0, "click", "mall_btn_transaction_Ranking", "云供油APP-油品商城-功能按钮-交易排行榜", "油品商城", "首页")
            }
            ll_recent_purchase -> {
                startWithParam<BaseWebViewActivity>(this) {
                    putExtra("url", AppLocalData.getInstance().h5Url + "buyOilBarPages/buyer?fromType=app")
                }
                AppUtils.saveUserActionLog(0, "click", "mall_recent_btn_purchase", "云供油APP-油品商城-功能按钮-最近采购人", "油品商城", "首页")
            }
        }
    }

    override fun startHttp() {
        // autoRefresh fires the refresh listener, so the first load also refetches the login
        // switch and starts at page 1.
        refresh?.autoRefresh()
    }

    /**
     * The brandList parameter shadows the field with the same name. A title other than the two
     * checked below changes no filter but still reloads the list.
     */
    private fun selectPicker(brandList: ArrayList<String>,intellectSort:String) {
        SelectItemUtil().showPickerItem(this@OilMallListActivity, brandList,
            object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(pick: String) {
                    if(intellectSort == "油品品牌"){
                        tv_oil_brand_sort.text = pick
                        setOilBrand(pick)
                        setDrawable(tvStatus = tv_oil_brand_sort, rotation = 1)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("element_id", "home_shop_screen_oilBrand")
                            jsonObject.put("ext_arguments", pick)
                            SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }else if(intellectSort == "智能排序"){
                        tv_intellect_sort.text = pick
                        setSortMode(pick)
                        setDrawable(tvStatus = tv_intellect_sort, rotation = 1)
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("element_id", "oil_shop_list_sort_")
                            jsonObject.put("ext_arguments", pick)
                            SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    refresh.autoRefresh()
                }
            })
    }

    fun setSortMode(sortMode: String) {
        // Any label other than the three listed sets sortMode to null.
        param.sortMode = when (sortMode) {
            "智能排序" -> OilType.INTELLECT_FIRST_ID
            "距离优先" -> OilType.DISTANCE_FIRST_ID
            "价格优先" -> OilType.PRICE_FIRST_ID
            else -> {
                null
            }
        }
    }

    /**
     * Set only from the launch extras in initData.
     */
    private var oilBrand: String? = null
    fun setOilBrand(oilBrand: String) {
        // For example "全部品牌" is not listed, so choosing it sets param.oilBrand to null and drops
        // the brand filter.
        param.oilBrand  =  when (oilBrand) {
            "中石油" -> OilType.BRAND_ZSY_NUM
            "中石化" -> OilType.BRAND_ZSH_NUM
            "中海油" -> OilType.BRAND_ZHY_NUM
            "中化集团" -> OilType.BRAND_ZHJT_NUM
            "其他" -> OilType.BRAND_OTHER_NUM
            else -> {
                null
            }
        }
    }

    /**
     * 获取城市地址信息
     */
    private fun getAddress(selectCity: String) {
        // TAG as pageId lets onDestroy cancel this request through removeRequestByPageId.
        val address = RequestAddress()
        address.cityName = selectCity
        address.pageId = TAG
        address.setCallback(object : AddressCallback {
            override fun getAddressSuccess(requestAddress: RequestAddress, vararg address: CustomCityData) {
                // Needs at least two entries; the second one's id becomes the city code, and
                // toIntOrNull turns a non-numeric id into null. Failures are ignored and param
                // keeps its value.
                address.takeIf { it.size >= 2 }?.let {
                    param.oilDepotCityCode = it[1].id?.toIntOrNull()
                }
            }
            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
            }
            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
        })
        CityData.getInstance().getDataByCityName(address)
    }

    /**
     * Mutates the province entries it is given, which is why showCityPick passes a deep copy
     * instead of the lists from CityData.
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>):ArrayList<CustomCityData> {
        val customCityDatas = ArrayList<CustomCityData>()
        val cityDatas = java.util.ArrayList<CustomCityData>()
        // Adds a leading "全部省" province whose only city is "全部", both with id "000000"; setArea
        // reads this pair as the whole country.
        cityDatas.add(0, CustomCityData("000000", "全部"))
        val mCustomCityData = CustomCityData("000000", "全部省")
        mCustomCityData.cities = cityDatas
        customCityDatas.add(0, mCustomCityData)
        customCityDatas.addAll(addressDatas)
        // Each real province gets a leading "全部" city carrying the province's own id, unless its
        // first city is already "全部". Example: province 110000 with cities [X] becomes
        // [全部(110000), X].
        for (i in 0 until customCityDatas.size) {
            if (i != 0) {
                val id: String = customCityDatas[i].id
                if ("全部" != customCityDatas[i].cities[0].name) {
                    customCityDatas[i].cities.add(0, CustomCityData(id, "全部"))
                }
            }
        }
       return customCityDatas
    }

    private fun showCityPick() {
        // A cached tree opens the picker at once; otherwise the tree is fetched, built, cached in
        // addressData, and then the picker opens.
        addressData?.takeIf { it.isNotEmpty() }?.let {
                viewModel.showCityPick(this@OilMallListActivity, it)
                    .observe(this@OilMallListActivity) { customCityData ->
                        setArea(customCityData)
                        setDrawable(tvStatus = tv_oil_depot_area, rotation = 1)
                        refresh.autoRefresh()
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("element_id", "home_oilShop_screen_purchase_city")
                            jsonObject.put("ext_arguments", tv_oil_depot_area?.text.toString())
                            SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
            } ?: run {
            // Registered under TAG so onDestroy can remove it.
            CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg address: CustomCityData) {}
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    // Skips the result if the screen is already closing, since the picker and
                    // views would no longer be usable.
                    if (isDestroyed || isFinishing) return
                    // deepCopy returns null on failure, and then no picker is shown and
                    // addressData stays unset.
                    deepCopy(addressDatas)?.let { deepCopyList ->
                        addressData = startDataList(deepCopyList)
                        addressData?.takeIf { it.isNotEmpty() }?.let {
                                viewModel.showCityPick(this@OilMallListActivity, it)
                                    .observe(this@OilMallListActivity) { customCityData ->
                                        setArea(customCityData)
                                        setDrawable(tvStatus = tv_oil_depot_area, rotation = 1)
                                        refresh.autoRefresh()
                                        AppUtils.saveUserActionLog(
                                            0,
                                            "click",
                                            "oil_shop_list_purchase_city_${tv_oil_depot_area?.text}",
                                            "云供油APP-油品商城-商品列表-采购城市-${tv_oil_depot_area?.text}",
                                            "油品商城",
                                            "首页"
                                        )
                                    }
                            }
                    }
                }
            })
            // Requested only after the listener is registered, so the callback is in place when
            // the data arrives.
            CityData.getInstance().getAllData()
        }
    }

    /** Every area pick: 全部 under 全部省 is the whole country, 全部 under a province the province, else the city. */
    private fun setArea(customCityData: SelectCityData) {
        // A province pick sets the province code and clears the city code; a city pick does the
        // reverse. toInt throws if a code is not numeric.
        if ("全部" == customCityData.city) {
            if ("全部省" == customCityData.province) {
                tv_oil_depot_area?.text = "全国"
                param.oilDepotProvinceCode = null
                param.oilDepotCityCode = null
            } else {
                tv_oil_depot_area?.text = customCityData.province
                param.oilDepotProvinceCode = customCityData.provinceCode?.toInt()
                param.oilDepotCityCode = null
            }
        } else {
            tv_oil_depot_area?.text = customCityData.city
            param.oilDepotProvinceCode = null
            param.oilDepotCityCode = customCityData.cityCode?.toInt()
        }
    }

    /**
     * Copies by Java serialization, so CustomCityData and its city lists must be Serializable. Any
     * exception, or a result that is not an ArrayList, returns null.
     */
    fun deepCopy(src: List<CustomCityData?>): ArrayList<CustomCityData>? {
        return try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val `in` = ObjectInputStream(byteIn)
            `in`.readObject() as? ArrayList<CustomCityData>
        } catch (e: Exception) {
            null
        }
    }

    private fun showPickerOil() {
        // The picker cannot open until getOilModel has filled the second column.
        if (options2Items.isEmpty()) return
        SelectItemUtil().showPickerOil(this@OilMallListActivity, options1Items, options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                override fun onSelectOilClick(type: String, model: String) {
                    setDrawable(tvStatus = tv_oil_type, rotation = 1)
                   // With "全部油品", setOilType(type) below clears the type as well as the model.
                   if("全部油品" == type){
                       param.oilModel = null
                       tv_oil_type.text = type
                   }else{
                       // "全部规格" keeps the type filter but drops the model, and the tab shows the
                       // type name.
                       if("全部规格" == model){
                           param.oilModel = null
                           tv_oil_type.text = type
                       }else{
                           param.oilModel = model
                           // A specific model filters by it and becomes the tab label.
                           tv_oil_type.text = model
                       }
                   }
                    // Runs after the model handling, so the type and model in param always come
                    // from the same pick.
                    setOilType(type)
                    refresh.autoRefresh()
                    try {
                        val jsonObject = JSONObject()
                        jsonObject.put("element_id", "home_shop_screen_oilType")
                        // The tracked argument is the model, which may be "全部规格" or "全部油品".
                        jsonObject.put("ext_arguments", model)
                        SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun setOilType(oilType: String) {
        // Any label not listed, like "全部油品", sets oilType to null and removes the type filter.
        param.oilType = when (oilType) {
            "全部油品" -> null
            "汽油" -> OilType.GASOLINE_OIL_TYPE
            "柴油" -> OilType.DIESEL_OIL_TYPE
            "润滑油" -> OilType.LUBRICATING_OIL_TYPE
            "燃料油" -> OilType.FUEL_OIL_TYPE
            "沥青" -> OilType.ASPHALT_TYPE
            "乙醇汽油" -> OilType.ETHANOL_YPE
            else -> null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending address requests and the listener registered under TAG, so no CityData
        // callback reaches this screen after it is destroyed.
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeAddressListener(TAG)
        specie_rv_oil?.apply {
            (adapter as? OilMallAdapter)?.apply {
                // Cancels the adapter's animators and empties its list.
                getObjectAnimators().forEach { it.cancel() }
                getObjectAnimators().clear()
            }
        }
    }

    override fun providerVMClass(): Class<OilMallListVM> {
        // Tells the base class which view model to create for this screen.
        return OilMallListVM::class.java
    }
}
