/*
 * Shows a paged list of same-day-delivery oil shop records that the user filters by area, oil type
 * and model, and brand. One shared request object, `param`, holds every filter. Each picker writes
 * its field into `param` and then calls `autoRefresh`, which runs the refresh listener and then
 * `getGoodsData`. Picker contents arrive asynchronously: oil models and brands come from
 * view-model LiveData, the province and city tree comes from `CityData`, and latitude, longitude
 * and the default city code come from a location event. `onDestroy` removes the `CityData` request
 * and listener registered under `TAG`.
 */
package com.privora.home.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.SameDayAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.dialog.ShareDialog
import com.privora.base.http.BaseException
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.SelectCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.home.R
import com.privora.home.viewmodel.OilMallListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/home/SameDayAreaActivity")
class SameDayAreaActivity : BaseViewModelActivity<OilMallListVM>() {
    /**
     * Shared request for every page load; filter fields keep their values across pages and
     * refreshes until a picker changes them.
     */
    private var param = OilResourceListReq()
    /**
     * One-based page number: load-more raises it before the request, refresh resets it to 1, and
     * `requestError` rolls back a failed load-more.
     */
    private var page = 1
    /**
     * Tells the list observer whether a response replaces the adapter data (refresh) or is
     * appended to it (load-more).
     */
    private var isRefresh = true
    /**
     * Filled by the brand observer with "全部品牌" first, then each non-null brand name; it is the
     * data source for the brand picker.
     */
    private var brandList = ArrayList<String>()
    /**
     * Label shown on the area tab and the city name that `getAddress` resolves to a code after
     * each location event.
     */
    private var cityName = "全国"

    /**
     * First picker column; after the remap in `getOilModel`, an entry's index equals the `oilType`
     * value whose models fill the same row of `options2Items`.
     */
    private var options1Items: ArrayList<String> =
        arrayListOf("全部油品", "汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")
    /**
     * Second picker column, one row per entry of `options1Items`; it stays empty until oil models
     * arrive, and `showPickerOil` does nothing while it is empty.
     */
    private var options2Items: MutableList<MutableList<String>> = mutableListOf()

    private lateinit var sameDayAdapter: SameDayAdapter
    private var latitude: String = ""
    private var longitude: String = ""
    /**
     * Province list with "全部" entries added, built on the first area click and reused by later
     * clicks.
     */
    private var addressData: ArrayList<CustomCityData>? = null
    private var shareDialog: ShareDialog? = null
    /**
     * Model text forwarded to the mall list when the user picked a "全部…" option; it is null after
     * a specific model is picked, so the tab text is forwarded instead.
     */
    private var intentParamOilModel: String? = null

    //当前城市code
    private var oilDepotProvinceCode: Int = 0
    /**
     * Zero means unset; `setArea` and `getAddress` leave at most one of the two codes non-zero,
     * and both are forwarded to OilMallListActivity.
     */
    private var oilDepotCityCode: Int = 0
    /**
     * Passed to the adapter once in `initView`; nothing shown here changes it.
     */
    private var isShowDistance = false

    override fun getLayoutId(): Int {
        return R.layout.activity_same_day_area
    }

    /**
     * Only wires things up: it resets the tab arrows, starts location, registers the refresh,
     * load-more and picker-data observers, and seeds `param`. The first list request comes from
     * `startHttp` through `autoRefresh`.
     */
    override fun initData() {
        clickTab()
        val corpNo: String = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        getLocation()
        param.userId = corpNo
        param.sortMode = OilType.INTELLECT_FIRST_ID
        // A pull-to-refresh always restarts at page 1 and replaces the list.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            isRefresh = true
            getGoodsData()
        }
        // Advances the page before requesting it; if the request fails, `requestError` decrements
        // it again.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            page++
            isRefresh = false
            getGoodsData()
        }
        getOilBrandList()
        getOilModel()
    }

    /**
     * Each non-null location event refreshes the coordinates only when it carries a non-empty
     * city; otherwise the previous values, initially empty strings, are kept. Every event also
     * resets the area tab to its unselected arrow, shows `cityName` and resolves that name to a
     * city code for `param`.
     */
    private fun getLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
            it?.let {
                if (!TextUtils.isEmpty(it.city)) {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                }
                findViewById<TextView>(R.id.tv_oil_depot_area)?.let { view -> setDrawable(view, 0) }
                findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityName
                getAddress(cityName)
            }
        }
        LocationSDKManager.getInstance(this).startLocation()
    }


    /**
     * Renumbers `oilType` in place so that it matches positions in `options1Items`: 3→4, 4→5, 5→6
     * and 6→3, while 1 and 2 are unchanged. Because the branches form an if/else chain, each model
     * moves only once; for example, a model of type 3 becomes 4 and is not then moved on to 5. A
     * model that arrives with type 6 ends up in row 3, "乙醇汽油".
     */
    private fun getOilModel() {
        viewModel.oilModel.observe(this, Observer {
            if (!it.isNullOrEmpty()) {
                //修复油品顺序
                for (model in it) {
                    if (model.oilType == 3) {
                        model.oilType = 4
                    } else if (model.oilType == 6) {
                        model.oilType = 3
                    } else if (model.oilType == 4) {
                        model.oilType = 5
                    } else if (model.oilType == 5) {
                        model.oilType = 6
                    }
                }
                // `sortedBy` is stable, so within one type the models keep their arrival order
                // after grouping.
                val sortedBy = it.sortedBy { model ->
                    model.oilType
                }
                val map = sortedBy.groupBy {
                    it.oilType
                }
                // Row 0 of options2Items pairs with "全部油品" in options1Items. Every later row is the
                // group of the oilType at its index, so a type with no models gets a row holding
                // only "全部规格".
                Log.e(TAG, it.size.toString())
                // The "全部油品" row has the single entry "全部油品", so choosing it gives `type` and
                // `model` both equal to "全部油品", which `showPickerOil` handles through its second
                // branch.
                val firstChild = mutableListOf<String>()
                firstChild.add("全部油品")
                options2Items.add(firstChild)
                for (oilType in 1 until options1Items.size) {
                    val listChild = mutableListOf<String>()
                    // `orEmpty` covers types that have no models, and models whose `oilModel` is
                    // null are skipped.
                    for (model in map[oilType].orEmpty()) {
                        model.oilModel?.let { oilModel -> listChild.add(oilModel) }
                    }
                    // "全部规格" is inserted at the head after the models are added, so it is always
                    // the first option in the row.
                    listChild.add(0, "全部规格")
                    options2Items.add(listChild)
                }
            }
        })
    }

    /**
     * 获取品牌
     */
    private fun getOilBrandList() {
        // Each emission appends "全部品牌" and then the brand names, skipping null names.
        viewModel.oilBrandList.observe(this, Observer {
            brandList.add("全部品牌")
            for (brand in it) {
                brand.oilBrandName?.let { brandName -> brandList.add(brandName) }
            }
        })
    }


    /**
     * Puts all three filter tabs into the unselected state: down arrow and grey text.
     */
    private fun clickTab() {
        setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
        setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
    }

    /**
     * Called for both refresh and load-more. The coordinates are read at call time, so empty
     * strings are sent until a location with a city has arrived. The remaining flags are fixed on
     * every call, and each call observes the LiveData that `oilShopList` returns.
     */
    private fun getGoodsData() {
        param.latitude = latitude
        param.longitude = longitude
        param.pageNo = page
        param.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        param.pageSize = getPageSize()
        param.excluseSoldOut = true
        param.excluseStockZero = false
        param.excluseSelf = true
        param.supportTodayArrive = 1
        viewModel.oilShopList(param).observe(this) {
            it.list.records.let { list ->
                if (list.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                }

                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                    // Clears the adapter data and then sets the new page, so a refresh never keeps
                    // rows from the earlier filter.
                    sameDayAdapter.data.clear()
                    sameDayAdapter.setList(list)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                    sameDayAdapter.addData(list)
                }
                // After each response, an empty adapter hides both the list and the refresh layout
                // and shows the `ll_no_data` view; a non-empty adapter reverses this.
                if (sameDayAdapter.data.size == 0) {
                    findViewById<RecyclerView>(R.id.specie_rv_oil).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.specie_rv_oil).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Shows the exception's message, then undoes a failed load-more. For example, if page 3 fails,
     * `page` goes back to 2, so the next pull asks for page 3 again; a failed refresh leaves
     * `page` at 1. Both finish calls stop whichever indicator is running.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        exception?.let {
            toast(it.e.message.toString())
        }
        if (!isRefresh && page > 1) page--
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
    }

    override fun initView() {
        buildTitleBar().setTitleBar("当日达专区").hintLine(true)
        // The activity itself is the click listener for the three filter tabs and `go_shop_oil`;
        // `notFastClick` tells them apart.
        findViewById<TextView>(R.id.tv_oil_depot_area).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_type).setOnClickListener(this)
        findViewById<TextView>(R.id.go_shop_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_brand_sort).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.iv_same_day_top_bg)

        //分享
        buildTitleBar().setRightIcon(com.privora.base.R.drawable.icon_share_right)
        // Logs the share action first. With an empty list it toasts, records the click and returns
        // without a dialog. Otherwise each click builds a new ShareDialog, shows it through XPopup
        // with destroy-on-dismiss, passes it the `ll_share` view twice, and hands it a record that
        // describes the page to share.
        buildTitleBar().setRightIconOnClickListener {
            AppUtils.saveUserActionLog(
                0,
                "click",
                "today_arrive_btn_share",
                "云供油APP-当日达大厅-功能按钮-分享",
                "当日达大厅",
                "首页"
            )
            if (sameDayAdapter.data.size == 0) {
                toast("商品列表暂无数据")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setRightIconOnClickListener
            }
            if (shareDialog != null) {
                shareDialog = ShareDialog(this)
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(shareDialog)
                    .show()
            } else {
                shareDialog = ShareDialog(this)
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(shareDialog)
                    .show()
            }
            shareDialog?.setDataView1(findViewById(R.id.ll_share))
            shareDialog?.setCircleView2(findViewById(R.id.ll_share))

            // An OilShopRecord is used only to carry the share title, tracking ids and share
            // paths; `oilBrand` is explicitly null.
            val oilShopRecord = OilShopRecord()
            oilShopRecord.titleName = "云供油APP-当日达大厅-功能按钮"
            oilShopRecord.titleID = "today_arrive_btn_close"
            oilShopRecord.title = "当日达大厅"
            oilShopRecord.shareTitle = "【好油当日达】足不出户购好油，全国配送当日达。"
            oilShopRecord.oilBrand = null
            oilShopRecord.shareUrl = "minePages/activity/ghsupply?type=SAME_DAY_AREA"
            oilShopRecord.shareUrlIndex = "oilMallPages/sameDayDelivery/sameDayDelivery"
            shareDialog?.setOilShopRecord(oilShopRecord)

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        CountUtil.sendDataForStatistics(this, "promotion")
        findViewById<RecyclerView>(R.id.specie_rv_oil).layoutManager =
            GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.specie_rv_oil)
            .addItemDecoration(RecyclerSpace(0))
        // `sameDayAdapter` is lateinit and created only here, so `initView` must run before any
        // list response or share click touches it.
        sameDayAdapter = SameDayAdapter()
        sameDayAdapter.setDistance(isShowDistance)
        // Logs the click with a 1-based position. The click leads anywhere only when both
        // `minQuantity` and `saleableQuantity` are non-null; otherwise nothing happens after the
        // log.
        sameDayAdapter.setOnItemClickListener { adapter, view, position ->
            AppUtils.saveUserActionLog(
                0,
                "click",
                "today_arrive_btn${position + 1}_buying",
                "云供油APP-当日达大厅-功能按钮${position + 1}-立即抢购",
                "当日达大厅",
                "首页"
            )
            val oilShopRecord = adapter.data[position] as OilShopRecord
            if (oilShopRecord.minQuantity != null && oilShopRecord.saleableQuantity != null) {
                //最小起购吨数
                val minQuantity = oilShopRecord.minQuantity ?: 0
                //可售吨数
                val saleableQuantity = oilShopRecord.saleableQuantity ?: 0
                //是否可购买（"0" 为不可购买）
                val price = if (oilShopRecord.soldOut == true) {
                    "0"
                } else {
                    // Price flag "0" is produced when the record is sold out, or when both prices
                    // format to "0" and the minimum quantity is 0; every other record gets "1".
                    if (oilShopRecord.marketPrice?.let { StringUtil.getString(it.toString()) } == "0" &&
                        oilShopRecord.salePrice?.let { StringUtil.getString(it) } == "0" &&
                        oilShopRecord.minQuantity == 0
                    ) {
                        "0"
                    } else {
                        "1"
                    }
                }
                // `toInt()` drops any fraction. For example, saleable 4.8 with minimum 5 gives 4 <
                // 5 and opens PurchaseOilAct, while saleable 5 with minimum 5 opens the order page
                // with the record's code.
                val count: Int = saleableQuantity.toInt()
                if (count < minQuantity.toInt() || price == "0") {
                    startActivity(Intent(this, PurchaseOilAct::class.java))
                } else {
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                        .withString("oilCode", oilShopRecord.code).navigation()
                }
            }
        }
        // The adapter is attached only after its click listener and distance flag are set.
        findViewById<RecyclerView>(R.id.specie_rv_oil).adapter = sameDayAdapter
    }

    /**
     * State 1 marks a tab as selected, with the `mall_up` arrow and `color_FF6600`; any other
     * value shows `mall_down` and `color_888888`. Bounds must be set because
     * `setCompoundDrawables` draws with the drawable's own bounds. If a drawable cannot be loaded,
     * the tab is left unchanged.
     */
    fun setDrawable(tvStatus: TextView, state: Int) {
        if (state == 1) {
            val drawable = ResourceUtil.getDrawable(this, R.drawable.mall_up)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, drawable, null)
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                tvStatus.compoundDrawablePadding = 10
            }
        } else {
            val drawable = ResourceUtil.getDrawable(this, R.drawable.mall_down)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tvStatus.setCompoundDrawables(null, null, drawable, null)
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_888888))
                tvStatus.compoundDrawablePadding = 10
            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Matches `v` against freshly looked-up views, so only the four views registered in
        // `initView` lead to an action.
        when (v) {
            findViewById<TextView>(R.id.tv_oil_depot_area) -> {
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "today_arrive_btn_area_screen",
                    "云供油APP-当日达大厅-功能按钮-区域筛选",
                    "当日达大厅",
                    "首页"
                )
                showCityPick()
            }
            findViewById<TextView>(R.id.tv_oil_type) -> {
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "today_arrive_btn_oil_screen",
                    "云供油APP-当日达大厅-功能按钮-油品筛选",
                    "当日达大厅",
                    "首页"
                )
                showPickerOil()
            }
            findViewById<TextView>(R.id.tv_oil_brand_sort) -> {
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "today_arrive_btn_brand",
                    "云供油APP-当日达大厅-功能按钮-品牌筛选",
                    "当日达大厅",
                    "首页"
                )
                selectPicker(brandList, "油品品牌")
            }
            findViewById<TextView>(R.id.go_shop_oil) -> {
                // Forwards the current filters to the full mall list. `oilModel` is
                // `intentParamOilModel` when that is set, otherwise the oil-type tab text;
                // `oil_type` is the numeric type as a string, or null when no type is selected.
                ARouter.getInstance().build("/home/OilMallListActivity")
                    .withString(
                        "oilModel", if (intentParamOilModel == null)
                            findViewById<TextView>(R.id.tv_oil_type).text?.toString()
                        else
                            intentParamOilModel
                    )
                    .withString("cityName", findViewById<TextView>(R.id.tv_oil_depot_area).text?.toString())
                    .withString("oil_type", param.oilType?.toString())
                    .withString(
                        "latitude",
                        latitude
                    )
                    .withString(
                        "longitude",
                        longitude
                    )
                    .withInt("provinceCode", oilDepotProvinceCode)
                    .withInt("cityCode", oilDepotCityCode)
                    .withString("oilBrand", findViewById<TextView>(R.id.tv_oil_brand_sort).text?.toString())
                    .withBoolean("home_shop", true)
                    .navigation()
            }
        }
    }

    /**
     * Starting the request through `autoRefresh` runs the refresh listener, so the first load
     * follows the same path as a pull: page 1 replaces the list.
     */
    override fun startHttp() {
        findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
    }

    /**
     * 弹窗选择
     * @param intellectSort 选择类型
     * @param brandList 弹窗数据源
     */
    private fun selectPicker(brandList: ArrayList<String>, intellectSort: String) {
        // Only the "油品品牌" caller updates the brand tab and `param`, but every pick triggers a
        // refresh.
        SelectItemUtil().showPickerItem(
            this,
            brandList,
            object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(pick: String) {
                    if (intellectSort == "油品品牌") {
                        findViewById<TextView>(R.id.tv_oil_brand_sort).text = pick
                        setOilBrand(pick)
                        setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 1)
                    }
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            })
    }

    fun setOilBrand(brand: String) {
        // Maps the shown brand name to its numeric code; "全部品牌" and any unknown name clear the
        // brand filter.
        param.oilBrand = when (brand) {
            "中石化" -> {
                OilType.BRAND_ZSH_NUM
            }
            "中石油" -> {
                OilType.BRAND_ZSY_NUM
            }
            "中海油" -> {
                OilType.BRAND_ZHY_NUM
            }
            "中化集团" -> {
                OilType.BRAND_ZHJT_NUM
            }
            "其他" -> {
                OilType.BRAND_OTHER_NUM
            }
            "全部品牌" -> {
                null
            }
            else -> {
                null
            }
        }
    }


    /**
     * Looks up `selectCity` in `CityData` under `pageId = TAG`, so `onDestroy` can cancel the
     * request. On success the second returned entry is treated as the city, results with fewer
     * than two entries are ignored, and the province code is cleared so that only the city filter
     * applies. The failure and full-list callbacks do nothing.
     */
    private fun getAddress(selectCity: String?) {
        val requestAddress = RequestAddress()
        requestAddress.cityName = selectCity
        requestAddress.pageId = TAG
        val callback = object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
                if (addressData.size < 2) {
                    return
                }
                param.oilDepotCityCode =
                    addressData[1].id?.toIntOrNull()
                addressData[1].id?.let {
                    oilDepotCityCode = it.toInt()
                    oilDepotProvinceCode = 0
                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

            }

        }
        requestAddress.callback = callback
        CityData.getInstance().getDataByCityName(requestAddress)
    }


    /**
     * Builds the picker tree from the loaded provinces. A "全部省" entry, whose only city is "全部",
     * goes first. Every later province gets a "全部" city at position 0 that carries the province's
     * own id, unless its first city is already "全部", so repeated calls add no duplicates. For
     * example, province P with cities [A, B] becomes [全部(P), A, B]. Each province must have at
     * least one city for `cities[0]` to be read.
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        val mDatas = ArrayList<CustomCityData>()
        val cities: MutableList<CustomCityData> = ArrayList()
        cities.add(0, CustomCityData("000000", "全部"))
        val provinceAll = CustomCityData("000000", "全部省")
        provinceAll.cities= cities
        mDatas.add(0, provinceAll)
        mDatas.addAll(addressDatas)
        var index = 0
        while (index < mDatas.size) {
            if (index != 0) {
                val code = mDatas[index].id
                if (mDatas[index].cities[0].name != "全部") {
                    mDatas[index].cities.add(
                        0, CustomCityData(
                            code,
                            "全部"
                        )
                    )
                } else {
                    index++
                    continue
                }
            }
            index++
        }
        return mDatas

    }


    /**
     * A cached tree opens the picker at once. Otherwise a listener is registered under `TAG`, the
     * full province list is requested, and the picker opens when that list arrives. Each pick then
     * sets the area, marks the tab as selected and refreshes the list.
     */
    private fun showCityPick() {
        if (!addressData.isNullOrEmpty()) {
            viewModel.showCityPick(this, addressData!!).observe(this) {
                setArea(it)
                setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        } else {
            val activity = this
            CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {

                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    //判断当前页面存在时，回调
                    if (isDestroyed || isFinishing) return
                    // The "全部" entries are inserted into a serialized copy only; if copying fails,
                    // no picker is shown and `addressData` stays null, so the next click asks for
                    // the list again.
                    val addressDatasCopy = deepCopy(addressDatas)
                    if (addressDatasCopy != null) {
                        activity.addressData = activity.startDataList(addressDatasCopy)
                        if (!activity.addressData.isNullOrEmpty()) {
                            activity.viewModel.showCityPick(activity, activity.addressData!!)
                                .observe(activity) {
                                    activity.setArea(it)
                                    setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                                    activity.findViewById<SmartRefreshLayout>(R.id.refresh)
                                        .autoRefresh()
                                }
                        }
                    }
                }

            })
            CityData.getInstance().getAllData()
        }

    }

    /**
     * Three outcomes. "全部省" with "全部" clears both codes and shows "全国". A province with "全部"
     * filters by province code and shows the province name. Any other city filters by city code
     * and shows the city name. A null code leaves the local `oilDepot*Code` fields as they were,
     * while `param` is still updated.
     */
    private fun setArea(city: SelectCityData) {
        if (city.city == "全部") {
            if ("全部省" == city.province) {
                //全国
                findViewById<TextView>(R.id.tv_oil_depot_area)?.text =
                    "全国"
                param.oilDepotProvinceCode = null
                param.oilDepotCityCode = null
                oilDepotCityCode = 0
                oilDepotProvinceCode = 0
            } else {
                findViewById<TextView>(R.id.tv_oil_depot_area)?.text =
                    city.province
                param.oilDepotProvinceCode =
                    city.provinceCode?.toInt()
                param.oilDepotCityCode = null
                city.provinceCode?.toInt()?.let { code ->
                    oilDepotProvinceCode = code
                    oilDepotCityCode = 0
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_oil_depot_area)?.text =
                city.city
            param.oilDepotProvinceCode = null
            param.oilDepotCityCode = city.cityCode?.toInt()
            city.cityCode?.toInt()?.let { code ->
                oilDepotCityCode = code
                oilDepotProvinceCode = 0
            }
        }
    }

    /**
     * Copies by writing the list to a byte stream with Java serialization and reading it back, so
     * `CustomCityData` and its nested lists must be Serializable. Any exception returns null.
     */
    fun deepCopy(src: List<CustomCityData>): ArrayList<CustomCityData>? {
        return try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            out.writeObject(src)
            val byteIn: InputStream = ByteArrayInputStream(byteOut.toByteArray())
            val input = ObjectInputStream(byteIn)
            input.readObject() as ArrayList<CustomCityData>?
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns silently until the oil models have loaded. If either choice is a "全部…" option, the
     * model filter is cleared, the type name is shown, and the model choice is kept for the
     * mall-list link. For example, "柴油" with "全部规格" shows "柴油", sends no model and sets the diesel
     * type. A specific model is shown on the tab and sent as the filter.
     */
    private fun showPickerOil() {
        if (options2Items.isEmpty()) {
            return
        }
        SelectItemUtil().showPickerOil(this,
            options1Items,
            options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                override fun onSelectOilClick(type: String, model: String) {
                    setDrawable(findViewById<TextView>(R.id.tv_oil_type), 1)
                    //全部油品-全部规格清空
                    if (type == "全部油品" && model == "全部规格") {
                        param.oilModel = null
                        findViewById<TextView>(R.id.tv_oil_type).text = type
                        intentParamOilModel = model
                    } else if (type == "全部油品" || model == "全部规格") {
                        param.oilModel = null
                        findViewById<TextView>(R.id.tv_oil_type).text = type
                        intentParamOilModel = model
                    } else {
                        findViewById<TextView>(R.id.tv_oil_type).text = model
                        param.oilModel = model
                        intentParamOilModel = null
                    }
                    setOilType(type)
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            })
    }

    /**
     * Maps the type name to its numeric code; "全部油品" and any unknown name clear the type filter.
     */
    private fun setOilType(oilType: String) {
        param.oilType = when (oilType) {
            "汽油" -> OilType.GASOLINE_OIL_TYPE
            "柴油" -> OilType.DIESEL_OIL_TYPE
            "润滑油" -> OilType.LUBRICATING_OIL_TYPE
            "燃料油" -> OilType.FUEL_OIL_TYPE
            "沥青" -> OilType.ASPHALT_TYPE
            "全部油品" -> null
            "乙醇汽油" -> OilType.ETHANOL_YPE
            else -> null
        }
    }

    /**
     * Removes both registrations keyed by `TAG`: the `getAddress` request and the `showCityPick`
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeAddressListener(TAG)
    }

    /**
     * Tells the base activity to create an OilMallListVM as `viewModel`.
     */
    override fun providerVMClass(): Class<OilMallListVM>?  = OilMallListVM::class.java
}
