/*
 * Shows a paged list of limited-time group-buy items with three filters (area, oil type and model,
 * status), a top banner, a rules popup and per-item share and buy buttons. Each filter is a
 * nullable field; picking one sets the field and calls freshRequest, which shows a loading dialog
 * and calls onRefresh, and fetchListItems then copies every field into the page request. The oil
 * picker data and the city tree load asynchronously: getOilModel fills options2Items once at
 * start, and the city tree is fetched only on the first area click and then cached in addressData.
 * Company certification is fetched at start and after each login event, and it decides whether the
 * buy button goes straight to the order screen or through DialogUtil.showDialog first. Server time
 * offsets in each page are turned into absolute start and end times for the countdown that
 * createAdapter sets up.
 */
package com.privora.order.activity

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.GroupActivityPageListReq
import com.privora.base.bean.StatusParam
import com.privora.base.dialog.ImagePopup
import com.privora.base.http.BaseException
import com.privora.base.http.LimitedPuzzle
import com.privora.base.http.LoginUserVO
import com.privora.base.http.OilModelVO
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.CertificationStatusType
import com.privora.base.ui.BaseViewModelListActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.isLogin
import com.privora.base.widget.time.CountDownIpm
import com.privora.mine.dialog.BottomDialog
import com.privora.order.R
import com.privora.order.adapter.LimitedPuzzleAdapter
import com.privora.order.viewmodel.LimitedPuzzleModel
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_limited_layout.*

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter path by which other screens open this activity.
 */
@Route(path = "/order/LimitedPuzzleActivity")
class LimitedPuzzleActivity : BaseViewModelListActivity<LimitedPuzzleModel, LimitedPuzzle>() {
    /**
     * First-column labels of the oil picker. Their indices are mapped to server oil types in
     * showPickerOil and line up with the remapped types from getOilModel, so the order must stay
     * in step with both mappings. Index 0 clears the oil filter.
     */
    private var options1Items = arrayListOf("全部油品", "汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")
    /**
     * Second-column lists of the oil picker, one per first-column label. Entry 0 is a list holding
     * only "全部油品", and each later list starts with "全部规格". getOilModel appends to it and nothing
     * clears it, and showPickerOil does nothing while it is empty.
     */
    private val options2Items: MutableList<List<String>> = ArrayList()//商品型号
    /**
     * Held so that the "select_status" observer can dismiss the dialog once a status is picked.
     */
    private var bottomDialog: BottomDialog? = null
    /**
     * Created in createAdapter with a 1000 interval and bound to the list. Its observers are
     * removed in onDestroy.
     */
    private var countDownCenter: CountDownIpm? = null

    /**
     * Last status chosen through the "select_status" event. It is passed to each new BottomDialog.
     */
    private var statusParam: StatusParam? = null

    /**
     * Filter fields: null means no filter for that field. fetchListItems copies every one of them
     * into the request.
     */
    private var cityCode: String? = null
    private var provinceCode: String? = null
    private var oilType: Int? = null
    private var status: String? = null//状态：ready未开团，opening拼团中，closed已截团
    private var oilModel: String? = null
    /**
     * City tree built by startDataList on the first area click. It stays null until that load
     * succeeds and is then reused for every later pick.
     */
    private var addressData: ArrayList<CustomCityData>? = null

    private var locationCity: String? = "全国"
    private var locationProvince: String? = null

    //判断用户是否认证
    private var certificationStatus: Boolean? = null

    override fun loadOtherData() {
        super.loadOtherData()
        // Adds spacing of 38 between list items.
        getMRecyclerView()?.addItemDecoration(RecyclerSpace(38, true))
        iv_puzzle_rule?.setOnClickListener(this)
        ll_all?.setOnClickListener(this)
        ll_area?.setOnClickListener(this)
        ll_oil_type?.setOnClickListener(this)
        ll_status?.setOnClickListener(this)


        buildTitleBar().setTitleBar("限时秒杀拼团")
        // These three requests run in parallel; each one only updates UI or picker data when its
        // result arrives.
        getOilModel()
        getConfigByKey()
        getGroupConfig()//配置
        // Maps the chosen label back to the server status code. An unmatched label leaves the
        // previous status in place but still updates the label, dismisses the dialog and reloads.
        LiveEventBus.get("select_status", StatusParam::class.java).observe(this, Observer {
            if (it != null) {
                statusParam = it
                when (it.statusValue) {
                    "拼团中" -> {
                        status = "opening"
                    }
                    "未开始" -> {
                        status = "ready"
                    }
                    "已截团" -> {
                        status = "closed"
                    }
                }
                tv_status?.text = it.statusValue
                iv_status?.setImageResource(R.drawable.mall_up)
                bottomDialog?.dismiss()
                freshRequest()
            }
        })

        // Certification is fetched again after every login, so the buy button reflects the new
        // account.
        LiveEventBus.get("login_result_key", LoginUserVO::class.java).observe(this) {
            getCouponAvailable()
        }
        // cityCode is nulled first, so the getDataByID call below receives null and skips its
        // lookup. The net effect is to clear the city filter and record the province from the
        // location.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) { location ->
            if (location != null) {
                cityCode = null
                if (!location.city.isNullOrBlank()) {
                }
                locationProvince = location.province
                getDataByID(cityCode)
            }
        }
        // Initial certification check; it returns at once when no user is logged in.
        getCouponAvailable()
    }

    /**
     * 拼团配置
     */
    private fun getGroupConfig() {
        // Loads the banner image. It also stores the regulation URL in the rule icon's tag, which
        // notFastClick reads, and shows the icon only when a regulation is present.
        viewModel.getGroupModuleConfig().observe(this, Observer { result ->
            result?.let {
                GlideUtil().loadImageByDefault(this, result.mainImage, view_top_bg)
                if (!Utils().isEmpty(result.regulation)) {
                    result.regulation?.let {
                        iv_puzzle_rule?.tag = it
                    }
                    iv_puzzle_rule.visibility = View.VISIBLE
                } else {
                    iv_puzzle_rule.visibility = View.GONE
                }
            }
        })
    }

    private fun getConfigByKey() {
        viewModel.getConfigByKey("group_activity_rule_link").observe(this, Observer { result ->
            result?.let {

            }
        })
    }

    /**
     * Looks up an address by id. The request is tagged with TAG so that onDestroy can drop it
     * through removeRequestByPageId. On success with at least two entries, it clears both area
     * filters and reloads through onRefresh directly, without the loading dialog. Failures are
     * ignored.
     */
    private fun getDataByID(cityCode: String?) {
        cityCode?.let {
            val address = RequestAddress()
            address.id = it
            address.pageId = TAG
            address.setCallback(object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    if (addressData.size >= 2) {
                        this@LimitedPuzzleActivity.cityCode = null
                        this@LimitedPuzzleActivity.provinceCode = null
                        onRefresh()
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

                }

            })
            CityData.getInstance().getDataById(address)
        }
    }

    /**
     * Guards against starting location more than once per activity instance. Location starts on
     * the first page result that arrives.
     */
    private var isStartLocation = false
    private fun startLocation() {
        if (!isStartLocation) {
            isStartLocation = true
            LocationSDKManager.getInstance(this).startLocation()
        }
    }

    /**
     * The base list class calls this for refresh and load-more. The page number and size come from
     * the base, and the filters come from the fields of this activity.
     */
    override fun fetchListItems(params: Map<String, Any>) {
        val req = GroupActivityPageListReq()
        req.cityCode = this.cityCode
        req.oilType = this.oilType
        req.pageNo = pageNumber
        req.pageSize = pageSize
        // The company number is passed through StringUtil.getStringNotNull before it is sent as
        // userId.
        req.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().getCorpNo())
        req.status = this.status
        req.oilModel = this.oilModel
        // "000000" is the code of the nationwide entry that startDataList adds, so choosing it
        // sends no province filter at all.
        if (this.provinceCode == "000000") {
            req.provinceCode = null
        } else {
            req.provinceCode = this.provinceCode
        }
        // Each page result hides the loading dialog, starts location once, fills in countdown
        // times, sets load-more and hands the items to the base list.
        viewModel.pageList(req).observe(this, Observer { result ->
            hideLoadingDialog()
            startLocation()
            for (item in result) {
                // nowToTime is an offset from now, added as milliseconds, and the end time adds
                // the item's cutting-minus-opening span. For example, nowToTime 60000 at clock T
                // gives a begin time of T+60000. With openingTime 1000000 and cuttingTime 4600000,
                // the end time is T+60000+3600000.
                if (item.nowToTime != null) {
                    var nowToTimeOffset: Long = item.nowToTime!!.toLong()
                    item.beginStartTime = nowToTimeOffset + System.currentTimeMillis()
                    if (item.cuttingTime != null && item.openingTime != null) {
                        item.endStartTime = item.cuttingTime!! - item.openingTime!!+nowToTimeOffset + System.currentTimeMillis()
                    }

                }
            }
            // A page shorter than pageSizeNumber is taken as the last one, so load-more is
            // switched off. A full page keeps load-more on.
            if (result.size < pageSizeNumber) {
                setEnableLoadMore(false)
            } else {
                setEnableLoadMore(true)
            }
            loadSuccessComplete(result)
        })
    }

    override fun getDrawableId(): Int {
        return R.drawable.icon_no_data
    }

    override fun showEmptyView() {
        super.showEmptyView()
        // Scroll flag 0 pins the toolbar so that the collapsing header stops scrolling over the
        // empty view. Load-more is turned off as well.
        var layoutParams = c_tool_bar?.layoutParams as AppBarLayout.LayoutParams
        layoutParams.setScrollFlags(0)
        c_tool_bar?.layoutParams = layoutParams
        setEnableLoadMore(false)
    }

    override fun showErrorView(errorMsg: String?) {
        super.showErrorView(errorMsg)
        // Same pinning and load-more shutdown as showEmptyView, applied to the error view.
        var layoutParams = c_tool_bar?.layoutParams as AppBarLayout.LayoutParams
        layoutParams.setScrollFlags(0)
        c_tool_bar?.layoutParams = layoutParams
        setEnableLoadMore(false)
    }

    override fun createAdapter(): MultiItemTypeAdapter<LimitedPuzzle> {
        // The countdown is created here, before the adapter, because the adapter needs it in its
        // constructor.
        countDownCenter = CountDownIpm(1000, false)
        countDownCenter?.bindRecyclerView(getMRecyclerView())
        var puzzleAdapter = LimitedPuzzleAdapter(this, getDatas(), countDownCenter!!)
        puzzleAdapter.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                // The status sets the log id suffix and the log name. For example, position 0 with
                // status "opening" logs "limited_puzzle_btn1_opening". An unknown status or a
                // non-LimitedPuzzle item leaves both empty.
                val flag = t is LimitedPuzzle
                var dot = ""
                var dotName = ""
                if (flag) {
                    var puzzle = t as LimitedPuzzle
                    when (puzzle.status) {
                        "ready" -> {
                            dot = "ready"
                            dotName = "未开团"
                        }
                        "opening" -> {
                            dot = "opening"
                            dotName = "立即参团"
                        }
                        "closed" -> {
                            dot = "closed"
                            dotName = "已截团"
                        }
                    }
                }
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "limited_puzzle_btn${position + 1}" + "_" + dot,
                    "云供油APP-拼团大厅-功能按钮${position + 1}" + "-" + dotName,
                    "拼团大厅",
                    "首页"
                )
                when (view?.id) {
                    R.id.iv_share -> {
                        if (flag) {
                            startWithParam(BaseWebViewActivity::class.java, this@LimitedPuzzleActivity) {
                                // Opens the invite page by appending the item id to the H5 base
                                // URL.
                                putExtra("url", AppLocalData.getInstance().getH5Url() + "minePages/activityCollage/invite?id=${(t as LimitedPuzzle).id}")
                                putExtra("title", "邀请好友")
                            }
                        }
                    }
                    R.id.iv_breath -> {
                        // A logged-out user is sent to login and nothing else happens on this
                        // click.
                        if (!isLogin()) {
                            AuthLoginSdk.getInstance().login()
                            return
                        }
                        // A certified company (true) navigates straight to the order screen with
                        // the item's resourceCode and activityId. Both false and null pass that
                        // navigation as the DialogUtil.showDialog callback instead.
                        var isStartCorpAuth = certificationStatus
                        if (isStartCorpAuth != null) {
                            if (!isStartCorpAuth) {
                                DialogUtil.showDialog(this@LimitedPuzzleActivity) {
                                    if (t is LimitedPuzzle) {
                                        ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                                            .withString("oilCode", t.resourceCode)
                                            .withString("activityId", t.activityId)
                                            .navigation()
                                    }
                                }
                            } else {
                                if (flag) {
                                    var puzzle = t as LimitedPuzzle
                                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                                        .withString("oilCode", puzzle.resourceCode)
                                        .withString("activityId", puzzle.activityId)
                                        .navigation()
                                }
                            }
                        } else {
                            DialogUtil.showDialog(this@LimitedPuzzleActivity) {
                                if (t is LimitedPuzzle) {
                                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                                        .withString("oilCode", t.resourceCode)
                                        .withString("activityId", t.activityId)
                                        .navigation()
                                }
                            }
                        }

                    }
                }
            }
        })
        return puzzleAdapter
    }

    /**
     * Clears certification first, so a logged-out user or a failed request leaves it null. The
     * login state is checked again when the result arrives, because the user may have logged out
     * in between.
     */
    private fun getCouponAvailable() {
        certificationStatus = null
        if (!LoginUtils.isLogin()) return
        viewModel.getRelationCompany().observe(this, Observer {
            var corpCertificationResult = it.corpCertificationResult
            corpCertificationResult?.let {
                if (LoginUtils.isLogin()) {
                    val isAuth = corpCertificationResult.certificationStatus
                    isAuth?.let {
                        if (isAuth == CertificationStatusType.CERTIFIED) {
                            this.certificationStatus = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Error id 110 is passed to handleResult. Every non-null error also toasts the message of its
     * wrapped exception.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        if (exception != null) {
            if (exception?.id == 110) {
                handleResult(exception)
            }
        }
        exception?.let {
            toast("${it.e.message}")
        }
    }

    /**
     * Remaps server oil types in place: 3→4, 6→3, 4→5 and 5→6, with others unchanged. The result
     * is then sorted by type, so each group's position lines up with the index of its
     * options1Items label. showPickerOil applies the inverse mapping.
     */
    private fun getOilModel() {
        viewModel.getOilModel().observe(this, Observer { result ->
            result?.takeIf { it.isNotEmpty() }?.let {
                for (item in it) {
                    if (item.oilType == 3) {
                        item.oilType = 4
                    } else if (item.oilType == 6) {
                        item.oilType = 3
                    } else if (item.oilType == 4) {
                        item.oilType = 5
                    } else if (item.oilType == 5) {
                        item.oilType = 6
                    }
                }

                var sortedModels = it.sortedWith(compareBy { it.oilType })
                // A LinkedHashMap keeps the sorted type order while models are grouped by type.
                var modelsByType: MutableMap<Int?, MutableList<OilModelVO>> = LinkedHashMap()
                //将相同的List合并成一个
                sortedModels.forEach {
                    val newList = modelsByType.getOrPut(it.oilType) {
                        ArrayList()
                    }
                    newList.add(it)
                }

                // A list is added only for types present in the result. The n-th list matches the
                // n-th first-column label only if each type from 1 to 6 occurs.
                var allOilProducts: MutableList<String> = arrayListOf<String>("全部油品")
                options2Items.add(allOilProducts)

                modelsByType.forEach { entry ->
                    entry.value.let { models ->
                        val modelOils: MutableList<String> = ArrayList()
                        // Models with a null oilModel are skipped. "全部规格" is put first so that it
                        // can act as the no-model choice.
                        for (i in 0..models.size - 1) {
                            models.get(i).oilModel?.let { modelOils.add(it) }
                        }
                        modelOils.add(0, "全部规格")
                        options2Items.add(modelOils)
                    }
                }
            }
        })
    }

    /**
     * Does nothing until getOilModel has filled options2Items.
     */
    private fun showPickerOil() {
        if (options2Items.isEmpty()) return
        SelectItemUtil().showPickerOil(
            this,
            options1Items,
            options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                override fun onSelectOilClick(type: String, model: String) {
                    iv_oil_type?.setImageResource(R.drawable.mall_up)

                    // The position of the chosen name in options1Items is mapped back to the server
                    // oil type and sent as oilType. If the
                    // name is not found (-1), the previous oilType is kept.
                    val typeIndex: Int = options1Items.indexOf(type)
                    if (typeIndex != -1) {
                        // This is the inverse of the remap in getOilModel. For example, picking
                        // index 3 sends oilType 6, and indices 0 to 2 are sent unchanged.
                        oilType = when (typeIndex) {
                            3 -> 6
                            4 -> 3
                            5 -> 4
                            6 -> 5
                            else -> typeIndex
                        }
                    }
                    oilModel = model
                    // "全部规格" means any model, so the model filter is cleared and the label shows
                    // the type name instead.
                    if (model == "全部规格") {
                        oilModel = null
                        tv_oile_name?.text = StringUtil.getStringNotNull(type)
                    } else {
                        tv_oile_name?.text = StringUtil.getStringNotNull(model)
                    }
                    // "全部油品" in either column clears both the type filter and the model filter.
                    if (type == "全部油品" || model == "全部油品") {
                        oilType = null
                        oilModel = null
                    }
                    setDrawable(tv_oile_name, 1)
                    freshRequest()
                }
            })
    }

    /**
     * Only the text color changes: state 1 uses color_FF6600, and any other value uses
     * color_282D30.
     */
    private fun setDrawable(tvStatus: TextView, state: Int) {
        if (state == 1) {
            tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_FF6600))
        } else {
            tvStatus.setTextColor(ResourceUtil.getColor(this, R.color.color_282D30))
        }
    }

    private fun showStatus() {
        // A new dialog is made on every open, seeded with the last pick, and is destroyed on
        // dismiss.
        bottomDialog = BottomDialog(this, statusParam)
        XPopup.Builder(this).moveUpToKeyboard(false)
            .isDestroyOnDismiss(true).asCustom(bottomDialog).show()
        // statusType runs 0 to 2 in display order. The labels must match the strings that the
        // "select_status" observer maps to status codes.
        val list = ArrayList<StatusParam>()
        val openingParam = StatusParam()
        openingParam.statusType = 0
        openingParam.statusValue = "拼团中"
        list.add(openingParam)
        val readyParam = StatusParam()
        readyParam.statusType = 1
        readyParam.statusValue = "未开始"
        list.add(readyParam)
        val closedParam = StatusParam()
        closedParam.statusType = 2
        closedParam.statusValue = "已截团"
        list.add(closedParam)
        setDrawable(tv_status, 1)
        bottomDialog?.addData(list)
    }

    private fun showCityPick() {
        // A cached tree opens the picker at once. "全部" as the city clears the city filter and
        // keeps the province code.
        addressData?.takeIf { it.isNotEmpty() }?.let {
            viewModel.showCityPick(this, it).observe(this, Observer { data ->
                iv_show_area?.setImageResource(R.drawable.mall_up)
                if (data.city == "全部") {
                    cityCode = null
                    provinceCode = data.provinceCode
                    tv_area_name?.text = StringUtil.getStringNotNull(data.city)
                } else {
                    cityCode = data.cityCode
                    provinceCode = data.provinceCode
                    tv_area_name?.text = StringUtil.getStringNotNull(data.city)
                }
                setDrawable(tv_area_name, 1)
                freshRequest()
            })
        } ?: let {
            // The first open registers a listener under TAG and requests the full address list.
            // The picker opens from inside the callback once the tree is built and cached.
            CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    // The callback can arrive after the user leaves the screen; in that case the
                    // result is dropped.
                    if (isDestroyed || isFinishing) return
                    // The list is copied first so that startDataList's inserted "全部" entries
                    // change only the copy. If the copy fails, nothing is cached or shown.
                    deepCopy(addressDatas)?.let {
                        addressData = startDataList(it)
                        addressData?.takeIf { it.isNotEmpty() }?.let { data ->
                            viewModel.showCityPick(this@LimitedPuzzleActivity, data)
                                .observe(this@LimitedPuzzleActivity, Observer { data ->
                                    iv_show_area?.setImageResource(R.drawable.mall_up)
                                    tv_area_name?.text = StringUtil.getStringNotNull(data.city)
                                    if (data.city == "全部") {
                                        this@LimitedPuzzleActivity.provinceCode = data.provinceCode
                                        this@LimitedPuzzleActivity.cityCode = null
                                        tv_area_name?.text = StringUtil.getStringNotNull(data?.province)
                                    } else {
                                        this@LimitedPuzzleActivity.cityCode = data.cityCode
                                        this@LimitedPuzzleActivity.provinceCode = data.provinceCode
                                    }
                                    setDrawable(tv_area_name, 1)
                                    freshRequest()
                                })
                        }
                    }

                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                }

            })
            CityData.getInstance().getAllData()
        }
    }

    /**
     * Copies through a Java serialization round trip, so every element gets new objects. It
     * returns null on any exception, or when the source itself is null.
     */
    fun deepCopy(src: List<CustomCityData>?): ArrayList<CustomCityData>? {
        var dest: ArrayList<CustomCityData>? = null
        try {
            val byteOut = ByteArrayOutputStream()
            ObjectOutputStream(byteOut).writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            dest = ObjectInputStream(byteIn).readObject() as ArrayList<CustomCityData>?
        } catch (e: java.lang.Exception) {
        }
        return dest
    }

    /**
     * Puts a nationwide entry with code "000000" first, whose only city is "全部". It then gives
     * every real province a leading "全部" city that carries the province's own id. Provinces that
     * already start with "全部" are skipped, so no duplicate is added.
     */
    private fun startDataList(addressData: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        var listAll = ArrayList<CustomCityData>()//所有数据
        var list: MutableList<CustomCityData> = ArrayList()//第二等级 地市集合
        list.add(0, CustomCityData("000000", "全部"))
        var customAll: CustomCityData = CustomCityData("000000", "全国")
        customAll.setCities(list)
        listAll.add(0, customAll)
        listAll.addAll(addressData)
        for (i in listAll.indices) {
            if (i != 0) {
                val id = listAll.get(i).id
                if (listAll.get(i).cities.get(0).name != "全部") {
                    listAll.get(i).cities.add(0, CustomCityData(id, "全部"))
                }
            }
        }
        return listAll
    }

    override fun getRefreshLayoutId(): Int {
        return R.layout.activity_limited_layout
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            // Clears every filter, resets all three labels and arrows, highlights only the all tab
            // and reloads.
            ll_all -> {
                cityCode = null
                oilType = null
                status = null
                oilModel = null
                provinceCode = null
                iv_status?.setImageResource(R.drawable.mall_down)
                iv_oil_type?.setImageResource(R.drawable.mall_down)
                iv_show_area?.setImageResource(R.drawable.mall_down)
                tv_area_name?.text = "全国"
                tv_oile_name?.text = "按油品"
                tv_status?.text = "按状态"
                setDrawable(all_tv, 1)
                setDrawable(tv_status, 0)
                setDrawable(tv_area_name, 0)
                setDrawable(tv_oile_name, 0)
                freshRequest()
            }

            ll_area -> {
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "limited_puzzle_btn_area_screen",
                    "云供油APP-拼团大厅-功能按钮-区域筛选",
                    "拼团大厅",
                    "首页"
                )
                // Each filter button logs its click before opening its picker.
                showCityPick()
            }
            ll_oil_type -> {
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "limited_puzzle_btn_oil_screen",
                    "云供油APP-拼团大厅-功能按钮-油品筛选",
                    "拼团大厅",
                    "首页"
                )
                showPickerOil()
            }
            ll_status -> {
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "limited_puzzle_btn_state",
                    "云供油APP-拼团大厅-功能按钮-状态筛选",
                    "拼团大厅",
                    "首页"
                )
                showStatus()
            }
        }
        // Reports the click to the analytics auto-track helper after the filter handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The loading dialog shown here is hidden by the page observer in fetchListItems or by
     * requestError.
     */
    fun freshRequest() {
        showLoadingDialog()
        onRefresh()
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            iv_puzzle_rule -> {
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "limited_puzzle_btn_rules",
                    "云供油APP-拼团大厅-功能按钮-拼团规则",
                    "拼团大厅",
                    "首页"
                )
                // The tag is unset when no regulation was returned, and then the rule URL is null.
                XPopup.Builder(this).autoDismiss(false).dismissOnTouchOutside(false).asCustom(ImagePopup(this, iv_puzzle_rule.tag as? String)).show()
            }
        }
    }

    override fun onDestroy() {
        // The adapter's animators are cancelled and cleared before super.onDestroy. After it, the
        // countdown observers are removed, and the pending CityData requests and listeners
        // registered under TAG are dropped.
        mRecyclerView?.run {
            val adapter = adapter
            if (adapter != null && adapter is LimitedPuzzleAdapter) {
                for (objectAnimator in adapter.getObjectAnimators()) {
                    objectAnimator.cancel()
                }
                adapter.getObjectAnimators().clear()
            }
        }
        super.onDestroy()
        countDownCenter?.deleteObservers()
        CityData.getInstance().removeRequestByPageId(TAG)
        CityData.getInstance().removeAddressListener(TAG)
    }

    override fun getInterceptRequest(): Boolean {
        return false
    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    override fun isRecycleViewType(): Boolean {
        return true
    }

    override fun providerVMClass(): Class<LimitedPuzzleModel> {
        return LimitedPuzzleModel::class.java
    }

    override fun setCanRefresh(): Boolean {
        return true
    }

}
