/*
 * Shows a paged list of special-price oil products that can be filtered by oil type and model,
 * brand and depot region, and shared through a dialog. Every filter writes into the single request
 * object `param` and then calls autoRefresh. The refresh listener resets the page and calls
 * getGoodsData, which sends `param` and puts the results into the adapter. A location event
 * supplies the coordinates and a city code, while the activity config supplies the titles and the
 * price-difference flag that is stamped onto each record. Tapping an item opens the purchase
 * screen, the login flow or the order page, and the go-shop button hands the current filters to
 * the mall list screen.
 */
package com.privora.home.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.SpecialPriceAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.dialog.ShareDialog
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.SelectCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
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
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import com.alibaba.android.arouter.facade.annotation.Route

//特价商品列表
@Route(path = "/home/SpecialPriceListActivity")
class SpecialPriceListActivity : BaseViewModelActivity<OilMallListVM>() {

    /**
     * Created in initView; getGoodsData, the share button and the item click handler all read its
     * data, so they rely on initView having run first.
     */
    private lateinit var priceAdapter : SpecialPriceAdapter
    /**
     * A single request object is reused for every load. Filter setters change only their own
     * fields, so a filter stays in effect until it is changed or cleared.
     */
    private var param = OilResourceListReq()

    private var shareDialog: ShareDialog? = null
    /**
     * Counts the pages already shown. Load-more asks for page + 1 and increments page only when
     * the result arrives. For example, after a refresh page is 1, the first load-more requests 2
     * and leaves page at 2, and the next requests 3.
     */
    private var page = 1
    private var isRefresh = true
    private var brandList = ArrayList<String>()
    /**
     * Not reassigned anywhere in this class, so the location handler always shows and resolves
     * "全国".
     */
    private var cityName = "全国"
    private var isShowDistance = false

    private var frontTitle = ""
    private var shareTitle = ""
    /**
     * Copied from the activity config and stamped onto each record in getGoodsData.
     */
    private var priceDiffTag : Int? = null //显示差价
    /**
     * Normalised to "0" or "1" by getConfigByLogin. "1" makes an item tap start one-tap login when
     * the user is not logged in.
     */
    private var loginTag : String? = null // loginTag 是否需要登录
    /**
     * Holds the picked model when the oil picker's type or model is an "all" entry, and null when
     * a specific model was chosen. The go-shop button prefers it over the tab text.
     */
    private var intentParamOilModel: String? = null


    /**
     * Index i lines up with the remapped oilType i in getOilModel, so index 0 is the "all" entry
     * and 1 to 6 are real types.
     */
    private var options1Items =
        arrayListOf("全部油品", "汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")
    /**
     * Stays empty until getOilModel's result arrives, and showPickerOil does nothing while it is
     * empty.
     */
    private var options2Items: MutableList<List<String>> = java.util.ArrayList()

    /**
     * Empty strings until a location event with a non-empty city arrives; they are sent with every
     * goods request.
     */
    private var latitude = ""
    private var longitude = ""

    /**
     * Plain-int mirrors of the region codes in param, with 0 meaning none. They are kept in step
     * by setArea and getAddress and passed on by the go-shop button.
     */
    private var oilDepotProvinceCode: Int = 0 //油库所在省份
    private var oilDepotCityCode: Int = 0 //油库所在城市

    override fun getLayoutId(): Int = R.layout.activity_special_offerl_list
    /**
     * Registers the config and location observers, sets the fixed request fields and refresh
     * listeners, then requests the brand and model lists. Goods are not fetched here: the first
     * load comes when startHttp's autoRefresh fires the refresh listener below.
     */
    override fun initData() {
        getActConfig()
        clickTab()
        getLocation()
        param.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        param.sortMode = OilType.INTELLECT_FIRST_ID
        // Each pull-to-refresh also reloads the login config and starts again from page 1.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            getConfigByLogin() // 登陆配置
            page = 1
            isRefresh = true
            getGoodsData()
        }
        // Leaves page unchanged, because getGoodsData derives the requested page as page + 1.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            isRefresh = false
            getGoodsData()
        }

        getOilBrandList()
        getOilModel()
    }

    //登陆配置
    private fun getConfigByLogin() {
        // Any value other than "0" or "1" becomes "0", so unknown values never force login. A null
        // result keeps the previous value.
        getViewModel().getConfigByLogin("mandatory_login").observe(this) {
            if (it != null) {
                this.loginTag = if (it == "0" || it == "1") it else "0"
            }
        }
    }
    
    /**
     * After a login result is posted on the bus, the list is reloaded so the login config and user
     * id in the request are current.
     */
    override fun doReConnected() {
        LiveEventBus.get("login_result_key", LoginUserVO::class.java).observe(this)
        {
            //处理登录之后需要处理的
            if (it != null) {
                findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
            }
        }
    }

        //获取特价商品活动配置
    private fun getActConfig() {
        // Fills the banner, title bar and share title from the config. priceDiffTag only reaches
        // records loaded after this arrives, because getGoodsData copies it when each response
        // comes in.
        getViewModel().getActivityConfig().observe(this)
        {
            GlideUtil().loadImage(this, it.webBanner, findViewById(R.id.iv_bg))
            shareTitle = "${it.shareTitle}"
            frontTitle = "${it.frontTitle}"
            buildTitleBar().setTitleBar(it.frontTitle).hintLine(true)
            priceDiffTag = it.priceDiffTag
        }
    }

    //获取定位坐标
    private fun getLocation() {
        // The observer is registered before startLocation so the first fix is not missed.
        // Coordinates change only when the fix has a city, but the area tab is reset to the grey
        // down arrow and "全国" on every fix.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java)
            .observe(this) {
                if (it != null) {
                    if (!TextUtils.isEmpty(it.city)) {

                        latitude = it.latitude.toString()
                        longitude = it.longitude.toString()
                    }
                    val tv_oil_depot_area = findViewById<TextView>(R.id.tv_oil_depot_area)
                    tv_oil_depot_area?.let { it ->
                        setDrawable(it, 0)
                    }
                    findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityName
                    // Resolves the displayed city name to a city code that is stored in param and
                    // the int mirror.
                    getAddress(cityName)
                }
            }
        LocationSDKManager.getInstance(this).startLocation()
    }

    //获取所有油品
    private fun getOilModel() {
        // Builds the second picker column from the server's model list, grouped by oil type.
        getViewModel().getOilModel().observe(this) { list ->
            if (list != null && list.isNotEmpty()) {

                //把oilType处理一下适配排序
                list.forEach { item ->
                    when (item.oilType) {
                        // The remap makes the type values match the indices of options1Items. For
                        // example, 乙醇 moves from 6 to 3, the index of "乙醇汽油", and 润滑油 moves from 3
                        // to 4, the index of "润滑油".
                        3 -> item.oilType = 4 //润滑油oilType 3改成oilType 4  为了排序
                        6 -> item.oilType = 3 //将乙醇改掉  为了排序
                        4 -> item.oilType = 5 //燃料油oilType 4改成oilType 5  为了排序
                        5 -> item.oilType = 6 //oilType 5改成oilType 6  为了排序
                    }

                }
                // Sorting before grouping keeps each group's models in list order per type.
                val listSortMode = list.sortedBy { it.oilType }

                val groupedData = listSortMode?.groupBy { it.oilType }
                Log.e(TAG, list.size.toString())

                // options2Items[i] must hold the models for options1Items[i], so slot 0 is the
                // lone "全部油品" entry. Each type from 1 to 6 then gets its group, and a type with no
                // models gets one holding only "全部规格".
                val options2ItemsF = java.util.ArrayList<String>()
                options2ItemsF.add("全部油品")
                options2Items.add(options2ItemsF)
                groupedData?.let {
                    for (oilType in 1 until options1Items.size) {
                        // A type absent from the groups yields an empty list here, so it still
                        // gets a slot and the indices stay aligned.
                        it[oilType].orEmpty().let { groupItem ->
                            val options2ItemsL = java.util.ArrayList<String>()
                            for (item in groupItem) {
                                item.oilModel?.apply {
                                    options2ItemsL.add(this)
                                }
                            }
                            // Inserted after the models so index 0 of every type's list is always
                            // "全部规格".
                            options2ItemsL.add(0, "全部规格")
                            options2Items.add(options2ItemsL)
                        }
                    }
                }
            }
        }
    }

    //获取所有品牌
    private fun getOilBrandList() {
        // "全部品牌" goes first. No branch in setOilBrand matches it, so picking it clears the brand
        // filter.
        getViewModel().getOilBrandList().observe(this) { list ->
            brandList.add("全部品牌")
            list.forEach { rsp ->
                rsp.oilBrandName?.let {
                    brandList.add(it)
                }
            }
        }
    }
 /**
  * All three filter tabs start in the inactive grey, down-arrow state.
  */
 private fun clickTab() {
        //油品
        setDrawable(findViewById<TextView>(R.id.tv_oil_type), 0)

        setDrawable(findViewById<TextView>(R.id.tv_oil_brand_sort), 0)

        //区域
        setDrawable(findViewById<TextView>(R.id.tv_oil_depot_area), 0)

    }

    /**
     * Each call re-sends the current coordinates, user id and fixed flags together with whatever
     * filters are set in param.
     */
    private fun getGoodsData(){
        param.latitude = latitude
        param.longitude = longitude
        // Refresh sends page (1); load-more sends the next page without changing page until the
        // response arrives.
        param.pageNo = if (isRefresh) page else page + 1
        param.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        param.pageSize = pageSize
        param.excluseSoldOut = true
        param.excluseStockZero = false
        param.excluseSelf = true
        param.specialTag = 1
        getViewModel().oilShopList(param).observe(this) { rsp ->
            var mDatas = rsp.list.records

            val refresh = findViewById<SmartRefreshLayout>(R.id.refresh)
            // An empty page marks the end of the list so further load-more is disabled until the
            // next refresh.
            if (mDatas.isEmpty()) {
                refresh?.finishLoadMoreWithNoMoreData()
            } else {
                refresh?.finishLoadMore()
            }

            // Stamps the current config values onto every record in this page.
            for (i in mDatas.indices) {
                mDatas[i].priceDiffTag = priceDiffTag
                mDatas[i].loginTag = loginTag
            }
            // Refresh replaces the whole list; load-more appends and advances page, even when the
            // page came back empty.
            if (isRefresh) {
                refresh?.finishRefresh()
                priceAdapter.data.clear()
                priceAdapter.setList(mDatas)
            } else {
                refresh?.finishLoadMore()
                priceAdapter.addData(mDatas)
                page++
            }
            // When nothing is loaded, the list and refresh layout are hidden and the no-data view
            // is shown.
            if (priceAdapter.data.size == 0) {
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

    /**
     * Both refresh and load-more are finished so neither indicator stays spinning after a failed
     * request. The message is shown only when an exception is present.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if(baseException!=null){
            toast("${baseException.e.message}")
        }
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()

    }

    /**
     * The activity is the click listener for these five views, and notFastClick tells them apart
     * by comparing the view.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_oil_depot_area).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_type).setOnClickListener(this)
        findViewById<TextView>(R.id.go_shop_oil).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_brand_sort).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_search_shop).setOnClickListener(this)

        buildTitleBar().setRightIcon(com.privora.base.R.drawable.icon_share_right)
        // Sharing is refused while the list is empty. The dialog is created on first use and
        // reused afterwards, and isDestroyOnDismiss(false) keeps it valid for later shows.
        buildTitleBar().setRightIconOnClickListener { v ->
                AppUtils.saveUserActionLog(0,"click", "special_price_btn_share","云供油APP-$frontTitle-功能按钮-分享",frontTitle,"首页");
                if(priceAdapter.data.size == 0){
                    toast("商品列表暂无数据")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@setRightIconOnClickListener
                }
                if (shareDialog != null) {
                    XPopup.Builder(this).moveUpToKeyboard(true).isDestroyOnDismiss(false)
                        .asCustom(shareDialog).show()
                } else {
                    XPopup.Builder(this).moveUpToKeyboard(true).isDestroyOnDismiss(false)
                        .asCustom(ShareDialog(this).also { shareDialog = it }).show()
                }
                // The same ll_share view is passed to both setters.
                shareDialog?.setDataView1(findViewById(R.id.ll_share))
                shareDialog?.setCircleView2(findViewById(R.id.ll_share))
                // A fresh record is built on each tap, carrying the current titles and fixed share
                // paths for the dialog.
                val shareRecord = OilShopRecord()
                shareRecord.titleName = "云供油APP-"
                shareRecord.titleID = "special_price_btn_close"
                shareRecord.title = frontTitle
                shareRecord.shareTitle = shareTitle

                //分享
                shareRecord.oilBrand = null
                shareRecord.shareUrl = "minePages/activity/ghsupply?type=SPECIAL_AREA"
                shareRecord.shareUrlIndex = "oilMallPages/specialGood/specialGood"

                shareDialog?.setOilShopRecord(shareRecord)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        CountUtil.sendDataForStatistics(this, "promotion");

        // One column makes the grid a single-column list.
        val gridLayoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.specie_rv_oil).layoutManager =
            gridLayoutManager
        findViewById<RecyclerView>(R.id.specie_rv_oil).addItemDecoration(RecyclerSpace(0))
        priceAdapter = SpecialPriceAdapter()
        priceAdapter.setDistance(isShowDistance)
        priceAdapter.setOnItemClickListener { adapter, view, position ->
            // 埋点序号从1开始
            AppUtils.saveUserActionLog(
                0,
                "click",
                "special_price_btn${position + 1}_buying",
                "云供油APP-$frontTitle${position + 1}-特价商品区域-特价商品区域",
                frontTitle,
                "首页"
            )
            // Decides where a tapped item leads: the purchase screen, the login flow or the order
            // page.
            val item: OilShopRecord =
                adapter.data.get(position) as OilShopRecord
            // Items lacking either quantity are ignored, which also guards the non-null assertions
            // below.
            if(null==item.minQuantity||null==item.saleableQuantity){
                return@setOnItemClickListener
            }
            // Sold-out items, or items whose market and sale prices are both "0" with minQuantity
            // 0, go to the purchase screen.
            if (item.soldOut == true
                || (item.marketPrice!=null && StringUtil.getString(item.marketPrice.toString())=="0"
                        &&item.salePrice!=null && StringUtil.getString(item.salePrice!!)=="0"&& item.minQuantity == 0))
            {
                //去采油
                startActivity(Intent(this, PurchaseOilAct::class.java))
            }else if(item.minQuantity!!.toInt() > item.saleableQuantity!!.toInt()){
                //去采油
                startActivity(Intent(this, PurchaseOilAct::class.java))
            }else{
                // Login is forced only when the user is logged out and the config says "1";
                // otherwise the order page opens with the item's code.
                if (!LoginUtils.isLogin() && loginTag=="1") {
                    //弹出一键登陆页面
                    AuthLoginSdk.getInstance().login()
                    return@setOnItemClickListener
                }else{
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                        .withString("oilCode", item.code).navigation()
                    return@setOnItemClickListener
                }
            }
        }

        findViewById<RecyclerView>(R.id.specie_rv_oil).adapter = priceAdapter
    }

    /**
     * state == 1 marks an active filter with an up arrow in orange. Any other value restores the down
     * arrow in grey.
     */
    private fun setDrawable(tvStatus: TextView, state: Int) {
        val drawable: Drawable?
        if (state == 1) {
            drawable = ResourceUtil.getDrawable(this, R.drawable.mall_up)
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // intrinsic size is applied first.
                drawable.setBounds(
                    0,
                    0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                )
                tvStatus.setCompoundDrawables(null, null, drawable, null) //画在右边
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                tvStatus.setCompoundDrawablePadding(10)
            }
        } else {
            drawable = ResourceUtil.getDrawable(this, R.drawable.mall_down)
            if (drawable != null) {
                drawable.setBounds(
                    0,
                    0,
                    drawable.getMinimumWidth(),
                    drawable.getMinimumHeight()
                )
                tvStatus.setCompoundDrawables(null, null, drawable, null) //画在右边
                tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_888888))
                tvStatus.setCompoundDrawablePadding(10)
            }
        }
    }

    /**
     * Each branch logs the click and then opens the matching picker or screen. Picker selections
     * end in autoRefresh, which reloads page 1 with the new filter.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {

            findViewById<RelativeLayout>(R.id.rl_search_shop) -> {
                AppUtils.saveUserActionLog(0,"click", "special_price_btn_quick_search","云供油APP-$frontTitle-功能入口-快速搜索",frontTitle,"首页");
                startWithParam(ShopSearchActivity::class.java, this) {
                    putExtra("special_price_type", "special_price")
                }
            }
            findViewById<TextView>(R.id.tv_oil_depot_area) -> {
                AppUtils.saveUserActionLog(0,"click", "special_price_btn_area_screen","云供油APP-$frontTitle-功能按钮-区域筛选",frontTitle,"首页");
                showCityPick()
            }
            findViewById<TextView>(R.id.tv_oil_type) -> {
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "special_price_btn_oil_screen",
                    "云供油APP-$frontTitle-功能按钮-油品筛选",
                    "首页"
                );
                showPickerOil()
            }
            findViewById<TextView>(R.id.tv_oil_brand_sort) -> {
                AppUtils.saveUserActionLog(0,"click", "special_price_btn_brand","云供油APP-$frontTitle-功能按钮-品牌筛选",frontTitle,"首页");
                selectPicker(brandList, "油品品牌")
            }
            findViewById<TextView>(R.id.go_shop_oil) -> {

                // Forwards the current filters. The model falls back to the oil tab's label,
                // oil_type is null when no type is set, and codes of 0 mean no region.
                ARouter.getInstance().build("/home/OilMallListActivity")
                    .withString("oilModel",intentParamOilModel?:findViewById<TextView>(R.id.tv_oil_type).text?.toString())
                    .withString("oil_type", param.oilType?.toString())
                    .withString("cityName",findViewById<TextView>(R.id.tv_oil_depot_area).text?.toString())
                    .withString("latitude",latitude).withString("longitude",longitude)
                    .withInt("provinceCode",oilDepotProvinceCode).withInt("cityCode",oilDepotCityCode)
                    .withString("oilBrand",findViewById<TextView>(R.id.tv_oil_brand_sort).text?.toString())
                    .withBoolean("home_shop",true)
                    .navigation()
            }
        }
    }

    /**
     * Fires the refresh listener from initData, which resets to page 1 and loads goods.
     */
    override fun startHttp() {
        findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
    }


    //品牌选择
    private fun selectPicker(brandList: ArrayList<String>, intellectSort: String) {
        SelectItemUtil().showPickerItem(this, brandList,object :
            SelectItemUtil.OnSelectNumClickListener {
            override fun onSelectNumClick(pick: String) {
                if (intellectSort == "油品品牌") {
                    findViewById<TextView>(R.id.tv_oil_brand_sort).setText(pick)
                    setOilBrand(pick)
                    setDrawable(findViewById(R.id.tv_oil_brand_sort), 1)
                }
                findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
            }
        })
    }

    /**
     * Names with no branch, including "全部品牌", leave the brand null, which removes the filter from
     * the request.
     */
    fun setOilBrand(brand: String) {
        var brand_new: Int? = null
        when (brand) {
            "中石油" -> brand_new = OilType.BRAND_ZSY_NUM
            "中石化" -> brand_new = OilType.BRAND_ZSH_NUM
            "中海油" -> brand_new = OilType.BRAND_ZHY_NUM
            "中化集团" -> brand_new = OilType.BRAND_ZHJT_NUM
            "其他" -> brand_new = OilType.BRAND_OTHER_NUM
        }
        param.oilBrand = brand_new
    }

    //市区获取
    private fun getAddress(selectCity: String) {
        val requestAddress = RequestAddress()
        requestAddress.setCityName(selectCity)
        // The page id lets onDestroy cancel this request.
        requestAddress.setPageId(TAG)
        requestAddress.setCallback(object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress, vararg addressData: CustomCityData
            ) {
                if (addressData.size >= 2) {
                    param.oilDepotCityCode = addressData[1].id?.toIntOrNull()
                    addressData[1].id?.apply {
                        oilDepotCityCode = this.toInt()
                        oilDepotProvinceCode = 0
                    }
                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
            override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
            }
        })
        CityData.getInstance().getDataByCityName(requestAddress)
    }



    //地址数据处理
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        val addressData = ArrayList<CustomCityData>()

        val cities: MutableList<CustomCityData> = java.util.ArrayList()
        cities.add(0, CustomCityData("000000", "全部"))

        val provinces = CustomCityData("000000", "全部省")
        provinces.cities = cities

        addressData.add(0, provinces)
        addressData.addAll(addressDatas)
        for (i in addressData.indices) {
            if (i == 0) continue
            //省份的城市列表首位补上“全部”
            addressData[i].id.let { id ->
                if(addressData[i].cities.get(0).name!="全部"){
                    val cities: ArrayList<CustomCityData> = java.util.ArrayList()
                    cities.add(CustomCityData(id, "全部"))
                    addressData[i].cities.addAll(0, cities)
                }
            }
        }
        return addressData
    }
    /**
     * Caches the prepared list after the first load so later area picks open at once.
     */
    private var addressData: ArrayList<CustomCityData>? = null
    //城市筛选
    private fun showCityPick() {

        // With a cached list the picker opens directly. Otherwise a listener registered under TAG
        // waits for the full address list, copies and prepares it, caches it, and then opens the
        // picker.
        addressData.let {
            if (!it.isNullOrEmpty()) {
                getViewModel().showCityPick(this,it).observe(this) {
                    setArea(it)
                    setDrawable(findViewById(R.id.tv_oil_depot_area), 1)
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            }else{
                val activity = this
                CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    }

                    override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                        // The address callback can arrive after the activity has closed, and then
                        // nothing is shown.
                        if (activity.isDestroyed || activity.isFinishing) {
                            return
                        }
                        // 深拷贝地址数据
                        val deepCopyAddress = deepCopy(addressDatas)
                        // A null copy means serialization failed, so no picker is opened and the
                        // cache stays empty.
                        if(null!=deepCopyAddress){
                            addressData = startDataList(deepCopyAddress)
                            if (!addressData.isNullOrEmpty()) {
                                getViewModel().showCityPick(activity, addressData as java.util.ArrayList<CustomCityData>).observe(activity) {
                                    setArea(it)
                                    setDrawable(findViewById(R.id.tv_oil_depot_area), 1)
                                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                                }
                            }
                        }
                    }
                })
                CityData.getInstance().getAllData()
            }
        }
    }


    /**
     * At most one region code is ever set. "全部省" with "全部" means nationwide with both codes
     * cleared; a province with "全部" filters by province code; any specific city filters by city
     * code and clears the province.
     */
    private fun setArea(city: SelectCityData) {
        if(city.city=="全部"){
            if("全部省"==city.province){
                findViewById<TextView>(R.id.tv_oil_depot_area)?.text = "全国"
                param.oilDepotProvinceCode = null
                param.oilDepotCityCode = null
                oilDepotCityCode = 0
                oilDepotProvinceCode = 0
            }else{
                findViewById<TextView>(R.id.tv_oil_depot_area)?.text = city.province
                param.oilDepotProvinceCode = city.provinceCode?.toInt()
                param.oilDepotCityCode = null
                city.provinceCode?.apply {
                    oilDepotProvinceCode = this.toInt()
                    oilDepotCityCode = 0
                }
            }

        }else{
            findViewById<TextView>(R.id.tv_oil_depot_area)?.text = city.city
            param.oilDepotProvinceCode = null
            param.oilDepotCityCode = city.cityCode?.toInt()
            city.cityCode?.apply {
                oilDepotCityCode = this.toInt()
                oilDepotProvinceCode = 0
            }
        }
    }

    //深拷贝
    fun deepCopy(src: List<CustomCityData>): ArrayList<CustomCityData>? {
        var dest: ArrayList<CustomCityData>? = null
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(src)
            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            dest = objectInputStream.readObject() as ArrayList<CustomCityData>?
        } catch (e: Exception) {
        }
        return dest
    }
    override fun providerVMClass(): Class<OilMallListVM>? = OilMallListVM::class.java

    private fun showPickerOil() {
        // Returns early while the model list is still empty, so no picker opens.
        if (options2Items.isEmpty()) return
        SelectItemUtil().showPickerOil(
            this,
            options1Items,
            options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                // A specific model sets the model filter and shows the model name. If either
                // column is an "all" entry, the model filter is cleared, the type name is shown
                // and the picked model is kept for the go-shop button. For example, "汽油" with
                // "全部规格" filters by gasoline type only.
                override fun onSelectOilClick(type: String, model: String) {
                    setDrawable(findViewById<TextView>(R.id.tv_oil_type), 1)
                    if (type != "全部油品" && model != "全部规格") {
                        findViewById<TextView>(R.id.tv_oil_type).setText(model)
                        param.oilModel = model
                        intentParamOilModel = null
                    } else {
                        param.oilModel = null
                        findViewById<TextView>(R.id.tv_oil_type).setText(type)
                        intentParamOilModel = model
                    }
                    setOilType(type)
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            })
    }

    /**
     * Maps the type label to its code; "全部油品" and any unmatched label give null, which clears the
     * type filter.
     */
    private fun setOilType(oilType: String) {
        var oilTypeCode: Int? = null
        when (oilType) {
            "汽油" -> oilTypeCode = OilType.GASOLINE_OIL_TYPE
            "柴油" -> oilTypeCode = OilType.DIESEL_OIL_TYPE
            "润滑油" -> oilTypeCode = OilType.LUBRICATING_OIL_TYPE
            "燃料油" -> oilTypeCode = OilType.FUEL_OIL_TYPE
            "沥青" -> oilTypeCode = OilType.ASPHALT_TYPE
            "乙醇汽油" -> oilTypeCode = OilType.ETHANOL_YPE
            "全部油品" -> oilTypeCode = null
        }
        param.oilType = oilTypeCode
    }


    /**
     * Drops the pending address requests and the listener registered under TAG so their callbacks
     * no longer reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeAddressListener(TAG)
    }
}
