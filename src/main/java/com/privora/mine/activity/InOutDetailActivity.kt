/*
 * Shows a filterable list of stock in/out records, grouped by month, for the current corporation
 * as buyer and the seller passed in the intent. A filter bar opens an in-page panel in one of
 * three modes: order type, oil type with its models, or a date range. Each choice writes into the
 * shared inOutParam and calls autoRefresh(), whose refresh listener runs inventoryDetail() to
 * fetch, group and display the records. The field type remembers which panel is open, and the grid
 * click handler reads it. The grid's backing list categories is refilled for whichever panel is
 * open.
 */
package com.privora.mine.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.adapter.CategoryAdapter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.Category
import com.privora.base.http.ChangeDetailResult
import com.privora.base.http.InOutParam
import com.privora.base.http.StockChangeDetailRsp
import com.privora.base.http.StockChangeDetailVO1
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.toast
import com.privora.base.widget.formatDay
import com.privora.base.widget.formatSecond
import com.privora.base.widget.formatSecond1
import com.privora.base.widget.formatSecond3
import com.privora.mine.R
import com.privora.mine.adapter.InOutDetailAdapter
import com.privora.mine.viewmodel.InOutDetailVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Date

/**
 * Description:进出明细
 */
class InOutDetailActivity : BaseViewModelActivity<InOutDetailVM>() {
    /**
     * Nullable, yet startHttp and the click handlers dereference it with !!, so initView must have
     * assigned it before any of them run.
     */
    private var refreshLayout: SmartRefreshLayout? = null
    private lateinit var inOutDetailAdapter: InOutDetailAdapter
    /**
     * Which panel is open (1 order type, 2 oil type, 3 date). showPop sets it, and the grid click
     * handler reads it to decide which filter the picked name updates.
     */
    private var type = 0
    /**
     * Oil type code of the chosen tab. It reaches inOutParam.oilType only when a model is then
     * picked in the grid.
     */
    private var tabOilType: Int? = null
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var categoryAdapterTab: CategoryAdapter
    /**
     * Backing list of categoryAdapter, refilled by showPop for order types or by getCategory for
     * oil models. The click handler indexes into it, so it must match what the grid shows.
     */
    private var categories = ArrayList<Category>()
    private var orderTypeCategories = ArrayList<Category>()
    private var categoriesM = ArrayList<Category>()
    /**
     * Tab entries whose select flag remembers the chosen oil type, so showPop can reopen on the
     * same tab.
     */
    private var oilTypeCategories = ArrayList<Category>()
    override fun getLayoutId(): Int {
        return R.layout.act_in_ou_layout
    }

    override fun initData() {
        // Index 0 is "全部" with select 1, so "all" starts highlighted.
        orderTypeCategories = ArrayList()
        orderTypeCategories.add(Category(1, "全部", "0"))
        orderTypeCategories.add(Category(0, "采购", "1"))
        orderTypeCategories.add(Category(0, "提油", "2"))
        orderTypeCategories.add(Category(0, "配送", "3"))

        oilTypeCategories = ArrayList()
        oilTypeCategories.add(Category(1, "全部", "0"))
        oilTypeCategories.add(Category(0, "汽油", "1"))
        oilTypeCategories.add(Category(0, "柴油", "2"))
        oilTypeCategories.add(Category(0, "润滑油", "3"))
        oilTypeCategories.add(Category(0, "燃料油", "4"))
        oilTypeCategories.add(Category(0, "沥青", "5"))
        // Buyer and seller stay fixed for the screen. Only the filters and times change between
        // requests.
        inOutParam.buyerId = AppLocalData.getInstance().getCorpNo()
        inOutParam.sellerId = intent?.getStringExtra("sellerID").toString()
    }

    /**
     * The single request object. Each refresh sends whatever the filters and date pickers last
     * wrote into it.
     */
    var inOutParam = InOutParam()
    override fun initView() {
        buildTitleBar().setTitleBar("进出明细").hintLine(true)
        findViewById<TextView>(R.id.tv_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_oil_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_status).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_range).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_popup).setOnClickListener(this)
        findViewById<TextView>(R.id.start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.end_time).setOnClickListener(this)
        findViewById<TextView>(R.id.sure).setOnClickListener(this)
        // Both date labels default to today. The confirm branch compares them against today to
        // tell untouched defaults apart.
        findViewById<TextView>(R.id.start_time).text = formatDay(Date())
        findViewById<TextView>(R.id.end_time).text = formatDay(Date())
        refreshLayout = findViewById(R.id.refresh_layout)
        findViewById<RecyclerView>(R.id.specie_rv).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Starts empty and is filled only by inventoryDetail.
        inOutDetailAdapter = InOutDetailAdapter(this, null)
        inOutDetailAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.specie_rv).adapter = inOutDetailAdapter
        initPop()
        // Both pull-to-refresh and every autoRefresh() call land here, so this is the only path
        // that loads the list.
        refreshLayout?.setOnRefreshListener {
            inventoryDetail()
        }
    }

    private fun initPop() {
        // showPop replaces this layout manager on every open: 4 columns for order types, 3 for oil
        // models.
        findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
        categoryAdapter = CategoryAdapter()
        findViewById<RecyclerView>(R.id.rv_category).adapter = categoryAdapter
        findViewById<RecyclerView>(R.id.rv_tab).layoutManager = LinearLayoutManager(this)
        categoryAdapterTab = CategoryAdapter()
        findViewById<RecyclerView>(R.id.rv_tab).adapter = categoryAdapterTab
        categoryAdapterTab.setOnItemClickListener { _, _, position ->
            itemClickTab(position)
        }
        // Marks the picked entry and closes the panel, then maps the name into inOutParam
        // according to the open panel type.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            doItemClick(position)
            findViewById<LinearLayout>(R.id.ll_popup).visibility = View.GONE
            val name = categories[position].name
            when (type) {
                1 -> {
                    // 1=采购,2=提油,3=配送
                    inOutParam.orderType = when (name) {
                        "采购" -> {
                            1
                        }
                        "提油" -> {
                            2
                        }
                        "配送" -> {
                            3
                        }
                        else -> {
                            null
                        }
                    }
                    // A null orderType shows "全部" with the plain arrow. Any real type shows its
                    // name highlighted.
                    findViewById<TextView>(R.id.tv_type).text =
                        if (TextUtils.isEmpty(inOutParam.orderType?.toString())) "全部" else name
                    setDrawable(
                        findViewById<TextView>(R.id.tv_type),
                        if (TextUtils.isEmpty(
                                inOutParam.orderType?.toString()
                            )
                        ) 0 else 1
                    )
                }
                2 -> {
                    // The tab's oil type is applied together with the model. "全部" sends an empty
                    // model, and under the "全部" tab the oil type is null too.
                    inOutParam.oilType = tabOilType
                    inOutParam.oilModel = if ("全部" == name) "" else name
                    findViewById<TextView>(R.id.tv_oil_type).text =
                        if (TextUtils.isEmpty(inOutParam.oilModel)) "全部" else name
                    setDrawable(
                        findViewById<TextView>(R.id.tv_oil_type),
                        if (TextUtils.isEmpty(
                                inOutParam.oilModel
                            )
                        ) 0 else 1
                    )
                }
            }
            // Triggers the refresh listener, which reloads with the updated inOutParam.
            refreshLayout!!.autoRefresh()

        }
    }

    /**
     * When highlight is 1, the view is marked active with the press arrow and orange text. Any other value
     * restores the upper arrow and grey text.
     */
    private fun setDrawable(textView: TextView, highlight: Int) {
        if (highlight == 1) {
            val drawable = resources.getDrawable(R.drawable.icon_press_arrow)
            // setCompoundDrawables draws using the drawable's current bounds, so they are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null)
            textView.setTextColor(getColor(R.color.color_FF6600))
        } else {
            val drawable = resources.getDrawable(R.drawable.icon_upper_arrow)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            textView.setCompoundDrawables(null, null, drawable, null)
            textView.setTextColor(getColor(R.color.color_666666))
        }
    }

    /**
     * Selects an oil-type tab and reloads its model list. For "全部" the model stays "" and the tab's
     * oil type becomes null, so the oil-type filter is cleared once a model is chosen.
     */
    private fun itemClickTab(position: Int) {
        doTabItemClick(position)
        val name = oilTypeCategories[position].name
        var model: String = "";
        // The model code passed to getCategory. "柴油", for instance, gives tabOilType 2 and model
        // "2", while "全部" leaves it "".
        when (name) {
            "汽油" -> {
                tabOilType = 1
                 model = "1"
            }
            "柴油" -> {
                tabOilType = 2
                 model = "2"
            }
            "润滑油" -> {
                tabOilType = 3
                model = "3"
            }
            "燃料油" -> {
                tabOilType = 4
                 model ="4"
            }
            "沥青" -> {
                 model = "5"
                tabOilType = 5
            }
            else -> {
                tabOilType = null;
            }
        }
        getCategory(model)
    }

    /**
     * Single selection: exactly the clicked entry gets select 1, then the grid is redrawn.
     */
    private fun doItemClick(position: Int) {
        for (i in categories.indices) {
            categories[i].select = if (i == position) 1 else 0
        }
        categoryAdapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_popup).visibility = View.GONE
    }
        /**
         * Same single-selection update for the oil-type tabs. The flag persists and decides which
         * tab showPop reopens.
         */
        private fun doTabItemClick(position: Int) {
        for (i in oilTypeCategories.indices) {
            oilTypeCategories[i].select = if (i == position) 1 else 0
        }
        categoryAdapterTab.notifyDataSetChanged()
    }

    override fun startHttp() {
        // The first load also goes through the refresh listener, which requires initView to have
        // set refreshLayout.
        refreshLayout!!.autoRefresh()
    }

    /**
     * Observes the model names the view model returns for the code and rebuilds categories with a
     * leading "全部" entry. An entry is marked selected when its name equals the current oil-type
     * label, so a model chosen earlier stays highlighted on reopen.
     */
    private fun getCategory(categoryName: String) {
        val liveData = getViewModel().getOilSpecie(categoryName)
        liveData.observe(this) {
            categories.clear()
            var currentModel = findViewById<TextView>(R.id.tv_oil_type).text.toString()
            currentModel = currentModel.trim()
            // This entry's name makes the click handler send an empty oilModel.
            categories.add(Category(if ("全部" == currentModel) 1 else 0, "全部", ""))
            for (bean in it) {
                categories.add(
                    Category(
                        if (bean == currentModel) 1 else 0, bean,
                        "5"
                    )
                )
            }
            categoryAdapter.setList(categories)
        }
    }

    override fun notFastClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_type)) {
            showPop(orderTypeCategories, 1)
        } else if (v == findViewById<TextView>(R.id.tv_oil_type)) {
            showPop(oilTypeCategories, 2)
        } else if (v == findViewById<TextView>(R.id.tv_status)) {
            // For type 3 showPop ignores the options list and only shows the date panel.
            showPop(categoriesM, 3)
        } else if (v == findViewById<LinearLayout>(R.id.ll_popup)) {
            findViewById<LinearLayout>(R.id.ll_popup).visibility = View.GONE
        } else if (v == findViewById<TextView>(R.id.start_time)) {
            selectDate(1)
        } else if (v == findViewById<TextView>(R.id.end_time)) {
            selectDate(2)
        } else if (v == findViewById<TextView>(R.id.sure)) {
            // Confirming writes "start-end" into the status label in highlighted style and closes
            // the panel.
            val sTime = findViewById<TextView>(R.id.start_time).text.toString()
            val eTime = findViewById<TextView>(R.id.end_time).text.toString()
            findViewById<TextView>(R.id.tv_status).text = sTime + "-" + eTime
            findViewById<TextView>(R.id.tv_status).textSize = 12f
            findViewById<TextView>(R.id.tv_status).setTextColor(resources.getColor(R.color.color_FF6600));
            setDrawable(findViewById<TextView>(R.id.tv_status), 1)
            findViewById<LinearLayout>(R.id.ll_popup).visibility = View.GONE
            // Only when both labels still show today, meaning the pickers were never used, are the
            // times filled here from formatSecond1 and formatSecond3 of now. Otherwise selectDate
            // has already set them.
            if (sTime == formatDay(
                    Date()
                ) && eTime == formatDay(
                    Date()
                )
            ) {
                inOutParam.startTime = formatSecond1(Date())
                inOutParam.endTime = formatSecond3(Date())
            }
            refreshLayout!!.autoRefresh()
        }
    }

    /**
     * The parameter type shadows the panel field: 1 edits the start time, 2 the end time. Each
     * pick updates both the label (formatDay) and the request (formatSecond).
     */
    private fun selectDate(type: Int) {
        val dateUtil = DatePickUtil()
        dateUtil.initPickerView1(this, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                when (type) {
                    1 -> {
                        findViewById<TextView>(R.id.start_time).text = formatDay(date)
                        inOutParam.startTime = formatSecond(date)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.end_time).text = formatDay(date)
                        inOutParam.endTime = formatSecond(date)
                    }
                }
            }
        })
    }

    /**
     * Fetches records for the current inOutParam, groups them by month and swaps them into the
     * adapter. The empty-data view is toggled from the resulting item count.
     */
    private fun inventoryDetail() {
        Log.i("123", "00--inOutParam--${inOutParam}")
        val inOutLiveData: LiveData<StockChangeDetailRsp> = getViewModel().inventoryDetail(inOutParam)
        inOutLiveData.observe(this, Observer {
            Log.i("123", "00--changeDetail--${it}")

            val lists = timeSortInfo(it.records)
            // Every branch marks no more data, so the list never pages. Each refresh replaces the
            // whole content.
            if (lists != null) {
                if (lists.isNotEmpty()) {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            refreshLayout?.finishRefresh()
            // Old rows are cleared first. When the records are null the list simply stays empty.
            inOutDetailAdapter.clearDatas()
            if (lists != null) {
                inOutDetailAdapter.setData(lists)
            }
            // An empty result hides the list container and shows the no-data view. showPop
            // reverses this when a panel opens.
            if (inOutDetailAdapter.itemCount == 0) {
                findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                findViewById<View>(R.id.no_data_view).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.no_data_view).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Groups records by the year-month prefix of createTime. mutableSetOf keeps insertion order,
     * so groups follow each month's first appearance, and records keep their original order within
     * a group. Records without createTime are dropped. For example, with three records where the
     * first and third share a month, the result is two groups: the first holds records 0 and 2,
     * the second holds record 1.
     */
    private fun timeSortInfo(records: List<StockChangeDetailVO1>?): List<ChangeDetailResult>? {
        records ?: return null
        // 取出时间
        val partTimes = mutableSetOf<String>()
        // 结果
        val resultList = arrayListOf<ChangeDetailResult>()
        // 遍历添加时间到集合
        for (i in records.indices) {
            //年月
            records[i].createTime?.let {
                partTimes.add(getTime(it))
            }
        }
        //遍历拿出每个集合里的。
        for (i in partTimes.indices) {
            // 创建对象
            val result = ChangeDetailResult().apply {
                partTime = partTimes.elementAt(i)
            }
            val list = arrayListOf<StockChangeDetailVO1>()
            // 遍历所有数据如果相同就添加进集合里
            for (k in records.indices) {
                if (partTimes.elementAt(i) == records[k].createTime?.let {
                        getTime(it)
                    }) {
                    list.add(records[k])
                }
            }
            result.stockChangeList = list
            resultList.add(result)
        }

        return resultList
    }

    /**
     * Joins the first two '-'-separated parts. The input must contain at least one '-', or list[1]
     * throws.
     */
    private fun getTime(createTime: String): String {
        val list = createTime.split("-")
        return list[0] + "-" + list[1]

    }
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException != null) {
            // Shows the wrapped exception's message as a toast after the base handling.
            toast(baseException.e.message.toString())
        }
    }

    private fun showPop(options: ArrayList<Category>, type: Int) {
        // The list container is made visible and the empty view hidden, because an empty result
        // hides the container.
        findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
        findViewById<View>(R.id.no_data_view).visibility = View.GONE
        this.type = type
        findViewById<LinearLayout>(R.id.ll_popup).visibility = View.VISIBLE
        // Type 1 copies the fixed order types into categories. Type 2 shows the tab column and
        // reselects the remembered tab, defaulting to index 0, and the grid refills once
        // getCategory's data arrives. Type 3 shows only the date panel.
        when (type) {
            1 -> {
                findViewById<RelativeLayout>(R.id.time_RL).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.type_RL).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.rv_tab).visibility = View.GONE
                findViewById<View>(R.id.divider).visibility = View.GONE
                categories.clear()
                categories.addAll(options)
                categoryAdapter.setList(categories)
            }
            2 -> {
                findViewById<RelativeLayout>(R.id.time_RL).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.type_RL).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.rv_tab).visibility = View.VISIBLE
                findViewById<View>(R.id.divider).visibility = View.VISIBLE
                categoryAdapterTab.setList(oilTypeCategories)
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
                findViewById<RelativeLayout>(R.id.time_RL).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.type_RL).visibility = View.GONE
            }
        }
    }

    /**
     * Tells the base activity which view model class getViewModel() provides.
     */
    override fun providerVMClass(): Class<InOutDetailVM> {
        return InOutDetailVM::class.java
    }
}
