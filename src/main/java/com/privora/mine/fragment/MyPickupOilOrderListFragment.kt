/*
 * Shows a paged, pull-to-refresh list of pickup oil orders and lets the user filter it by order
 * type, oil type and model, and depot area. Every filter writes into the one inOutParam query,
 * which getData passes to the view model's inventoryDetail call; page and isRefresh decide whether
 * a result replaces the rows or is appended. One popup (ll_popup) serves both the order-type and
 * the oil-type filter, and the type field records which is open, so the shared categories list and
 * its click handler know which filter to set. The area filter builds a province and city list from
 * CityData the first time it is opened, then hands it to the view model's city picker.
 */
package com.privora.mine.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.adapter.CategoryAdapter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.BaseException
import com.privora.base.http.Category
import com.privora.base.http.InOutParam
import com.privora.base.http.SelectCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.activity.PickupOilOrderDetailAct
import com.privora.mine.adapter.MyPickupOrderListAdapter
import com.privora.mine.viewmodel.MyPickupOilOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import org.json.JSONException
import org.json.JSONObject

class MyPickupOilOrderListFragment : BaseViewModelFragment<MyPickupOilOrderListVM>() {

    companion object {
        fun newInstance(): MyPickupOilOrderListFragment {
            return MyPickupOilOrderListFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.act_pickup_order_list

    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: MyPickupOrderListAdapter? = null
    /**
     * Created in initPop, which initView calls before any click can open a popup; showPop,
     * doItemClick and getCategory all use it.
     */
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var categoryAdapterTab: CategoryAdapter

    /**
     * Which filter the popup is showing: 1 for order type, 2 for oil type. It is set by showPop
     * and read by the category click handler, which ignores any other value.
     */
    private var type: Int = 0

    /**
     * Highest page already in the adapter. It is reset to 1 on refresh or filter change and raised
     * only after a load-more result arrives.
     */
    private var page: Int = 1
    /**
     * Items behind categoryAdapter. For type 1 they are the order-type entries; for type 2 they
     * are the oil models returned by getOilSpecie. A clicked position is therefore read against
     * whatever list was loaded last.
     */
    private var categories = arrayListOf<Category>()


    /**
     * showPop adds these same objects to categories rather than copies, so the select flag set by
     * doItemClick stays here and shows again the next time this popup opens.
     */
    private var orderTypeCategories = arrayListOf<Category>()

    /**
     * Prepared province list for the city picker. It stays null until CityData first delivers the
     * full list, and after that it is reused.
     */
    private var addressData: ArrayList<CustomCityData>? = null

    private var categoriesM = arrayListOf<Category>()
    /**
     * Tabs on the left of the oil-type popup. Their select flags remember the chosen tab, and
     * showPop uses them to restore it.
     */
    private var oilTypeCategories = arrayListOf<Category>()
    /**
     * The single query object for inventoryDetail. Filter handlers change it in place and never
     * recreate it, so each filter stays in effect until the user changes it.
     */
    private var inOutParam = InOutParam(
        oilModel = null,
        oilType = null,
        pageSize = pageSize
    )
    /**
     * Label written to the depot-city view when a location update arrives; getAddress is called
     * with the same text.
     */
    private var cityName = "油库城市"


    /**
     * Builds the fixed option lists and sets the buyer on the query. The click handlers select
     * filters by matching these display names, not by the third Category argument.
     */
    override fun initData() {
        orderTypeCategories = arrayListOf<Category>().apply {
            add(Category(1, "全部", "0"))
            add(Category(0, "采购", "1"))
            add(Category(0, "提油", "2"))
        }
        oilTypeCategories = arrayListOf<Category>().apply {
            add(Category(1, "全部", "0"))
            add(Category(0, "汽油", "1"))
            add(Category(0, "柴油", "2"))
            add(Category(0, "乙醇汽油", "6"))
            add(Category(0, "润滑油", "3"))
            add(Category(0, "燃料油", "4"))
            add(Category(0, "沥青", "5"))
        }
        inOutParam.buyerId = AppLocalData.getInstance().corpNo
    }

    override fun initView(view: View) {
        // notFastClick below tells these views apart by comparing the clicked view with each of
        // them.
        requireView().findViewById<TextView>(R.id.tv_type).setOnClickListener(this@MyPickupOilOrderListFragment)
        requireView().findViewById<TextView>(R.id.tv_oil_type).setOnClickListener(this@MyPickupOilOrderListFragment)
        requireView().findViewById<TextView>(R.id.tv_depot_city).setOnClickListener(this@MyPickupOilOrderListFragment)
        requireView().findViewById<LinearLayout>(R.id.ll_popup).setOnClickListener(this@MyPickupOilOrderListFragment)
        refreshLayout = requireView().findViewById(R.id.refresh_layout)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).addItemDecoration(RecyclerSpace(40, 40, 30))
        // The adapter is built only while an activity is attached. Without one it stays null, and
        // the null-safe calls that use it do nothing.
        adapter = activity?.let { MyPickupOrderListAdapter(it, null) }
        adapter?.run {
            setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // changeType 1 opens the purchase order detail through ARouter, keyed by
                    // changeOrderId. Any other value opens PickupOilOrderDetailAct with the whole
                    // row as the "data" extra, which requires the row type to be Serializable or
                    // Parcelable.
                    if (this@MyPickupOilOrderListFragment.adapter!!.datas[position].changeType == 1) {
                        ARouter.getInstance().build("/mine/PurchaseOrderDetailAct").withString(
                            "code_id",
                            this@MyPickupOilOrderListFragment.adapter!!.datas[position].changeOrderId
                        ).navigation()


                        // The analytics event is built after navigation has started. A
                        // JSONException only drops the event and leaves the navigation alone.
                        try {
                            val data = JSONObject()
                            data.put("element_id", "mine_me_stock_details_procure_order_code")
                            data.put(
                                "ext_arguments",
                                this@MyPickupOilOrderListFragment.adapter!!.datas[position].changeOrderId
                            )
                            SensorsDataAPI.sharedInstance().track(
                                "AppClick",
                                data
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        val intent = Intent(
                            this@MyPickupOilOrderListFragment.activity,
                            PickupOilOrderDetailAct::class.java
                        )

                        intent.putExtra("data", this@MyPickupOilOrderListFragment.adapter!!.datas[position])
                        startActivity(intent)


                        try {
                            val data = JSONObject()
                            data.put("element_id", "mine_me_stock_details_pickup_oil_order_code")
                            data.put(
                                "ext_arguments",
                                this@MyPickupOilOrderListFragment.adapter!!.datas[position].changeOrderId
                            )
                            SensorsDataAPI.sharedInstance().track(
                                "AppClick",
                                data
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.rv_purchase).adapter = adapter

        // initPop creates the adapters that showPop and the click handlers need. initLocation
        // registers the location observer and then starts locating.
        initPop()
        initLocation()

        // A refresh goes back to page 1. isRefresh tells getData's observer to replace the rows
        // instead of appending them.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            inOutParam.pageNo = page
            isRefresh = true
            getData()
        }
        refreshLayout!!.setOnLoadMoreListener {
            // page is advanced only when the next page arrives, so a failed load-more asks for
            // the same page again.
            inOutParam.pageNo = page + 1
            isRefresh = false
            getData()
        }
    }


    /**
     * Set just before each getData call and read when that call's result arrives.
     */
    var isRefresh = true
    override fun startHttp() {
        // autoRefresh fires the refresh listener set in initView, so the first load also goes
        // through getData with page 1.
        refreshLayout?.autoRefresh()
    }

    private fun initPop() {
        // This three-column grid is the starting layout only; showPop swaps in a four-column grid
        // for order types and a three-column grid for oil models.
        requireView().findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(getMContext(), 3, GridLayoutManager.VERTICAL, false)
        categoryAdapter = CategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_category).adapter = categoryAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_tab).layoutManager = LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false)
        categoryAdapterTab = CategoryAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_tab).adapter = categoryAdapterTab
        // Picking a tab on the left reloads the oil models shown in the grid on the right.
        categoryAdapterTab.setOnItemClickListener { adapter, view, position ->
            itemClickTab(position)
        }

        // Handles a pick in the grid. The selection is marked in categories, the filter for the
        // current type is written into inOutParam, the label and arrow are updated, the action is
        // logged, and the list reloads from page 1.
        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            doItemClick(position)
            requireView().findViewById<LinearLayout>(R.id.ll_popup).setVisibility(View.GONE)
            var value: String?
            var result = ""
            when (type) {
                1 -> {
                    // Matched on display name. For example, tapping "提油" sets orderType 2 and logs
                    // mine_me_stock_screen_pickup_oil. Any other name gives null, which removes
                    // the order-type filter.
                    result =
                        if ("采购" == categories[position].name) {
                            inOutParam.orderType = 1
                            "purchase"
                        } else if ("提油" == categories[position].name) {
                            inOutParam.orderType = 2
                            "pickup_oil"
                        } else {
                            inOutParam.orderType = null
                            "all"
                        }
                    value =
                        if (inOutParam.orderType == null)
                            "全部" else
                            categories[position].name
                    requireView().findViewById<TextView>(R.id.tv_type).setText(value)
                    setDrawable(
                        requireView().findViewById<TextView>(R.id.tv_type),
                        if (inOutParam.orderType == null) 0 else 1
                    )
                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        "mine_me_stock_screen_${result}",
                        "云供油APP-我的-我的库存-提油_筛选条件_${requireView().findViewById<TextView>(R.id.tv_type).getText()}",
                        "库存明细",
                        "我的"
                    )
                }
                2 -> {
                    // The "全部" entry becomes an empty oilModel, which the lines below treat as no
                    // model filter. The oilType chosen on the tab was already written by
                    // itemClickTab, so both go out in the same query.
                    value = if ("全部" == categories[position].name) "" else categories[position].name
                    inOutParam.oilModel = value
                    value =
                        if (TextUtils.isEmpty(inOutParam.oilModel))
                            "全部" else
                            categories[position].name
                    requireView().findViewById<TextView>(R.id.tv_oil_type).setText(value)
                    setDrawable(
                        requireView().findViewById<TextView>(R.id.tv_oil_type),
                        if (TextUtils.isEmpty(inOutParam.oilModel)) 0 else 1
                    )
                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        "mine_me_stock_screen_oilTypeModel",
                        "云供油APP-我的-我的库存-提油_筛选条件_${requireView().findViewById<TextView>(R.id.tv_oil_type).getText()}",
                        "库存明细",
                        "我的"
                    )
                }

            }
            // Any filter change restarts paging so that rows from the old filter are replaced
            // rather than appended to.
            page = 1
            inOutParam.pageNo = page
            isRefresh = true
            getData()
        }
    }


    /**
     * highlight 1 marks an active filter (icon_top, dark text). Any other value gives the default arrow
     * and grey text.
     */
    private fun setDrawable(textView: TextView, highlight: Int) {
        if (highlight == 1) {
            var selectDrawable = resources.getDrawable(R.drawable.icon_top)
            // setCompoundDrawables draws a drawable using the bounds already set on it, so the
            // bounds must be set first or nothing appears.
            selectDrawable.setBounds(
                0,
                0,
                selectDrawable.minimumWidth,
                selectDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, null, selectDrawable, null)
            textView.setTextColor(getMContext().getColor(R.color.color_333333))
        } else {
            var selectDrawable = resources.getDrawable(R.drawable.icon_upper_arrow)
            selectDrawable.setBounds(
                0,
                0,
                selectDrawable.minimumWidth,
                selectDrawable.minimumHeight
            )
            textView.setCompoundDrawables(null, null, selectDrawable, null)
            textView.setTextColor(getMContext().getColor(R.color.color_999999))
        }
    }

    private fun itemClickTab(position: Int) {
        // The tab is marked first so that showPop can find it again through its select flag.
        doTabItemClick(position)
        var value: String

        // Matched on the display names in oilTypeCategories, so renaming an entry there means changing
        // the same literal here, or it falls back to "all". The string result is passed to
        // getOilSpecie, and an empty string stands for all types.
        value = if ("汽油" == oilTypeCategories[position].name) {
            inOutParam.oilType = 1
            "1"
        } else if ("柴油" == oilTypeCategories[position].name) {
            inOutParam.oilType = 2
            "2"
        } else if ("润滑油" == oilTypeCategories[position].name) {
            inOutParam.oilType = 3
            "3"
        } else if ("燃料油" == oilTypeCategories[position].name) {
            inOutParam.oilType = 4
            "4"
        } else if ("沥青" == oilTypeCategories[position].name) {
            inOutParam.oilType = 5
            "5"
        } else if ("乙醇汽油" == oilTypeCategories[position].name) {
            inOutParam.oilType = 6
            "6"
        } else {
            inOutParam.oilType = null
            ""
        }
        // getCategory fills the grid asynchronously. Until its result arrives, the grid keeps the
        // items it showed before.
        getCategory(value)




    }

    /**
     * Single selection: only the tapped position gets select 1 and every other entry gets 0.
     */
    private fun doItemClick(position: Int) {
        for (i in 0 until categories.size) {
            categories[i].select = if (i == position) 1 else 0
        }
        categoryAdapter.notifyDataSetChanged()
        requireView().findViewById<LinearLayout>(R.id.ll_popup).setVisibility(View.GONE)
    }


    private fun doTabItemClick(position: Int) {
        for (i in 0 until oilTypeCategories.size) {
            oilTypeCategories[i].select = if (i == position) 1 else 0
        }
        categoryAdapterTab.notifyDataSetChanged()
    }


    /**
     * Rebuilds categories from the model names returned for the chosen tab. An entry is
     * preselected when it equals the current tv_oil_type label. For example, the label "全部"
     * selects the leading entry, and a label that equals a returned name selects that name.
     */
    private fun getCategory(type: String) {
        getViewModel().getOilSpecie(type).observe(this@MyPickupOilOrderListFragment) {
            categories.clear()
            var selectCategory: String = requireView().findViewById<TextView>(R.id.tv_oil_type).text.toString().trim()
            categories.add(Category(if ("全部" == selectCategory) 1 else 0, "全部", ""))
            for (s in it) {
                categories.add(Category(if (s == selectCategory) 1 else 0, s, "5"))
            }
            categoryAdapter.setList(categories)
        }
    }

    /**
     * A click on ll_popup itself closes the popup without changing any filter.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            requireView().findViewById<TextView>(R.id.tv_type) -> {
                showPop(orderTypeCategories, 1)
            }

            requireView().findViewById<TextView>(R.id.tv_oil_type) -> {
                showPop(oilTypeCategories, 2)

            }

            // Opening the area picker also closes any filter popup that is open.
            requireView().findViewById<TextView>(R.id.tv_depot_city) -> {
                showCityPick()
                requireView().findViewById<LinearLayout>(R.id.ll_popup).setVisibility(View.GONE)
            }

            requireView().findViewById<LinearLayout>(R.id.ll_popup) -> {
                requireView().findViewById<LinearLayout>(R.id.ll_popup).setVisibility(View.GONE)
            }
        }
    }

    /**
     * Sends the current inOutParam and observes the result. A non-empty records list ends
     * load-more normally; an empty or null list marks that no more data is left. On refresh the
     * rows are replaced; on load-more they are appended and page is raised only then. For example,
     * a successful load of page 3 while page is 2 leaves page at 3.
     */
    private fun getData() {
        Log.i("123", "00--inOutParam--" + inOutParam)
        getViewModel().inventoryDetail(inOutParam).observe(this) {
            Log.i("123", "00--changeDetail--" + it)
            if (!it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                adapter?.clearDatas()
                adapter?.setData(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                adapter?.addDatas(it.records)
                page++
            }
            // The list and the no-data view switch on the adapter's total row count. An empty
            // load-more after earlier rows therefore still shows the list. With no adapter, null
            // == 0 is false, so the list area is shown.
            val isNoData = adapter?.itemCount == 0
            if (isNoData) {
                requireView().findViewById<RelativeLayout>(R.id.fl).setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.no_data_view).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<View>(R.id.no_data_view).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.fl).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Listens on the LiveEventBus key "gd_location_key" for AMapLocation updates, then starts
     * locating. On each non-null update the depot-city view gets the default arrow and the
     * cityName label, and getAddress is called with cityName. The observer is registered before
     * startLocation so that an update posted right after the start can reach it.
     */
    fun initLocation() {
        if (activity != null) {
            LiveEventBus.get("gd_location_key", AMapLocation::class.java)
                .observe(this) { aMapLocation: AMapLocation? ->
                    if (aMapLocation != null) {
                        if (!TextUtils.isEmpty(aMapLocation.city)) {
                        }
                        view?.findViewById<TextView>(R.id.tv_depot_city)
                            ?.let { depotCityView -> setDrawable(depotCityView, 0) }
                        view?.findViewById<TextView>(R.id.tv_depot_city)?.setText(cityName)
                        getAddress(cityName)
                    }
                }
            LocationSDKManager.getInstance(getMContext()).startLocation()
        }
    }

    /**
     * Opens the shared filter popup in the given mode and stores the mode in type for the grid's
     * click handler. fl is shown and no_data_view hidden whenever a popup opens, even if the list
     * is empty.
     */
    private fun showPop(options: ArrayList<Category>, type: Int) {
        requireView().findViewById<RelativeLayout>(R.id.fl).setVisibility(View.VISIBLE)
        requireView().findViewById<View>(R.id.no_data_view).setVisibility(View.GONE)
        this@MyPickupOilOrderListFragment.type = type
        requireView().findViewById<LinearLayout>(R.id.ll_popup).setVisibility(View.VISIBLE)
        when (type) {
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.time_RL).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.type_RL).setVisibility(View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(
                    getMContext(),
                    4,
                    GridLayoutManager.VERTICAL,
                    false
                )
                requireView().findViewById<RecyclerView>(R.id.rv_tab).setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.divider).setVisibility(View.GONE)
                // The same Category objects are added here, not copies, so doItemClick writes its
                // selection back into orderTypeCategories.
                categories.clear()
                categories.addAll(options)
                categoryAdapter.setList(categories)
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.time_RL).setVisibility(View.GONE)
                requireView().findViewById<RelativeLayout>(R.id.type_RL).setVisibility(View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(
                    getMContext(),
                    3,
                    GridLayoutManager.VERTICAL,
                    false
                )
                requireView().findViewById<RecyclerView>(R.id.rv_tab).setVisibility(View.VISIBLE)
                requireView().findViewById<View>(R.id.divider).setVisibility(View.VISIBLE)
                categoryAdapterTab.setList(oilTypeCategories)
                // Restores the remembered tab: the first one with select 1, or index 0 ("全部") if
                // none has it. itemClickTab then reloads that tab's models. For example, after 柴油
                // was chosen earlier, index 2 is found and oilType is set to 2 again.
                var selectedIndex = 0
                for (i in oilTypeCategories.indices) {
                    if (oilTypeCategories[i].select == 1) {
                        selectedIndex = i
                        break
                    }
                }
                itemClickTab(selectedIndex)
            }
            3 -> {
                requireView().findViewById<RelativeLayout>(R.id.time_RL).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.type_RL).setVisibility(View.GONE)
            }
        }

    }

    /**
     * The first call has no addressData, so it registers a CityData listener and requests all
     * data; the picker opens once getAllAddressList delivers. Later calls go straight to the
     * picker with the cached list.
     */
    private fun showCityPick() {
        if (!addressData.isNullOrEmpty()) {
            getViewModel().showCityPick(getMContext(), addressData!!)
                .observe(this@MyPickupOilOrderListFragment) {
                    applyPickedArea(it)
                    setDrawable(requireView().findViewById<TextView>(R.id.tv_depot_city), 1)
                    // autoRefresh runs the refresh listener, so the new area filter applies
                    // starting from page 1.
                    refreshLayout?.autoRefresh()


                    AppUtils.saveUserActionLog(
                        0L,
                        "click",
                        "mine_me_stock_screen_area",
                        "云供油APP-我的-我的库存-提油_筛选条件_${it.city}",
                        "库存明细",
                        "我的"
                    )
                }
        } else {
            CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {

                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    // The callback can arrive after the fragment has left its activity; returning
                    // early then keeps it from touching a missing context.
                    if (activity == null || getMContext().isDestroyed || getMContext().isFinishing) return
                    // startDataList inserts entries into each province's city list, so it is given
                    // a serialized copy and the list CityData passed in is left unchanged. If the
                    // copy fails, the picker is not shown.
                    val datas = deepCopy(addressDatas)
                    if (datas == null) {
                        return
                    }
                    addressData = startDataList(datas)

                    if (addressData == null || addressData!!.isEmpty()) return
                    getViewModel().showCityPick(getMContext(), addressData!!)
                        .observe(this@MyPickupOilOrderListFragment) {
                            applyPickedArea(it)
                            setDrawable(requireView().findViewById<TextView>(R.id.tv_depot_city), 1)
                            refreshLayout?.autoRefresh()

                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "mine_me_stock_screen_area",
                                "云供油APP-我的-我的库存-提油_筛选条件_${view?.findViewById<TextView>(R.id.tv_depot_city)?.getText()}",
                                "库存明细",
                                "我的"
                            )
                        }
                }
            })
            // The listener is registered before the request, so a result delivered during
            // getAllData is still received.
            CityData.getInstance().getAllData()
        }
    }

    /**
     * Shows the picked area and sets the depot filter from it. "全部" as the city means the whole
     * province: with "全部省" both codes are cleared, otherwise only the province code is kept. A
     * real city sets both codes. Codes must be numeric strings, since parseInt throws on anything
     * else; a null code leaves that filter null, so it is not applied.
     */
    private fun applyPickedArea(area: SelectCityData) {
        // Example: city "全部" with province code "12" sets depotProvince to 12 and depotCity to
        // null.
        if (area.city == "全部") {
            if ("全部省" == area.province) {
                view?.findViewById<TextView>(R.id.tv_depot_city)
                    ?.setText("全国")
                inOutParam.depotProvince = null
                inOutParam.depotCity = null
            } else {
                view?.findViewById<TextView>(R.id.tv_depot_city)
                    ?.setText(area.province)
                inOutParam.depotProvince =
                    if (area.provinceCode != null) Integer.parseInt(area.provinceCode) else null
                inOutParam.depotCity = null
            }
        } else {
            view?.findViewById<TextView>(R.id.tv_depot_city)
                ?.setText("${area.province}-${area.city}")
            inOutParam.depotProvince = if (area.provinceCode != null) Integer.parseInt(area.provinceCode) else null
            inOutParam.depotCity = if (area.cityCode != null) Integer.parseInt(area.cityCode) else null
        }
    }

    /**
     * 地址编码转换
     */
    private fun getAddress(selectCity: String) {
        // pageId is set to TAG so that onDestroy can remove this request through
        // removeRequestByPageId.
        val mRequestAddress = RequestAddress()
        mRequestAddress.cityName = selectCity
        mRequestAddress.pageId = TAG
        mRequestAddress.callback = object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
                if (addressData.size < 2) return
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
            }
        }
        CityData.getInstance().getDataByCityName(mRequestAddress)
    }

    /**
     * 处理返回的地址List
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData>? {
        // Returns a new list. Its first entry is a made-up "全部省" province holding a single "全部"
        // city, followed by the given provinces. Each given province whose first city is not "全部"
        // gets a "全部" city carrying the province's own id at index 0. For example, cities [A, B]
        // become [全部, A, B], and a second pass leaves them unchanged. Reading cities[0] throws if
        // a province has no cities.
        val mList = ArrayList<CustomCityData>()
        //先改造第一个，插入全部，追加到列表最前面
        val list = ArrayList<CustomCityData>()
        list.add(0, CustomCityData("000000", "全部"))
        val item = CustomCityData("000000", "全部省")
        item.cities = list
        mList.add(0, item)

        //遍历其余的省，第一个市不是“全部”时在最前面插入一个“全部”
        mList.addAll(addressDatas)
        for (i in mList.indices) {
            if (i == 0) {
                continue
            }
            val id = mList[i].id
            if ("全部" != mList[i].cities[0].name) {
                mList[i].cities.add(0, CustomCityData(id, "全部"))
            }
        }
        return mList
    }


    /**
     * Copies the list through Java serialization, so CustomCityData and everything it references
     * must be Serializable. Any failure, including a non-serializable member, returns null instead
     * of throwing.
     */
    fun deepCopy(src: List<CustomCityData>): ArrayList<CustomCityData>? {
        try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val `in` = ObjectInputStream(byteIn)
            return `in`.readObject() as ArrayList<CustomCityData>
        } catch (e: Exception) {
            return null
        }
    }

    override fun requestError(baseException: BaseException?) {
        // Stops both the refresh and the load-more animations so the layout does not keep spinning
        // after a failed request; the error message, if any, is shown as a toast.
        super.requestError(baseException)
        baseException?.let { toast(it.e.message.toString()) }
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the request and the listener that getAddress and showCityPick registered with
        // the CityData instance under TAG.
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeAddressListener(TAG)
    }
    override fun providerVMClass(): Class<MyPickupOilOrderListVM>? = MyPickupOilOrderListVM::class.java
}
