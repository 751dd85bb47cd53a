/*
 * Drives a screen for building and submitting an oil purchase inquiry: the user picks an oil
 * category and model, a quantity in tons or liters, pickup or delivery, and optionally a brand and
 * depot. Startup can prefill from an intent extra, either a shop record or an earlier inquiry, and
 * each chooses the defaults in its own way. Location, city-picker and address events set the city,
 * which reloads that city's depots and the delivery-time window. Click listeners write shared
 * fields such as positionRule, selectedOilModel, purchaseNum, unit, isChecked and deliveryMethod,
 * and doPost reads them all when the inquiry is sent. Submission is a chain: postDataFinish
 * creates param and starts a CityData lookup by name or id, and the lookup callback fills the
 * province and city and then calls doPost.
 */
package com.privora.home.activity

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.PurchaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.NoItemEvent
import com.privora.base.board.BoardListener
import com.privora.base.board.BoardUtil
import com.privora.base.constant.HttpRequestID
import com.privora.base.constant.ParamConstant
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.AddressItem
import com.privora.base.http.BaseException
import com.privora.base.http.InquiryOrderDelivery
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.EditInputFilter
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.SwitchView
import com.privora.base.widget.formatH
import com.privora.base.widget.fromHtmlFf6600
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.stringDateToLong
import com.privora.base.widget.stringToDateByMin
import com.privora.home.R
import com.privora.home.adapter.OilTypeAdapter
import com.privora.home.adapter.SelectionRuleAdapter
import com.privora.home.viewmodel.PurchaseOilVM
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/home/PurchaseOilAct")
class PurchaseOilAct :  BaseViewModelActivity<PurchaseOilVM>() {

    /**
     * Assigned only in postDataFinish; isInit, the getPurchaseCityName callback and doPost all
     * write into it, so they must run after postDataFinish has created it, or the lateinit access
     * throws.
     */
    lateinit var param: AddInquiryOrderParam
    /**
     * Only a result that arrives with this request code and RESULT_OK reloads the company address
     * in onActivityResult.
     */
    private val requstCode = 10
    /**
     * Fallback city name used by postDataFinish when the tv_city text has no "—" separator.
     */
    private var sCity = "深圳市"
    /**
     * Sent as param.deliveryMethod: the switch listener sets 1 when checked (city row shown) and 2
     * when unchecked (address and time rows shown); an inquiry prefill copies its own value, or 0
     * when it has none.
     */
    private var deliveryMethod = 1
    /**
     * Filled in initView with the ton string and then the liter string; showPickerView treats any
     * pick that is not the ton string as liters.
     */
    private var options1Items: MutableList<String> = ArrayList()
    /**
     * Starts from the "position_type" extra (default 0); an inquiry replaces it with oilType - 1
     * and a shop record with 0 or 4. getOilType reads it for the default model while removeDefault
     * is true.
     */
    private var positionType = 0
    private var customCityPicker: CustomCityPicker? = null
    /**
     * Brand name to oilBrandNo, with 0 when the number is null; the picked number is stored as the
     * tv_intended_brand tag and sent only if that tag is an Int.
     */
    private val brandList = mutableMapOf<String, Int>()
    /**
     * Depot name to depot, rebuilt for each city; after every rebuild it also holds a "其他油库" entry
     * with code "0" and id 0. A repeated name keeps the last depot.
     */
    private val oilDepotList = mutableMapOf<String, OilDepotVO>()
    private val oilList: ArrayList<String> = ArrayList()
    /**
     * The order matters: the oil type click listener maps adapter positions 0 to 5 onto type codes
     * in this order.
     */
    private val textsTitle: ArrayList<String> =
        arrayListOf("汽油", "柴油", "乙醇汽油", "润滑油 ", "燃料油", "沥青")
    private var oilShopRecord: OilShopRecord? = null
    private val oilTypeAdapter by lazy { OilTypeAdapter() }
    /**
     * Stays true until the user taps an oil category; while true, getOilType preselects a model
     * from positionType.
     */
    private var removeDefault = true
    private lateinit var oilTypeRecyclerView: RecyclerView
    private lateinit var purchaseRecyclerView: RecyclerView
    private lateinit var oilSpecieRecyclerView: RecyclerView
    private val selectionRuleAdapter by lazy { SelectionRuleAdapter() }
    /**
     * Model text that is sent with the inquiry; an empty value blocks submission.
     */
    private var selectedOilModel = ""
    /**
     * Oil type code sent as param.oilType; -1 means no category yet and blocks submission.
     */
    private var positionRule = -1  //种类
    private val purchaseAdapter by lazy { PurchaseAdapter() }
    private var purchaseList: ArrayList<String> = arrayListOf()
    private var purchase: ArrayList<String> =
        arrayListOf("10吨", "20吨", "30吨 ", "40吨", "50吨")
    /**
     * -1 until a quantity is set. A preset tap stores an Int, but the text watcher immediately
     * replaces it with the parsed Double.
     */
    private var purchaseNum: Number = -1
    private var inquiry: InquiryOrderListVO? = null

    /**
     * -1 means no quantity yet and blocks submission; a preset tap stores its index and any
     * non-blank typed text stores 1.
     */
    private var defaultUncheckedModel: Int = -1

    /**
     * The inverse of the switch: true means delivery mode, where the address and the time are both
     * required before submitting.
     */
    private var isChecked: Boolean = false

    /**
     * Last address received on "address_key"; postDataFinish copies its fields when isAddressItem
     * is true.
     */
    private var addressItem: AddressItem? = null
    private var noItemParam: NoItemEvent? = null
    private var isSelectCityDialog = false
    /**
     * Chooses the delivery address source in postDataFinish: an "address_key" event sets it true
     * and a "noItemParam" event sets it false.
     */
    private var isAddressItem: Boolean = false
    /**
     * Created fresh only in the delivery branch of postDataFinish; isInit writes the city into it
     * through a safe call.
     */
    private var inquiryOrder: InquiryOrderDelivery? = null

    /**
     * The aging value from getByArea, passed to DatePickUtil as the range of hours the picker
     * offers.
     */
    private var hour = 0  //后台获取 可选择的时间框下表

    override fun getLayoutId() = R.layout.act_purchase_layout

    /**
     * Order of setup: read the extras, start location, configure the title bar, prefill the
     * logged-in user's first saved address, subscribe to the address and login events, then load
     * brands and the time window.
     */
    override fun initData() {
        //初始化定位前城市为默认城市
        findViewById<TextView>(R.id.tv_city)?.text = getString(R.string.default_city)

        // Only one of oilShopRecord and inquiry is normally expected, but if both are present,
        // getOilType and setCityData use the shop record first.
        positionType = intent.getIntExtra("position_type", 0)
        oilShopRecord =
            intent.getParcelableExtra<OilShopRecord>("oilShopRecord")
        inquiry =
            intent.getParcelableExtra<InquiryOrderListVO>("InquiryOrderListVO")
        // getLocation subscribes to the location event before it starts the SDK, so the first fix
        // is not missed.
        getLocation()

        buildTitleBar().isGoneRight()
        // The right title button opens the purchase guide page, built from the h5 base URL held in
        // AppLocalData.
        buildTitleBar().setRightOnClickListener {
            startWithParam(BaseWebViewActivity::class.java, this) {
                putExtra(ParamConstant.WEB_URL, "${AppLocalData.getInstance().h5Url}purchasePages/purchaseGuide/purchaseGuide?fromType=app")
            }
        }
        Log.e(
            "=========---====",
            "${AppLocalData.getInstance().h5Url}purchasePages/purchaseGuide/purchaseGuide?fromType=app"
        )
        buildTitleBar().setRightSize(14f)
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_FF6600))
        buildTitleBar().setRightText(getString(R.string.operating_instructions))
        // Starting blank matters: getUserAddress only fetches company addresses while this field
        // is empty.
        findViewById<TextView>(R.id.et_delivery_address).text = ""
        // *******************获取登录账号存在的地址***************************
        if (isLogin()) {
            // Uses the first saved delivery address and looks it up by its most specific region
            // id: district, else city, else province. Example: district 0 and city nonzero gives a
            // lookup by city; a null district also passes "!= 0", and getAddressById then ignores
            // the null id.
            AppLocalData.getInstance().corpInfo?.let { info ->
                val takeDeliveryAddr = info.takeDeliveryAddr
                if (!takeDeliveryAddr.isNullOrEmpty()) {
                    val item = takeDeliveryAddr[0]
                    // deliveryCity feeds getConfigTime, so the time window follows this address's
                    // city.
                    deliveryCity = item.city?.toString()
                    Log.e("=========", item.city?.toString().toString())
                    if (item.district != 0) {
                        getAddressById(item.district?.toString(), item.detailAddress)
                    } else if (item.city != 0) {
                        getAddressById(item.city?.toString(), item.detailAddress)
                    } else if (item.province != 0) {
                        getAddressById(item.province?.toString(), item.detailAddress)
                    }
                }
            }
        }
        //获取登录是更新地址
        LiveEventBus.get(
            "address_key", AddressItem::class.java
        ).observe(this) { item ->
            addressItem = item
            Log.d("addressItem", "------------" + item.city)
            findViewById<TextView>(R.id.et_delivery_address).text = item.detailAddress
            deliveryCity = item.city?.toString()
            isAddressItem = true
            if (item.district != 0) {
                getAddressById(item.district?.toString(), item.detailAddress)
            } else if (item.city != 0) {
                getAddressById(item.city?.toString(), item.detailAddress)
            } else if (item.province != 0) {
                getAddressById(item.province?.toString(), item.detailAddress)
            }
            getConfigTime()


        }

        //获取暂无收货地址 跳转刷新
        LiveEventBus.get(
            "noItemParam", NoItemEvent::class.java
        ).observe(this) { event ->
            noItemParam = event
            Log.d("noItemParam", "------------" + event.city)
            findViewById<TextView>(R.id.et_delivery_address).text = event.address
            isAddressItem = false
        }

        // After login, company addresses are fetched only if no address is shown yet, as
        // getUserAddress checks.
        LiveEventBus.get("login_result_key", LoginUserVO::class.java)
            .observe(this) { loginUserVO ->
            loginUserVO?.let {
                getUserAddress()
            }
        }

        getOilBrandList()
        getConfigTime()
    }

    private var deliveryCity: String? = null

    /**
     * Reads the delivery-time rule for deliveryCity (null when unknown). When the aging stored
     * under "time" in MMKV differs from the new aging, the chosen time and its end time are
     * cleared so the user must pick again within the new window.
     */
    private fun getConfigTime() {
        viewModel?.getByArea(deliveryCity)?.observe(this) {
            if (it != null) {
                it.aging?.let { aging -> hour = aging }

                val storedAging = MyMMKV.getMmkv().decodeInt("time")
                if (storedAging != it.aging) {
                    findViewById<TextView>(R.id.et_delivery_time).hint = "请选择配送时间"
                    findViewById<TextView>(R.id.et_delivery_time).text = ""
                    findViewById<TextView>(R.id.tv_time)?.text = ""
                    findViewById<TextView>(R.id.tv_time)?.visibility =
                        View.VISIBLE
                }

            }
        }
    }

    /**
     * Each location event sets the city. A shop record with a nonzero depot city code wins: the
     * view model resolves its names, and depots load for the returned cityCode. Otherwise
     * setCityData uses the inquiry or the location.
     */
    private fun getLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java)
            .observe(this) {
                if (it != null) {
                    val oilDepotCityCode = oilShopRecord?.oilDepotCityCode
                    if (oilShopRecord != null && oilDepotCityCode != null && oilDepotCityCode != 0) {
                        viewModel.getPurchaseCityName(
                            oilDepotCityCode.toString(),
                            getTAG()
                        )
                            .observe(this) { data ->
                                findViewById<TextView>(R.id.tv_city)?.text =
                                    "${data["province"]}—${data["cityName"]}"
                                getIntentOil(data["cityCode"]?.toIntOrNull())
                            }
                    } else {
                        setCityData(it)
                    }
                }
            }
        LocationSDKManager.getInstance(this)?.startLocation()
    }

    /**
     * The map is replaced only when the result is non-empty, so an empty or null result keeps the
     * brands already loaded.
     */
    private fun getOilBrandList() {
        viewModel?.getOilBrandList()?.observe(this) {
            if (!it.isNullOrEmpty()) {
                brandList.clear()
                it.forEach { item ->
                    item.oilBrandName?.let { key ->
                        brandList[key] = item.oilBrandNo ?: 0
                    }
                }
            }

        }


    }

    /**
     * A null id does nothing. Otherwise the old depot tag is cleared first, so a depot from
     * another city cannot be submitted, and the map is rebuilt with "其他油库" appended even when the
     * result is null.
     */
    private fun getIntentOil(cityId: Int?) {
        if (cityId != null) {
            viewModel?.listByCity(cityId)?.observe(this) {
                findViewById<TextView>(R.id.tv_intended_oil).tag = null
                oilDepotList.clear()
                if (it != null) {
                    for (item in it) {
                        item.oilDepotName?.let { key ->
                            oilDepotList[key] = item
                        }
                    }
                }
                OilDepotVO().apply {
                    oilDepotName = "其他油库"
                    oilDepotCode = "0"
                    id = 0
                }.let { item ->
                    oilDepotList["其他油库"] = item
                }
            }
        }

    }

    /**
     * An inquiry with both names shows them and looks up the city id by name to load depots;
     * without names it resolves the label from purchaseCity and loads depots by that id directly.
     */
    private fun setCityData(location: AMapLocation?) {
        inquiry?.let { item ->
            if (!item.purchaseProvinceName.isNullOrBlank() && !item.purchaseCityName.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_city)?.text =
                    "${item.purchaseProvinceName}—${item.purchaseCityName}"
                getCityByName(item.purchaseCityName)
            } else {
                getCityById(item.purchaseCity.toString())
                getIntentOil(item.purchaseCity)
            }
        } ?: run {
            location?.let { data ->
                findViewById<TextView>(R.id.tv_city)?.text =
                    if (data.province != null && data.city != null) "${data.province}—${data.city}" else getString(
                        R.string.default_city
                    )
                if (data.province != null && data.city != null) {
                    getCityByName(data.city)
                } else {
                    getCityByName("深圳市")
                }
                findViewById<TextView>(R.id.tv_city)?.text = getString(R.string.default_city)
                getCityByName("深圳市")
            }
        }
    }


    /**
     * A blank name is ignored. The lookup returns entries with the city at index 1, and that id
     * loads the depots; fewer than two entries, or a failure, changes nothing. pageId lets
     * onDestroy drop pending requests.
     */
    private fun getCityByName(sCityName: String?) {
        if (!sCityName.isNullOrBlank()) {
            CityData.getInstance().getDataByCityName(RequestAddress().apply {
                cityName = sCityName
                pageId = getTAG()
                callback = object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                        if (addressData.size >= 2) {
                            getIntentOil(addressData[1].id.toIntOrNull())
                        }
                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    }

                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    }

                }
            })
        }
    }

    /**
     * Only updates the label to "province—city" from the first two entries; it does not load
     * depots.
     */
    private fun getCityById(purchaseCityId: String?) {
        if (purchaseCityId != null) {
            CityData.getInstance().getDataById(RequestAddress().apply {
                id = purchaseCityId
                pageId = getTAG()
                callback = object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                        if (addressData.size >= 2) {
                            val sName = "${addressData[0].name}—${addressData[1].name}"
                            findViewById<TextView>(R.id.tv_city)?.text = sName
                        }
                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                    }

                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    }

                }
            })
        }

    }

    /**
     * Each clickable view forwards to notFastClick. The keyboard listener hides the two bottom
     * buttons while the soft keyboard is open.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.layout_city).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_delivery_address).setOnClickListener(this)
        findViewById<TextView>(R.id.et_delivery_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_promotion).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquiry_order).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_time_clear).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_delivery_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_unit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_intended_brand).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_intended_oil).setOnClickListener(this)
        BoardUtil.getBoardHeight(this, object : BoardListener {
            override fun onKeyboardShown(height: Int) {
                findViewById<TextView>(R.id.tv_oil_promotion).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_inquiry_order).visibility = View.INVISIBLE
            }

            override fun onKeyboardHidden(height: Int) {
                findViewById<TextView>(R.id.tv_oil_promotion).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_inquiry_order).visibility = View.VISIBLE
            }
        })




        // The same filter that ton mode applies in showPickerView, since the screen starts in
        // tons.
        findViewById<EditText>(R.id.edit_purchase_small).filters = arrayOf<InputFilter>(
            EditInputFilter(20)
        )
        options1Items = ArrayList()
        options1Items.add(getString(R.string.ton))
        options1Items.add(getString(R.string.rise))
        customCityPicker = CustomCityPicker(this)
        oilTypeRecyclerView = findViewById(R.id.oil_rv)
        // Oil categories appear in a 4-column grid.
        oilTypeRecyclerView.layoutManager = GridLayoutManager(this, 4)
        oilTypeRecyclerView.addItemDecoration(RecyclerSpace(9))
        oilTypeRecyclerView.adapter = oilTypeAdapter
        oilTypeRecyclerView.isNestedScrollingEnabled = false
        oilList.addAll(textsTitle)
        oilTypeAdapter.setList(oilList)
        // Maps a category position to a type code and a specie request. Positions 0 and 1 use
        // position + 1 (codes 1 and 2, requests "1" and "2"); positions 2 to 5 use OilType
        // constants and request "6", "3", "4" and "5", because getOilType adds 1 to its argument.
        oilTypeAdapter.setOnItemClickListener { _, _, position ->
            oilTypeAdapter.setCheckIndex(position, true)
            // After a manual tap, the positionType default in getOilType no longer overrides the
            // model choice.
            removeDefault = false
            when (position) {
                2 -> {
                    positionRule = OilType.ETHANOL_YPE
                    getOilType(5)
                }
                3 -> {
                    positionRule = OilType.LUBRICATING_OIL_TYPE
                    getOilType(2)
                }
                4 -> {
                    positionRule = OilType.FUEL_OIL_TYPE
                    getOilType(3)
                }
                5 -> {
                    positionRule = OilType.ASPHALT_TYPE
                    getOilType(4)
                }
                else -> {
                    positionRule = position + 1
                    getOilType(position)
                }


            }
        }
        purchaseRecyclerView = findViewById(R.id.buy_rv)
        purchaseRecyclerView.layoutManager = GridLayoutManager(this, 5)
        purchaseRecyclerView.addItemDecoration(RecyclerSpace(9))
        purchaseRecyclerView.adapter = purchaseAdapter
        purchaseRecyclerView.isNestedScrollingEnabled = false
        purchaseList.addAll(purchase)
        purchaseAdapter.setList(purchaseList)
        // Presets are in tons, so a tap forces ton mode and its filter and hint. Index 0 to 4
        // gives 10 to 50; setting the text then runs the text watcher, which reparses the value
        // and sets the preset check again.
        purchaseAdapter.setOnItemClickListener { _, _, position ->
            defaultUncheckedModel = position
            unit = false
            findViewById<EditText>(R.id.edit_purchase_small).filters = arrayOf<InputFilter>(
                EditInputFilter(20)
            )
            findViewById<EditText>(R.id.edit_purchase_small).hint =
                getString(R.string.min_purchase_1_ton)
            findViewById<TextView>(R.id.tv_unit).text = "吨"
            // Clearing first fires the watcher with empty text, which it skips, before the preset
            // value is written.
            findViewById<EditText>(R.id.edit_purchase_small).setText("")
            when (position) {
                0 -> {
                    purchaseNum = 10
                }
                1 -> {
                    purchaseNum = 20
                }
                2 -> {
                    purchaseNum = 30
                }
                3 -> {
                    purchaseNum = 40
                }
                4 -> {
                    purchaseNum = 50
                }
            }
            purchaseAdapter.setCheckIndex(position)
            findViewById<EditText>(R.id.edit_purchase_small).setText(purchaseNum.toString())
            findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
            BoardUtil.hideInput(this)

        }
        // Non-blank text becomes purchaseNum and is converted to liters (tons × 1000) to sync the
        // preset grid. Example: 30 in tons gives 30000.0, which matches preset index 2 once it
        // reads as the Long 30000; other values uncheck every preset.
        findViewById<EditText>(R.id.edit_purchase_small).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { // p0:变化前的字符
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { // p0:变化后字符
            }

            override fun afterTextChanged(editable: Editable?) {
                val str = findViewById<EditText>(R.id.edit_purchase_small).text.toString()
                if (!TextUtils.isEmpty(str.trim())) {
                    // Any typed quantity counts as chosen for submit validation, whatever preset
                    // index was stored before.
                    defaultUncheckedModel = 1
                    purchaseNum = findViewById<EditText>(R.id.edit_purchase_small).text.toString()
                        .trim().toDouble()
                    val unit = findViewById<TextView>(R.id.tv_unit)?.text?.toString()?.trim()
                    var number: Number = purchaseNum
                    if (unit == "吨") {
                        number = (purchaseNum.toDouble() * 1000)
                    }else if(unit == "升"){
                        number = purchaseNum
                    }
                    when (StringUtil.getString(number.toString())?.toLongOrNull()) {
                        10000L -> purchaseAdapter.setCheckIndex(0)
                        20000L -> purchaseAdapter.setCheckIndex(1)
                        30000L -> purchaseAdapter.setCheckIndex(2)
                        40000L -> purchaseAdapter.setCheckIndex(3)
                        50000L -> purchaseAdapter.setCheckIndex(4)
                        else -> purchaseAdapter.setCheckIndex(-1)
                    }
                }

            }

        })
        // Checked means pickup with a city row (method 1); unchecked means delivery, which shows
        // the address and time rows and sets isChecked to true so both become required.
        findViewById<SwitchView>(R.id.cb_check).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                this@PurchaseOilAct.isChecked = false
                deliveryMethod = 1
                findViewById<RelativeLayout>(R.id.layout_city).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_delivery_address).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_delivery_time).visibility = View.GONE
                findViewById<View>(R.id.view_split_line).visibility = View.GONE

            } else {
                this@PurchaseOilAct.isChecked = true
                deliveryMethod = 2
                findViewById<RelativeLayout>(R.id.layout_city).visibility = View.GONE
                findViewById<View>(R.id.view_split_line).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.layout_delivery_address).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.layout_delivery_time).visibility = View.VISIBLE
            }
        }

        // Both delivery labels get an orange "*" to mark them required.
        fromHtmlFf6600(
            findViewById(R.id.tv_delivery_address),
            getString(R.string.delivery_address),
            "*"
        )
        fromHtmlFf6600(findViewById(R.id.tv_delivery_time), "期望配送时间", "*")
        // An inquiry prefill sets unit, category and model. Example: oilType 2 gives positionType
        // 1, positionRule 2 and a specie request of "2"; a null oilType gives -1, which requests
        // "0".
        inquiry?.let { inquiryVO ->
            unit = inquiryVO.unit == "l" || inquiryVO.unit == "L"
            findViewById<TextView>(R.id.tv_unit).text = inquiryVO.unit.getUnitType()
            positionType = inquiryVO.oilType?.minus(1) ?: -1
            oilTypeAdapter.setCheckIndex(positionType, true)
            positionRule = positionType + 1
            getOilType(positionType)
            deliveryMethod = inquiryVO.deliveryMethod ?: 0
            if (inquiryVO.deliveryMethod == 2) {
                findViewById<SwitchView>(R.id.cb_check).setToggle(true)
                findViewById<TextView>(R.id.et_delivery_address).text =
                    StringUtil.getStringNotNull(inquiryVO.inquiryOrderDelivery?.deliveryAddress)
                findViewById<TextView>(R.id.et_delivery_time).text =
                    StringUtil.getStringNotNull(stringToDateByMin(inquiryVO.inquiryOrderDelivery?.pickupTime))

                findViewById<TextView>(R.id.tv_time).text =
                    StringUtil.getStringNotNull(stringToDateByMin(inquiryVO.inquiryOrderDelivery?.pickupEndTime))
                findViewById<TextView>(R.id.tv_time).tag =
                    StringUtil.getStringNotNull(stringToDateByMin(inquiryVO.inquiryOrderDelivery?.pickupEndTime))

            } else {
                findViewById<SwitchView>(R.id.cb_check).setToggle(false)
            }

            // Setting the text runs the watcher, so purchaseNum and the preset check follow the
            // inquiry quantity, which is 1 when it has none.
            findViewById<EditText>(R.id.edit_purchase_small).setText((inquiryVO.purchaseQuantity?.toInt() ?: 1).toString())

            buildTitleBar().setTitleBar(getString(R.string.low_buy_oil))
        } ?: run {
            // positionType 5 from the intent extra always opens on gasoline with the purchase
            // title.
            if (positionType == 5) {
                oilTypeAdapter.setCheckIndex(0, true)
                positionRule = OilType.GASOLINE_OIL_TYPE
                getOilType(0)
                buildTitleBar().setTitleBar(getString(R.string.purchase_title))
            } else {
                // Only shop-record types 1 to 5 change positionType; any other value keeps the
                // intent extra. A record's type is a type code (1 汽油, 2 柴油, 3-5 the others), so
                // every type but 1 goes to the diesel side (positionType above 3).
                oilShopRecord?.oilType?.let {
                    if (it in 1..5) {
                        positionType = if (it == 1) 0 else 4
                        positionRule = it
                    }
                }
                buildTitleBar().setTitleBar(getString(R.string.low_buy_oil))
                // Example: a record of type 2 (柴油) gives positionType 4, so diesel is checked and
                // positionRule becomes 2; only type 1 ends on gasoline. The positionRule set above
                // is always replaced here.
                if (positionType > 3) { //柴油和其他
                    positionRule = OilType.DIESEL_OIL_TYPE
                    oilTypeAdapter.setCheckIndex(1, true)
                    getOilType(1)
                } else {
                    positionRule = OilType.GASOLINE_OIL_TYPE
                    oilTypeAdapter.setCheckIndex(0, true)
                    getOilType(0)
                }

            }

        }
    }


    /**
     * Returns the first index whose text contains targetStr, or -1. A substring test means "10#"
     * also matches an entry such as "-10#".
     */
    private fun getListIndex(ruleList: ArrayList<String>, targetStr: String): Int {
        ruleList.forEachIndexed { index, s ->
            if (s.contains(targetStr)) {
                return index
            }
        }
        return -1
    }

    /**
     * Only a shop record of type 1 or 2 gives an index: gasoline by "92", "95" or "98" and diesel
     * by grade. "0#" is tested last because "10#" and "20#" also contain "0#". Every other case
     * returns -1.
     */
    private fun getIndex(ruleList: ArrayList<String>): Int {

        var oilIndex = -1
        if (ruleList.isNullOrEmpty()) return oilIndex
        oilShopRecord?.let {
            val oilType = it.oilType
            val oilModel = it.oilModel.orEmpty()

            if (oilType == 1) {
                when {
                    oilModel.contains("92") -> {
                        oilIndex = getListIndex(ruleList, "92")
                    }
                    oilModel.contains("95") -> {
                        oilIndex = getListIndex(ruleList, "95")
                    }
                    oilModel.contains("98") -> {
                        oilIndex = getListIndex(ruleList, "98")
                    }

                }

            }
            if (oilType == 2) {
                when {
                    oilModel.contains("10#") -> oilIndex = getListIndex(ruleList, "10#")
                    oilModel.contains("20#") -> oilIndex = getListIndex(ruleList, "20#")
                    oilModel.contains("35#") -> oilIndex = getListIndex(ruleList, "35#")
                    oilModel.contains("0#") -> oilIndex = getListIndex(ruleList, "0#")
                }
            }
        }

        return oilIndex
    }

    /**
     * 根据大类型类型获取油的小类型
     */
    private fun getOilType(position: Int) {
        // Loads the models of type position + 1. Preselection uses the shop record by substring,
        // else the inquiry by exact text; then, while removeDefault holds, positionType 1, 2, 3 or
        // 6 selects index 0, 1, 2 or 0. The item click listener is reset on every load, so a tap
        // always reads the latest list.
        viewModel?.getOilSpecieByType((position + 1).toString())?.observe(this) {

            // Preselection priority: a shop record is matched by substring, an inquiry by exact
            // text. With neither, nothing is checked and selectedOilModel is cleared.
            if (oilShopRecord != null) {
                val index = getIndex(it)
                selectionRuleAdapter.setCheckIndex(index, true)
                selectedOilModel = if (index != -1) it[index] else ""
            } else if (inquiry != null) {
                val index = it.indexOf(inquiry?.oilModel)
                selectionRuleAdapter.setCheckIndex(index, true)
                selectedOilModel = if (index != -1) it[index] else ""
            } else {
                selectionRuleAdapter.setCheckIndex(-1, true)
                selectedOilModel = ""
            }
            // The grid is rebound on every load; setList then replaces the models shown.
            oilSpecieRecyclerView = findViewById(R.id.specie_rv)
            oilSpecieRecyclerView.layoutManager = GridLayoutManager(this, 4)
            oilSpecieRecyclerView.adapter = selectionRuleAdapter
            oilSpecieRecyclerView.isNestedScrollingEnabled = false
            selectionRuleAdapter.setList(it)
            findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
            BoardUtil.hideInput(this)
            if (removeDefault) {
                if (positionType == 1) {
                    selectedOilModel = it[0]
                    selectionRuleAdapter.setCheckIndex(0, true)
                } else if (positionType == 2) {
                    selectedOilModel = it[1]
                    selectionRuleAdapter.setCheckIndex(1, true)
                } else if (positionType == 3) {
                    selectedOilModel = it[2]
                    selectionRuleAdapter.setCheckIndex(2, true)
                } else if (positionType == 6) {
                    selectedOilModel = it[0]
                    selectionRuleAdapter.setCheckIndex(0, true)
                }
            }

            // 选择
            selectionRuleAdapter.setOnItemClickListener { _, _, position ->
                selectionRuleAdapter.setCheckIndex(position, true)
                selectedOilModel = it[position]
                findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
                BoardUtil.hideInput(this)
            }
        }


    }

    /**
     * Routes clicks by comparing the view against each looked-up view.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.layout_city) -> {
                showCityPick()
            }
            // Editing the address requires login first; a logged-in user gets the address dialog.
            findViewById<ConstraintLayout>(R.id.layout_delivery_address) -> {
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                } else {
                    DialogUtil.showDialog(this) { }
                }
            }
            findViewById<TextView>(R.id.et_delivery_time) -> {
                selectDate()
            }
            findViewById<RelativeLayout>(R.id.layout_delivery_time) -> {
                selectDate()

            }
            // Clearing the start time also restores the grey arrow and hides the clear icon; the
            // end time tag is left as it was.
            findViewById<ImageView>(R.id.iv_time_clear) -> {
                findViewById<TextView>(R.id.et_delivery_time).text = ""
                findViewById<ImageView>(R.id.me_arrow_right).setBackgroundResource(R.drawable.arrow_right_icon)
                findViewById<ImageView>(R.id.iv_time_clear).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_oil_promotion) -> {
                startActivity(Intent(this, OilMallListActivity::class.java))
            }
            findViewById<RelativeLayout>(R.id.rl_intended_brand) -> {
                showOliBrand(1)
            }

            findViewById<RelativeLayout>(R.id.rl_intended_oil) -> {
                showOliBrand(2)
            }
            findViewById<TextView>(R.id.tv_unit) -> {
                showPickerView()
                findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
                BoardUtil.hideInput(this)
            }
            // Checks run in this order, and the first failure shows its message: login, category
            // and model, quantity, then the address and time in delivery mode.
            findViewById<TextView>(R.id.tv_inquiry_order) -> { //提交订单首先判断是否登录
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                } else {
                    if (positionRule == -1 || TextUtils.isEmpty(selectedOilModel)) {
                        toast(R.string.please_purchase_model)
                    } else if ( defaultUncheckedModel == -1) {
                        toast(R.string.purchase_quantity_not)
                    } else if (isChecked) {
                        val deliverAddress =
                            findViewById<TextView>(R.id.et_delivery_address).text.toString()
                        if (TextUtils.isEmpty(deliverAddress.trim())) {
                            toast(getString(R.string.please_enter_delivery_address))
                        } else {
                            val deliverTime =
                                findViewById<TextView>(R.id.et_delivery_time).text.toString()
                            if (TextUtils.isEmpty(deliverTime.trim())) {
                                toast(getString(R.string.please_enter_delivery_time))
                            } else {

                                postDataFinish()

                            }
                        }
                    } else {
                        postDataFinish()
                    }
                }
            }
        }
    }

    /**
     * 提交订单逻辑
     */
    private fun postDataFinish() {
        // Builds a new param on each submit. In pickup mode the city name is the part of tv_city
        // after "—": "A—B" gives "B", and text with no separator gives sCity.
        initLoadingDialog()
        param = AddInquiryOrderParam()
        var sName: String? = null
        var cityCode: Int? = null
        if (!isChecked) {
            findViewById<TextView>(R.id.tv_city)?.let {
                sName = it.text?.toString()?.split("—")?.let { area ->
                    if (area.size > 1) {
                        area[1]
                    } else {
                        sCity
                    }
                }
            }

            param.purchaseCity = null
            param.purchaseCityName = sName

        } else {
            // Times on screen have minute precision, so ":00" supplies the seconds; the end time
            // comes from the tv_time tag that selectDate sets.
            inquiryOrder = InquiryOrderDelivery()
            param.purchaseCity = null
            //自取的时间传后端加上00分
            inquiryOrder?.pickupTime =
                "${findViewById<TextView>(R.id.et_delivery_time).text.toString().trim()}:00"


            val tvTag = findViewById<TextView>(R.id.tv_time)?.tag?.toString()?.trim()
            inquiryOrder?.pickupEndTime = "$tvTag:00"

            // 地址是否来自地址列表
            when {
                isAddressItem -> {

                    addressItem?.let {
                        inquiryOrder?.district = it.district
                        inquiryOrder?.city = it.city
                        param.purchaseCity = it.city
                        inquiryOrder?.consigneePhone = it.receiverPhone
                        inquiryOrder?.deliveryAddress = it.detailAddress
                        inquiryOrder?.latitude = it.latitude
                        inquiryOrder?.longitude = it.longitude
                        inquiryOrder?.province = it.province
                        inquiryOrder?.consignee = it.receiver
                        cityCode = it.city
                    }
                }
                else -> {
                    param.purchaseCity = null
                    // Here the city is known only by name, so sName makes the final step resolve
                    // it by name.
                    noItemParam?.let {
                        inquiryOrder?.deliveryAddress = it.address
                        param.purchaseCityName = it.city
                        sName = it.city
                        inquiryOrder?.latitude = it.latitude
                        inquiryOrder?.longitude = it.longitude
                    } ?: run {
                        if (isLogin()) {
                            AppLocalData.getInstance().corpInfo?.let { info ->
                                val takeDeliveryAddr = info.takeDeliveryAddr
                                if (!takeDeliveryAddr.isNullOrEmpty()) {
                                    val item = takeDeliveryAddr[0]
                                    inquiryOrder?.deliveryAddress = item.detailAddress
                                    inquiryOrder?.city = item.city
                                    inquiryOrder?.latitude = item.latitude
                                    inquiryOrder?.district = item.district
                                    inquiryOrder?.longitude = item.longitude
                                    inquiryOrder?.province = item.province
                                    inquiryOrder?.consigneePhone =item.receiverPhone
                                    inquiryOrder?.consignee = item.receiver
                                    cityCode = inquiryOrder?.city
                                    param.purchaseCity = item.city
                                }
                            }

                        }
                    }
                }
            }
            param.inquiryOrderDelivery = inquiryOrder
        }

        // 有城市名按名称查询，否则按城市编码查询
        sName?.let { getAddress(it) } ?: cityCode?.let { getPurchaseCityName(it.toString()) }
    }

    /**
     * Two or more entries fill the province from index 0 and the city from index 1; a single entry
     * is used as both province and city. A failure only hides the loading dialog.
     */
    private fun getPurchaseCityName(purchaseCityId: String?) {
        if (purchaseCityId != null) {
            CityData.getInstance().getDataById(RequestAddress().apply {
                id = purchaseCityId
                pageId = getTAG()
                callback = object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                        if (addressData.size >= 2) {
                            param.purchaseCityName = addressData[1].name
                            param.purchaseCity = addressData[1].id.toInt()
                            param.purchaseProvince = addressData[0].id.toInt()
                            param.purchaseProvinceName = addressData[0].name
                            doPost()
                        } else if (addressData.isNotEmpty()) {
                            param.purchaseCityName = addressData[0].name
                            param.purchaseCity = addressData[0].id.toInt()
                            param.purchaseProvince = addressData[0].id.toInt()
                            param.purchaseProvinceName = addressData[0].name
                            doPost()
                        }
                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                        hideLoadingDialog()
                    }

                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    }

                }
            })
        }
    }

    /**
     * Builds the address field text from detailAddress plus the resolved region entries; a failure
     * leaves the field as it is.
     */
    private fun getAddressById(purchaseCityId: String?, detailAddress: String?) {
        if (purchaseCityId != null) {
            CityData.getInstance().getDataById(RequestAddress().apply {
                id = purchaseCityId
                pageId = getTAG()
                callback = object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                       findViewById<TextView>(R.id.et_delivery_address)?.text =  StringUtil.getAddress(detailAddress,*addressData)
                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    }

                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    }

                }
            })
        }
    }

    /**
     * Posts only when the name resolves to at least a province and a city; any other result does
     * not submit.
     */
    private fun getAddress(selectCity: String?) {
        CityData.getInstance().getDataByCityName(RequestAddress().apply {
            cityName = selectCity
            pageId = getTAG()
            callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    if (addressData.size >= 2) {
                        isInit(addressData[0], addressData[1])
                        doPost()
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

            }
        })

    }

    /**
     * Writes the province and city ids and names into param, and copies the city id into
     * inquiryOrder when one exists.
     */
    private fun isInit(addressDataProvice: CustomCityData, addressData: CustomCityData) {
        param.purchaseCity = addressData.id?.toInt()
        param.purchaseProvince = addressDataProvice.id?.toInt()
        param.purchaseProvinceName = addressDataProvice.name
        inquiryOrder?.city = addressData.id?.toInt()
        param.purchaseCityName = addressData.name
    }

    /**
     * Final checks before sending. Liters below 1000 are refused, for example 500 liters; a zero
     * quantity is also refused. The seller comes from the inquiry, else the shop record.
     */
    private fun doPost() {
        if (unit && purchaseNum.toDouble() < 1000.0) {
            hideLoading()
            toast(R.string.input_integer_range)
            return
        }
        if (purchaseNum == 0) {
            hideLoading()
            toast(R.string.min_purchase_1_ton)
            return
        }
        defaultUncheckedModel = 1
        param.oilType = positionRule
        param.deliveryMethod= deliveryMethod
        param.oilModel= selectedOilModel
        param.purchaseQuantity= purchaseNum
        param.sellerId= inquiry?.sellerID?:oilShopRecord?.sellerId
        param.unit = if (unit) "l" else "t"
        // The brand tag is set only when a brand is picked, and only an Int tag is sent.
        val tag = findViewById<TextView>(R.id.tv_intended_brand).tag
        if (tag is Int) {
            param.intendedOilBrand = tag
        }
        val depotTag = findViewById<TextView>(R.id.tv_intended_oil).tag
        if (depotTag is OilDepotVO) {
            // For "其他油库" the name comes from the free-text field, while the code stays "0".
            param.intendedOilDepotName = if (depotTag.oilDepotName == "其他油库"){
                findViewById<EditText>(R.id.et_intent_oil)?.text?.toString()
            }else{
                depotTag.oilDepotName
            }
            param.intendedOilDepot = depotTag.oilDepotCode
        }
        param.remark = findViewById<EditText>(R.id.et_remark_content)?.text?.toString()
        // On success the returned code id and the unit flag open the inquiry detail page.
        viewModel?.postInquiry(param)?.observe(this) {
            hideLoading()
            ARouter.getInstance().build("/mine/EnquiryDetailActivity")
                .withString("code_id", it).withBoolean("unit", unit).navigation()

        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoading()
        // Errors from the related-company request are not shown as a toast; every other error with
        // a message is.
        if (baseException != null && baseException.id != HttpRequestID.GET_RELATION_COMPANY) {
            toast(baseException.e.message.toString())
        }
    }

    private fun showCityPick() {
        // The listener must be registered before getAllData, because the full list arrives through
        // getAllAddressList. The alive check avoids showing a picker on a closing activity.
        CityData.getInstance().addAddressListener(getTAG(),object : AddressCallback{
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {

            }

            override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                if (!isDestroyed && !isFinishing){

                    viewModel.showCityPick(this@PurchaseOilAct, addressDatas)?.observe(this@PurchaseOilAct){ map ->
                        findViewById<TextView>(R.id.tv_city)?.text = "${map["province"]}—${map["cityName"]}"
                        isSelectCityDialog = true
                        // A picked city reloads its depots through the returned cityCode.
                        getIntentOil(map["cityCode"]?.toIntOrNull())
                    }

                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
            }

        })
        CityData.getInstance().getAllData()

    }

    /**
     * True means liters ("l"), false means tons ("t"); the unit picker, the prefill and the preset
     * taps set it, and doPost reads it.
     */
    private var unit = false
    /**
     * Switching units resets the quantity to that unit's minimum: "1" with decimal input for tons,
     * or "1000" with integer input and a 20-character limit for liters. The setText call runs the
     * watcher, which updates purchaseNum.
     */
    private fun showPickerView() {
        SelectItemUtil().showPickerItem(this,
            options1Items,
            object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(pick: String) {
                    if (pick == getString(R.string.ton)) {
                        unit = false
                        findViewById<EditText>(R.id.edit_purchase_small).hint =
                            getString(R.string.min_purchase_1_ton)
                        findViewById<TextView>(R.id.tv_unit).text = pick
                        findViewById<EditText>(R.id.edit_purchase_small).setText("1")
                        findViewById<EditText>(R.id.edit_purchase_small).inputType =
                            InputType.TYPE_NUMBER_FLAG_DECIMAL
                        findViewById<EditText>(R.id.edit_purchase_small).filters =
                            arrayOf<InputFilter>(EditInputFilter(20))
                    } else {
                        unit = true
                        findViewById<EditText>(R.id.edit_purchase_small).hint =
                            getString(R.string.min_purchase_1000_liters)
                        findViewById<TextView>(R.id.tv_unit).text = pick
                        findViewById<EditText>(R.id.edit_purchase_small).setText("1000")
                        findViewById<EditText>(R.id.edit_purchase_small).inputType = InputType.TYPE_CLASS_NUMBER
                        findViewById<EditText>(R.id.edit_purchase_small).filters =
                            arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                    }
                }
            })
    }

    /**
     * hour bounds the picker. A date is accepted only if it is not before the current whole hour
     * and not before the "timestamp" stored in MMKV; the end time is the start plus 6 hours, for
     * example 10:00 to 16:00, kept in the tv_time tag for postDataFinish.
     */
    private fun selectDate() {
        DatePickUtil().initPickerView(this, hour, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                /**
                 * 当前时间
                 */
                val now = Calendar.getInstance()
                val nowHour = SimpleDateFormat("yyyy-MM-dd HH:00").format(now.time)

                /**
                 * 选择的销售时间
                 */
                val format = date.formatH()

                if (format.stringDateToLong() >= nowHour.stringDateToLong() && format.stringDateToLong() >= MyMMKV.getMmkv().decodeLong("timestamp")){
                    findViewById<TextView>(R.id.et_delivery_time).text = date.formatH()
                    val instance = Calendar.getInstance()
                    instance.time = date
                    // 6小时后展示
                    instance.add(Calendar.HOUR, 6)
                    val formatH = instance.time.formatH()
                    findViewById<ImageView>(R.id.me_arrow_right).setBackgroundResource(R.drawable.row_right_black)
                    findViewById<TextView>(R.id.tv_time)?.text = "至 $formatH"
                    findViewById<TextView>(R.id.tv_time)?.tag = formatH
                    findViewById<TextView>(R.id.et_delivery_time).setTextColor(ResourceUtil.getColor(this@PurchaseOilAct, R.color.color_222222))
                } else {
                    findViewById<TextView>(R.id.et_delivery_time).hint = "请选择配送时间"
                    findViewById<TextView>(R.id.et_delivery_time).text = ""
                    findViewById<TextView>(R.id.tv_time)?.text = ""
                    findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE

                    toast("不能选择早于当前时间")


                }

            }
        })
    }


    /**
     * Left empty; the loading starts from initData.
     */
    override fun startHttp() {
    }

    override fun providerVMClass(): Class<PurchaseOilVM>? {
        return PurchaseOilVM::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requstCode && resultCode == RESULT_OK) {
            getUserAddress()
        }
    }

    /**
     * Company addresses are fetched only while the address field is blank, so an address the user
     * already chose is kept.
     */
    private fun getUserAddress() {
        if (findViewById<TextView>(R.id.et_delivery_address)?.text.isNullOrBlank()) {
           getRelationCompany()
        }
    }

    /**
     * 意向油品牌
     */
    private fun showOliBrand(type: Int) {
        // Type 1 picks a brand and type 2 a depot; an empty map shows no picker. The choice is
        // kept as the view tag (brand number or depot), which doPost reads.
        if (type == 1) { ////意向油品牌
            if (brandList.isNotEmpty()) {

                SelectItemUtil().showPickerItem(this,
                    brandList.keys.distinct(),
                    object : SelectItemUtil.OnSelectNumClickListener {
                        override fun onSelectNumClick(pick: String) {
                            findViewById<TextView>(R.id.tv_intended_brand)?.text = StringUtil.getStringNotNull(pick)
                            findViewById<TextView>(R.id.tv_intended_brand)?.setTextColor(ResourceUtil.getColor(this@PurchaseOilAct,R.color.Black))
                            findViewById<TextView>(R.id.tv_intended_brand)?.paint?.isFakeBoldText = true
                            if (brandList.isNotEmpty()){
                                findViewById<TextView>(R.id.tv_intended_brand).tag =  brandList[pick]
                                findViewById<TextView>(R.id.tv_intended_brand).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.row_right_black, 0)
                            }else{
                                findViewById<TextView>(R.id.tv_intended_brand).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_icon, 0)
                            }
                        }
                    })
            }
        } else if (type == 2) {//意向油库
            if (oilDepotList.isNotEmpty()) {
                SelectItemUtil().showPickerItem(this,
                    oilDepotList.keys.distinct(),
                    object : SelectItemUtil.OnSelectNumClickListener {
                        override fun onSelectNumClick(pick: String) {
                            findViewById<TextView>(R.id.tv_intended_oil)?.text = StringUtil.getStringNotNull(pick)
                            findViewById<TextView>(R.id.tv_intended_oil)?.setTextColor(
                                ResourceUtil.getColor(this@PurchaseOilAct,R.color.Black))
                            findViewById<TextView>(R.id.tv_intended_oil)?.paint?.isFakeBoldText = true

                            // Choosing "其他油库" reveals the free-text field and scrolls to the
                            // bottom so it can be seen.
                            if (pick == "其他油库") {
                                findViewById<RelativeLayout>(R.id.rl_edit)?.visibility = View.VISIBLE
                                findViewById<NestedScrollView>(R.id.nestedScrollView)?.fullScroll(View.FOCUS_DOWN)
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_edit)?.visibility = View.GONE
                            }
                            if (oilDepotList.isNotEmpty()){
                                findViewById<TextView>(R.id.tv_intended_oil).tag = oilDepotList[pick]
                                findViewById<TextView>(R.id.tv_intended_oil).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.row_right_black, 0)
                            }else{
                                findViewById<TextView>(R.id.tv_intended_oil).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_icon, 0)
                            }
                        }
                    })

            }
        }
    }

    /** 获取到关联公司的收货地址，取第一个默认 */
    private fun getRelationCompany() {
        // Caches the company info in AppLocalData and then handles its first address the same way
        // as initData, and it also refreshes the time window for that city.
        viewModel.getRelationCompany()
            .observe(this) { response ->
               response?.let {
                   AppLocalData.getInstance().corpInfo = it
                   val takeDeliveryAddr = it.takeDeliveryAddr
                   if (!takeDeliveryAddr.isNullOrEmpty()) {
                       val item = takeDeliveryAddr[0]
                       deliveryCity = item.city?.toString()
                       if (item.district != 0) {
                           getAddressById(item.district?.toString(), item.detailAddress)
                       } else if (item.city != 0) {
                           getAddressById(item.city?.toString(), item.detailAddress)
                       } else if (item.province != 0) {
                           getAddressById(item.province?.toString(), item.detailAddress)
                       }
                       getConfigTime()
                   }
               }

            }
    }

    /**
     * Removes the keyboard listener, then the CityData requests and listener registered under this
     * page's tag, so their callbacks do not reach a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        BoardUtil.removeGlobalLayoutListener(this)
        CityData.getInstance().removeRequestByPageId(getTAG())
        CityData.getInstance().removeAddressListener(getTAG())
    }

}
