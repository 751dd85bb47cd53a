/*
 * Shows a paged list of auction lots that can be filtered by oil type and model, brand, area and
 * lot status. Every filter writes into the one shared request object `param`, and `getGoodsData`
 * reads it. Each filter pick redraws the tab arrows and calls `autoRefresh`. That runs the refresh
 * listener, which resets the page and reloads from page 1. Picker options come in asynchronously
 * from the view model (oil models and brands) and from `CityData` (areas), so the pickers only
 * have content once those callbacks have run. Address requests and listeners are registered under
 * `getTAG()` and are released by that same key in `onDestroy`.
 */
package com.privora.auction.activity

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.auction.R
import com.privora.auction.viewmodel.AuctionZoneListVM
import com.privora.base.adapter.AuctionZoneAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.dialog.ShareDialog
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.BaseException
import com.privora.base.http.OilModelVO
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auction/AuctionZoneActivity")
class AuctionZoneActivity : BaseViewModelActivity<AuctionZoneListVM>() {
    /**
     * Created on the first share click and then reused, because the popup is built with
     * `isDestroyOnDismiss(false)`.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Cached area tree, already prefixed by `startDataList`. While it is null or empty,
     * `showCityPick` loads the full list from `CityData` before showing the picker.
     */
    private var addressData: ArrayList<CustomCityData>? = null
    private lateinit var auctionZoneAdapter: AuctionZoneAdapter
    /**
     * The single mutable query shared by all filters. The setters below change its fields, and
     * every `getGoodsData` call sends its current state.
     */
    private val param = AuctionResListReq()
    /**
     * The last page loaded. A refresh sets it back to 1, and each load-more response adds 1.
     */
    private var page = 1
    private var isRefresh = true     //判断是否是刷新状态
    /**
     * Filled by `getOilBrandList`. Until that response arrives, the brand picker gets an empty
     * list.
     */
    private val brandList = ArrayList<String>()
    /**
     * Read from the intent. When true, leaving this screen also opens the mall list screen.
     */
    private var isBack: Boolean = false
    /**
     * The first entry also serves as the routing key for the status filter in `selectPicker`, and
     * `setSortMode` maps it to no status filter.
     */
    private val intellect = arrayListOf("全部状态", "进行中", "即将开始", "已结束")
    private var cityName = "全国"
    /**
     * Index order matters: `getOilModel` renumbers the server types so that `options2Items[i]`
     * holds the models for `options1Items[i]`.
     */
    private val options1Items = arrayListOf("全部油品", "汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")
    /**
     * Empty until the oil models arrive. `showPickerOil` does nothing while it is empty.
     */
    private val options2Items = ArrayList<List<String>>()

    override fun getLayoutId(): Int {
        return R.layout.activity_zone_auction_layout
    }

    override fun initData() {
        // Sets all four filter tabs to the grey down-arrow state before any filter is chosen.
        clickTab()
        getLocation()
        isBack = intent.getBooleanExtra("isBack", false)

        // Clears status and area so the first load is unfiltered on those fields.
        param.bidingStatus = null
        param.provinceCode = null
        param.cityCode = null

        var idRefresh: SmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh)
        // A pull-to-refresh, or any `autoRefresh` call, starts again at page 1. `isRefresh` tells
        // `getGoodsData` to replace the list rather than append to it.
        idRefresh.setOnRefreshListener {
            page = 1
            isRefresh = true
            getGoodsData()
        }
        // Load-more leaves `page` alone. `getGoodsData` asks for `page + 1` and only moves `page`
        // forward once that response comes back.
        idRefresh.setOnLoadMoreListener {
            isRefresh = false
            getGoodsData()
        }

        getOilBrandList()
        getOilModel()
    }

    override fun onKeyDown(kCode: Int, kEvent: KeyEvent): Boolean {
        // The back key is consumed after `backEvent`, so the default handler does not run a second
        // time.
        if (kCode == KeyEvent.KEYCODE_BACK) {
            backEvent()
            return true
        }
        return super.onKeyDown(kCode, kEvent)
    }

    private fun backEvent() {
        // Opens the mall list only when this screen was started with `isBack`. `finish` runs in
        // both cases.
        if (isBack)
            ARouter.getInstance().build("/home/OilMallListActivity")
                .withBoolean("isBack", true)
                .navigation()
        finish()
    }

    private fun getLocation() {
        // Listens on the event bus for a location object. On each non-null value it marks the area
        // tab as active, shows `cityName` and resolves that name to a city code through
        // `getAddress`.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java)
            .observe(this) { aMapLocation ->
                if (aMapLocation != null) {
                    TextUtils.isEmpty(aMapLocation.city)
                    findViewById<TextView>(R.id.tv_oil_depot_area)
                        ?.let { setDrawable(it, 1) }
                    findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityName
                    getAddress(cityName)
                }
            }
        // Starts the location SDK. Its result is expected to come back through the
        // `gd_location_key` observer registered just above.
        LocationSDKManager.getInstance(this)
            .startLocation()
    }

    private fun getOilModel() {
        viewModel.getOilModel().observe(this) {
            it?.let { list ->
                if (list.isEmpty().not()) {
                    //重新编号油品类型，使排序与options1Items的顺序一致
                    list.forEach { oilModelVO ->
                        when (oilModelVO.oilType) {
                            3 -> oilModelVO.oilType = 4
                            6 -> oilModelVO.oilType = 3
                            4 -> oilModelVO.oilType = 5
                            5 -> oilModelVO.oilType = 6
                        }
                    }
                    // Sorting by the remapped type keeps each group's models in server order
                    // within the group, because `sortedWith` is stable.
                    val sortList = list.sortedWith(
                        Comparator { o1, o2 ->
                            compareValues(
                                o1.oilType,
                                o2.oilType
                            )
                        })
                    //按油品类型归类
                    val groupBy = sortList.groupByTo(
                        LinkedHashMap<Int?, MutableList<OilModelVO>>()
                    ) { oilModelVO -> oilModelVO.oilType }
                    // Index 0 stands for "全部油品", so options2Items[i] lines up with
                    // options1Items[i]. A type with no models gets a group holding only "全部规格".
                    val allOilProduct = arrayListOf("全部油品")
                    options2Items.add(allOilProduct)
                    // Only types 1 through 6 are read from `groupBy`, matching `options1Items`
                    // indexes. Groups with other type numbers are built but never used.
                    for (type in 1 until options1Items.size) {
                        val group = groupBy[type] ?: mutableListOf()
                        val list2 = ArrayList<String>()
                        // Models with a null name are skipped. An empty group gives an empty
                        // range, so only "全部规格" is added below.
                        for (j in 0.rangeTo(group.size - 1)) {
                            val googsRecord = group[j]
                            googsRecord.oilModel?.let { it1 -> list2.add(it1) }
                        }
                        // "全部规格" always sits at index 0, so picking it means the whole type with
                        // no model filter.
                        list2.add(0, "全部规格")
                        options2Items.add(list2)
                    }
                }
            }
        }
    }

    private fun getOilBrandList() {
        viewModel.getOilBrandList().observe(this) {
            // The "all brands" entry is added first so it shows at the top of the picker. Brand
            // names that are null are left out.
            brandList.add("全部品牌")
            for (rsp in it) {
                rsp.oilBrandName?.let { it1 -> brandList.add(it1) }
            }
        }
    }

    private fun clickTab() {
        setDrawable(findViewById<TextView>(R.id.tv_oil_type)!!, 0)
        setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort)!!, 0)
        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area)!!, 0)
        setDrawable(findViewById<TextView>(R.id.tv_intellect_sort)!!, 0)
    }

    private fun getGoodsData() {
        // The page asked for is `page` on refresh and `page + 1` on load-more. Example: after a
        // refresh `pageNo` is 1; the first load-more asks for 2 and sets `page` to 2; the next
        // asks for 3.
        param.pageNo = if (isRefresh) page else page + 1
        param.pageSize = pageSize
        viewModel.orderLotListApp(param).observe(this) {
            val rsq = it
            // An empty page tells the refresh layout there is no more data, which stops further
            // load-more triggers.
            if (rsq.records.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
            }
            if (isRefresh) {
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
                // On refresh the adapter's backing list is cleared and replaced with the first
                // page.
                auctionZoneAdapter.data.clear()
                auctionZoneAdapter.setList(rsq.records)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
                auctionZoneAdapter.addData(rsq.records)
                // `page` only moves forward after a load-more response arrives, so the next
                // request follows on from the last page actually received.
                page++
            }
            // Switches to the empty-state view whenever the adapter holds no rows, whether after a
            // refresh or after an append.
            if (auctionZoneAdapter.data.size == 0) {
                findViewById<RecyclerView>(R.id.auction_zone).visibility = View.GONE
                findViewById<View>(R.id.no_data_view).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.no_data_view).visibility = View.GONE
                findViewById<RecyclerView>(R.id.auction_zone).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the exception message, then closes both the refresh and the load-more indicators,
     * since either one may be the request that failed.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        exception?.let { toast(it.e.message.toString()) }
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
    }

    override fun initView() {
        buildTitleBar()
            .setTitleBar("竞拍专区")
            .hintLine(true)
        // All four tab clicks go to the activity's listener, and `notFastClick` tells them apart
        // by view.
        findViewById<TextView>(R.id.tv_oil_depot_area)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_type)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_brand_sort)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_intellect_sort)!!.setOnClickListener(this)
        buildTitleBar().setRightIcon(com.privora.base.R.drawable.icon_share_right)
        buildTitleBar().setRightIconOnClickListener {
            // Sharing is blocked while the list is empty. The click is still reported to analytics
            // before returning.
            if (auctionZoneAdapter.data.size == 0) {
                toast("竞拍专区列表暂无数据")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setRightIconOnClickListener
            }
            //初始化弹框
            if (shareDialog != null) {
                // Both branches show the same popup settings. The else branch only creates the
                // dialog first, so later clicks reuse the same instance.
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(shareDialog)
                    .show()
            } else {
                shareDialog = ShareDialog(this)
                XPopup.Builder(this)
                    .moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(shareDialog)
                    .show()
            }
            // With exactly one lot the dialog uses its one-item crop methods on
            // `ll_auction_share`. With more lots it uses its data and circle view setters on the
            // same layout.
            if (auctionZoneAdapter.data.size == 1) {
                shareDialog?.cropAuctionItemOneChat(findViewById<LinearLayout>(R.id.ll_auction_share))
                shareDialog?.cropAuctionItemOneCircle(findViewById<LinearLayout>(R.id.ll_auction_share))
            } else {
                shareDialog?.setDataView1(findViewById<LinearLayout>(R.id.ll_auction_share))
                shareDialog?.setCircleView2(findViewById<LinearLayout>(R.id.ll_auction_share))
            }
            //分享的页面为竞拍专区页面
            val shopRecord = OilShopRecord()
            shopRecord.shareTitle = "【低价竞拍】快来竞拍！透明低价购好油！"
            shopRecord.oilBrand = null
            shopRecord.shareUrl = "minePages/activity/ghsupply?type=BIDDING_LIST"
            shopRecord.shareUrlIndex = "oilMallPages/biddingActivity/biddingActivity"
            shareDialog?.setOilShopRecord(shopRecord)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        buildTitleBar().ivBack.setOnClickListener {
            backEvent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        CountUtil.sendDataForStatistics(this, "promotion")
        // A single-column grid, so every lot takes the full row width.
        findViewById<RecyclerView>(R.id.auction_zone).layoutManager =
            GridLayoutManager(this, 1)

        findViewById<RecyclerView>(R.id.auction_zone).addItemDecoration(RecyclerSpace(0))

        auctionZoneAdapter = AuctionZoneAdapter()
        auctionZoneAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as OrderLotList
            var dataTrack = ""
            // Maps the lot status to the analytics suffix. Example: "waitStart" gives the element
            // id "bidding_list_btn_willStart"; an unknown status leaves the id ending in "_".
            dataTrack = when (data.bidingStatus) {
                "ongoing" -> "ongoing"
                "waitStart" -> "willStart"
                "finished" -> "end"
                else -> ""
            }
            try {
                val json = JSONObject()
                json.put("element_id", "bidding_list_btn_$dataTrack")
                // Reports the lot code, or the resource code when the lot code is null.
                json.put("ext_arguments", data.lotCode ?: data.resourceCode)
                SensorsDataAPI.sharedInstance().track("AppClick", json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Opens the detail screen with the clicked lot passed as a Parcelable extra.
            ARouter.getInstance()
                .build("/auction/OilAuctionDetailActivity")
                .withParcelable("orderLot", data)
                .navigation()
        }
        findViewById<RecyclerView>(R.id.auction_zone).adapter = auctionZoneAdapter
    }

    /**
     * state == 1 draws the up arrow in orange as the active state. Any other value draws the grey down
     * arrow.
     */
    fun setDrawable(tvStatus: TextView, state: Int) {
        // If the drawable cannot be loaded, the method returns before changing the text color, so
        // the tab keeps its previous look.
        if (state == 1) {
            val it = this
            val drawable: Drawable =
                ResourceUtil.getDrawable(it, R.drawable.mall_up) ?: return
            // `setCompoundDrawables` draws nothing unless bounds are set, so bounds are taken from
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvStatus.setCompoundDrawables(null, null, drawable, null)
            tvStatus.setTextColor(ResourceUtil.getColor(it, R.color.color_FF6600))
            tvStatus.compoundDrawablePadding = 10
        } else {
            val it = this
            val drawable: Drawable =
                ResourceUtil.getDrawable(it, R.drawable.mall_down) ?: return
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvStatus.setCompoundDrawables(null, null, drawable, null)
            tvStatus.setTextColor(ResourceUtil.getColor(it, R.color.color_888888))
            tvStatus.compoundDrawablePadding = 10
        }
    }

    /**
     * Each filter tab is matched by comparing the clicked view with the view found by its id.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.tv_oil_depot_area)) {
            //弹起城市选择弹框
            showCityPick()
        } else if (v == findViewById<TextView>(R.id.tv_oil_type)) {
            //弹出油品类型选择
            showPickerOil()
        } else if (v == findViewById<TextView>(R.id.tv_oil_brand_sort)) {
            //弹起油品品牌选择列表
            selectPicker(brandList, "油品品牌")
        } else if (v == findViewById<TextView>(R.id.tv_intellect_sort)) {
            //弹起拍品状态选择列表
            selectPicker(intellect, "全部状态")
        }
    }


    /**
     * Triggers the refresh listener set in `initData`, so the first load goes through the same
     * page-1 path as a pull-to-refresh.
     */
    override fun startHttp() {
        findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
    }


    /**
     * Shows a single-column picker. The chosen text is routed by `filterName`, and every pick ends
     * in an `autoRefresh` that reloads from page 1.
     */
    private fun selectPicker(items: ArrayList<String>, filterName: String) {
        SelectItemUtil().showPickerItem(this, items,
            object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(pick: String) {
                    // filterName only tells which filter was picked. "全部状态" doubles as that key
                    // and as the first status option.
                    when (filterName) {
                        "油品品牌" -> {
                            // Applies the brand filter and marks the tab active. The block below
                            // turns the tab grey again when the pick is the "all brands" entry.
                            findViewById<TextView>(R.id.tv_oil_brand_sort).text = pick
                            setOilBrand(pick)
                            setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 1)
                            if ("全部品牌" == pick) {
                                setOilBrand(pick)
                                setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
                                findViewById<TextView>(R.id.tv_oil_brand_sort).text = pick
                            }
                            // Only the tab just used keeps its active state. The other three are
                            // turned grey.
                            setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
                            setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
                            setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 0)
                            val data = findViewById<TextView>(R.id.tv_oil_brand_sort).text
                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "lot_screen_oilBrand_",
                                "云供油APP-竞拍专区-筛选条件_$data",
                                "竞拍专区",
                                "油品商城"
                            )
                        }
                        "全部状态" -> {
                            setSortMode(pick)
                            // When no status filter is chosen, the tab shows the neutral label
                            // "拍品状态" rather than the picked text.
                            if ("全部状态" == pick) {
                                setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 0)
                                findViewById<TextView>(R.id.tv_intellect_sort).text = "拍品状态"
                            } else {
                                findViewById<TextView>(R.id.tv_intellect_sort).text = pick
                                setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 1)
                            }
                            setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
                            setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
                            setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
                            val data = findViewById<TextView>(R.id.tv_intellect_sort).text
                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "lot_screen_state_",
                                "云供油APP-竞拍专区-筛选条件_拍品状态-$data",
                                "竞拍专区",
                                "油品商城"
                            )
                        }
                    }
                    // Runs after every branch, so any pick reloads the list from page 1 with the
                    // updated `param`.
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }

            }
        )
    }

    fun setSortMode(sortMode: String) {
        // Maps the displayed status to the request value. "全部状态" and any unknown text both clear
        // the filter.
        val bidingStatus: String? = when (sortMode) {
            "全部状态" -> null
            "进行中" -> "ongoing"
            "即将开始" -> "waitStart"
            "已结束" -> "finished"
            else -> null
        }
        param.bidingStatus = bidingStatus
    }

    fun setOilBrand(brand: String) {
        // Maps the brand label to an `OilType` brand constant. "全部品牌" and any name not listed both
        // clear the brand filter.
        param.brandName = when (brand) {
            "中石油" -> OilType.BRAND_ZSY_NUM
            "中石化" -> OilType.BRAND_ZSH_NUM
            "中海油" -> OilType.BRAND_ZHY_NUM
            "中化集团" -> OilType.BRAND_ZHJT_NUM
            "其他" -> OilType.BRAND_OTHER_NUM
            "全部品牌" -> null
            else -> null
        }
    }


    private fun getAddress(selectCity: String) {
        // Asks `CityData` for the entries matching `selectCity`. The request is tagged with
        // `getTAG()` so `onDestroy` can cancel it.
        val requestAddress = RequestAddress()
        requestAddress.cityName = selectCity
        requestAddress.pageId = getTAG()
        requestAddress.callback = object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
                // Only a result of two or more entries sets a code, taken from the second entry.
                // Both failure and a shorter result leave `param.cityCode` unchanged.
                if (addressData.size >= 2) {
                    param.cityCode = addressData[1].id?.toIntOrNull()
                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}

        }
        CityData.instance.getDataByCityName(requestAddress)

    }

    /**
     * Builds the picker tree. It puts a synthetic "全部省" province holding one "全部" city at the
     * front, then gives every real province a leading "全部" city that carries the province's own
     * id.
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        val datas = ArrayList<CustomCityData>()
        val cities = ArrayList<CustomCityData>()
        cities.add(0, CustomCityData("000000", "全部"))
        val provinces = CustomCityData("000000", "全部省")
        provinces.cities = cities
        datas.add(0, provinces)
        datas.addAll(addressDatas)


        // Index 0 is skipped because the synthetic province already starts with "全部". The name
        // check keeps a province from getting a second "全部" entry.
        for (i in 0..datas.size - 1) {
            if (i != 0) {
                val id = datas[i].id
                val name = datas[i].cities[0].name
                if ("全部" != name) {
                    datas[i].cities.add(0, CustomCityData(id, "全部"))
                }
            }
        }
        return datas
    }

    private fun showCityPick() {

        // Uses the cached tree when one is present. Otherwise it registers a listener and requests
        // the full list, and the picker opens from that callback.
        if (addressData.isNullOrEmpty().not()) {
            viewModel.showCityPick(
                this,
                addressData!!
            ).observe(this) {
                // City "全部" under "全部省" means nationwide, so both codes are cleared. City "全部"
                // under a real province filters by province only. Any other city filters by city
                // code only, with the province cleared.
                if (it.city == "全部") {
                    if ("全部省" == it.province) {
                        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
                        findViewById<TextView>(R.id.tv_oil_depot_area)?.text = "全国"
                        param.provinceCode = null
                        param.cityCode = null
                    } else {
                        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                        findViewById<TextView>(R.id.tv_oil_depot_area)?.text = it.province
                        param.provinceCode = it.provinceCode?.toInt()
                        param.cityCode = null
                    }
                } else {
                    findViewById<TextView>(R.id.tv_oil_depot_area)?.text = it.city
                    param.provinceCode = null
                    param.cityCode = it.cityCode?.toInt()
                    setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                }
                // Reloads from page 1, and sets the other three tabs grey so that only the area
                // tab may stay active.
                findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
                setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
                setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 0)
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "lot_screen_purchase_city",
                    "云供油APP-竞拍专区-筛选条件_${it.city}",
                    "竞拍专区",
                    "油品商城"
                )
            }
        } else {
            val activity = this
            // The listener is registered under `getTAG()`, and `onDestroy` removes it by the same
            // key.
            CityData.instance.addAddressListener(getTAG(), object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    //如果页面已经被销毁，就不弹出城市选择
                    if (this@AuctionZoneActivity.isDestroyed || this@AuctionZoneActivity.isFinishing) {
                        return
                    }
                    // Works on a serialized copy so that the "全部" entries added by `startDataList`
                    // do not change the lists handed over by `CityData`. If the copy fails, the
                    // picker is not shown.
                    val objCopy = deepCopy(addressDatas)
                    if (objCopy != null) {
                        // Caches the prefixed tree, so later taps use the first branch of
                        // `showCityPick` and skip the reload.
                        addressData = startDataList(objCopy)
                        if (addressData?.isNotEmpty() == true) {
                            viewModel.showCityPick(activity, addressData!!)
                                .observe(activity) { cityData ->
                                    if (cityData.city == "全部") {
                                        if ("全部省"==cityData.province){
                                            setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
                                            findViewById<TextView>(R.id.tv_oil_depot_area)?.text = "全国"
                                            param.provinceCode = null
                                            param.cityCode = null
                                        }else{
                                            setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                                            findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityData.province
                                            param.provinceCode = cityData.provinceCode?.toInt()
                                            param.cityCode = null
                                        }
                                    } else {
                                        findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityData.city
                                        param.provinceCode = null
                                        param.cityCode = cityData.cityCode?.toInt()
                                        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 1)
                                    }

                                    setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
                                    setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
                                    setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 0)
                                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                                    val data = findViewById<TextView>(R.id.tv_oil_depot_area).text
                                    AppUtils.saveUserActionLog(
                                        0L,
                                        "click",
                                        "lot_screen_purchase_city",
                                        "云供油APP-竞拍专区-筛选条件_$data",
                                        "竞拍专区",
                                        "油品商城"
                                    )
                                }
                        }
                    }
                }

            })
            // Requests the full address list. The result comes back through `getAllAddressList` on
            // the listener registered above.
            CityData.instance.getAllData()
        }
    }

    /**
     * Copies the list by writing it to an in-memory object stream and reading it back, which gives
     * new element objects. Any exception during serialization or the cast returns null.
     */
    fun deepCopy(src: List<CustomCityData?>): ArrayList<CustomCityData>? {
        var dest: ArrayList<CustomCityData>? = null
        try {
            val byteOut = ByteArrayOutputStream()
            ObjectOutputStream(byteOut).writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            dest = ObjectInputStream(byteIn).readObject() as ArrayList<CustomCityData>?
        } catch (e: java.lang.Exception) {
            dest = null
        }
        return dest
    }

    private fun showPickerOil() {
        // Models have not loaded yet, so the oil picker is not shown.
        if (options2Items.isEmpty()) return
        SelectItemUtil().showPickerOil(
            this,
            options1Items,
            options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                override fun onSelectOilClick(type: String, model: String) {
                    // "全部油品" clears the model filter and greys the tab. "全部规格" keeps the type
                    // filter with no model and marks the tab active. Any other model filters by
                    // that model name and shows it on the tab.
                    if ("全部油品" == type) {
                        param.oilModel = null
                        setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)
                        findViewById<TextView>(R.id.tv_oil_type).text = type
                    } else if ("全部规格" == model) {
                        setDrawable(findViewById<TextView>(R.id.tv_oil_type), 1)
                        param.oilModel = null
                        findViewById<TextView>(R.id.tv_oil_type).text = type
                    } else {
                        findViewById<TextView>(R.id.tv_oil_type).text = model
                        param.oilModel = model
                        setDrawable(findViewById<TextView>(R.id.tv_oil_type), 1)
                    }
                    val data = findViewById<TextView>(R.id.tv_oil_type).text
                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        "lot_screen_oilType_",
                        "云供油APP-竞拍专区-筛选条件_$data",
                        "竞拍专区",
                        "油品商城"
                    )
                    setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)
                    setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)
                    setDrawable(findViewById<TextView>(R.id.tv_intellect_sort), 0)
                    // The type is set after the model, and "全部油品" makes it null, so choosing all
                    // products clears both the type and the model filter.
                    setOilType(type)
                    findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
                }
            })

    }

    private fun setOilType(oilType: String) {
        // Maps the type label to an `OilType` constant. "全部油品" and any unknown label both clear
        // the type filter.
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


    override fun doReConnected() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending address requests and removes the list listener registered under this
        // screen's tag, so no `CityData` callback reaches this activity after it is destroyed.
        CityData.instance.removeRequestByPageId(getTAG())
        CityData.instance.removeAddressListener(getTAG())
    }

    override fun providerVMClass(): Class<AuctionZoneListVM> {
        // The base activity uses this class to create `viewModel`.
        return AuctionZoneListVM::class.java
    }


}
