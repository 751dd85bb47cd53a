/*
 * Builds and drives the home screen: a grid of quick entries, an ad banner, up to three
 * special-area images, a marquee of recent orders, a floating ad, a floating AI prompt and a
 * paged, filterable shop list. initView wires the clicks and starts the first loads. initData and
 * queryUserPermission fetch login-dependent settings such as loginTag, which later decides whether
 * item, banner and grid taps force a login. Each filter picker writes into the shared shopListReq
 * and then calls autoRefresh; the refresh listener resets page to 1 and calls oilShopList, whose
 * result lands in initOil. Location events fill latitude and longitude, resolve adCode for the oil
 * price and reload the list, and onDestroy stops the polling messages and removes the listeners
 * and the floating view.
 */
package com.privora.home.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.privora.base.AppLocalData
import com.privora.base.adapter.HomeAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.IotResource
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.BubblePopup
import com.privora.base.dialog.CheckUpdatePasswordDialog
import com.privora.base.dialog.VersionReleaseAnnouncementDialog
import com.privora.base.http.AdCommonModel
import com.privora.base.http.BaseException
import com.privora.base.http.OilModelVO
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.http.SelectCityData
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.GsonUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerGridSpace
import com.privora.base.widget.RoundImage
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.home.R
import com.privora.home.activity.IntelligencePurchaseActivity
import com.privora.home.activity.NationalOilDepotShowActivity
import com.privora.home.activity.OilInfoActivity
import com.privora.home.activity.OilMallListActivity
import com.privora.home.activity.PurchaseOilAct
import com.privora.home.activity.ShopSearchActivity
import com.privora.home.adapter.MultipleTypesAdapter
import com.privora.home.adapter.MyAdapter
import com.privora.home.floatingview.FloatingMagnetView
import com.privora.home.floatingview.FloatingView
import com.privora.home.floatingview.MagnetViewListener
import com.privora.home.viewmodel.HomeViewModel
import com.privora.test.floatview.FloatingX
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.superluo.textbannerlibrary.TextBannerView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Most data arrives as LiveData from the HomeViewModel and is observed with the fragment as owner,
 * and views are looked up with findViewById on each use, so the `!!` lookups assume the view
 * already exists.
 */
class HomeFragment : BaseViewModelFragment<HomeViewModel>() {
    /**
     * Set from the "isHomePopup" event. When true, queryUserPermission skips the account check and
     * requestError does not reload ads after a NOTICE failure.
     */
    private var isHomePopup = false
    /**
     * Holds the picked type name only when "全部油品" or "全部规格" was chosen, and is null after a
     * specific model is picked. The "more" link sends it as oilModel in preference to the label
     * text.
     */
    private var intentParamOilModel: String? = null

    /**
     * Normalised to "0" or "1" by getConfigByLogin and null until that config arrives. A value of
     * "1" together with no login makes shop items, the oil_price banner and grid entry 1 open the
     * login flow instead; it is also copied onto banner models and shop records.
     */
    private var loginTag: String? = null
    /**
     * Page requested by oilShopList: reset to 1 on refresh, raised by one on load-more and lowered
     * again when a request with id 1 fails.
     */
    private var page = 1

    private var isAiClickable = false

    /**
     * Icon inside the floating ad view, found in addFloating; showFloat puts the downloaded ad
     * bitmap into it.
     */
    private var ivDialogBtn: ImageView? = null
    /**
     * Tip text inside the FloatingX manager view, filled from the recommend config.
     */
    private var textItem: TextView? = null
    /**
     * Row of the AI prompt inside the FloatingX view; getAiFloatingConfig, initAnim,
     * initOriginalAnim and stopAnim show, animate, hide and enable it.
     */
    private var floatItemL: LinearLayout? = null
    /**
     * Last tip received from getRecommendConfig.
     */
    private var configText: String = ""

    /**
     * Shows the AI prompt when the server reports a config: the restore animation runs, the row
     * appears, and 3000 ms later initAnim shrinks and hides it. Whatever the answer, a message
     * with what 0 is queued for five minutes later, and pollHandler calls this method again, so
     * the check repeats until onDestroy removes message 0.
     */
    private fun getAiFloatingConfig() {
        viewModel.queryActivityRecommendConfig(
            UserUtil.get().mobile,
            AppLocalData.getInstance().corpNo
        ).observe(this
        ) { hasConfig ->
                if (hasConfig == true) {
                    // The row stays unclickable until this animation ends, because stopAnim
                    // cleared isClickable the last time it was hidden.
                    initOriginalAnim()
                    floatItemL?.visibility = View.VISIBLE
                    floatItemL?.postDelayed({
                        initAnim()
                    }, 3000)
                    // Dragging the floating widget is turned off while the prompt is showing; the
                    // end of initAnim turns it back on.
                    FloatingX.control().helperControl.setEnableTouch(false)
                }
                // 每5分钟轮询一次
                pollHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000L)
        }
    }

    /**
     * Container of the floating ad view; it is hidden when the ad response has no home_float
     * entries.
     */
    private var rlFloatingView: RelativeLayout? = null

    /**
     * Cancelled in onDestroy.
     */
    var mTimer: CountDownTimer? = null

    /**
     * Text shown on the area filter after each location event and sent to getAddress. It starts as
     * "全国" and the city or province picker replaces it.
     */
    private var cityName = "全国"

    /**
     * Quick-entry items that initTab builds by pairing pics[i] with texts[i].
     */
    private var list: ArrayList<IotResource>? = ArrayList()
    /**
     * Labels of the quick-entry grid. initTab reads pics with the same index, so this array and
     * pics must keep the same length and order, and grid positions 0 to 3 follow this order.
     */
    private var texts = arrayOf(
        "智能推荐",
        "当日油价",
        "油品促销",
        "全国油库",
    )
    /**
     * Choices of the sort picker; setSortMode maps each label to an OilType sort id.
     */
    private var intellect = arrayListOf("智能排序", "距离优先", "价格优先")

    /**
     * Icons that match texts by index.
     */
    private var pics = arrayOf(
        R.drawable.enquiry_online,
        R.drawable.oil_information,
        R.drawable.oil_purchase,
        R.drawable.national_oil_depot
    )
    /**
     * Lines built by initMarqueeView for the text banner, cleared on each new result.
     */
    var marqueeList = ArrayList<String>()
    /**
     * Popup ads from the last home ad response, passed to handResult.
     */
    private var homePopups = ArrayList<AdCommonModel?>()
    /**
     * Set to true when an ad-validity check passes; it is never reset to false here.
     */
    private var loseEfficacy: Boolean? = null
    /**
     * Floating ads from the last home ad response; only the first one is used, through adModel.
     */
    private var homeFloat = ArrayList<AdCommonModel?>()
    /**
     * Ad opened when the floating view is tapped. The click handler reads this field at tap time,
     * so it follows later ad responses.
     */
    private var adModel: AdCommonModel = AdCommonModel()

    // View 相关
    private val gridLayoutManager by lazy {
        // Three columns. The lazy delegate delays creation until initView first uses it, when
        // activity is available.
        GridLayoutManager(activity, 3)
    }        //布局管理器




    override fun getLayoutId(): Int {
        return R.layout.home_fragment_layout
    }

    /**
     * The default sort is set first, before initView or any list request reads shopListReq.
     * LiveData delivers only non-null payloads to these observers as used here.
     */
    override fun initData() {
        shopListReq.sortMode = OilType.INTELLECT_FIRST_ID
        queryUserPermission()
        // The event value can arrive after queryUserPermission has already run; it then affects
        // only later calls and requestError.
        LiveEventBus.get("isHomePopup", Boolean::class.java)
            .observe(this) {
                if(it != null) { isHomePopup = it }
            }
        // Any filter popup event resets all four filter arrows to the down state.
        LiveEventBus.get("home_oil_pop_filter", String::class.java).observe(this
        ) { clickTab() }
        // A "refresh" event re-checks whether a password change must be forced.
        LiveEventBus.get("refresh", String::class.java).observe(this) {
            getAccountInfo()
        }
    }

    /**
     * Login config and ad data are always requested; the tips config is requested 50 ms later, and
     * getConfigByLogin requests it again once loginTag is known, so the tips can be applied twice.
     * Without a login the floating widget is hidden and the method stops; with a login the account
     * check, the permission query, the floating-prompt lookups, the recommend tip and the AI
     * polling follow.
     */
    private fun queryUserPermission() {
        getConfigByLogin()
        getHomeAdData()
        // Handler() uses the looper of the calling thread, which is the main thread for the
        // callers here.
        Handler().postDelayed({
            getConfigNoLoginTips()
        },50)

        // Everything below requires a login, so the floating AI widget and its polling never start
        // for guests.
        if (!isLogin()) {
            Handler().post { FloatingX.control().hide() }
            return
        }
        // Skipped while a home popup is being handled, so the password dialog does not stack on
        // it.
        if (!isHomePopup) getAccountInfo()
        // A logged-in user never sees the force-login bar.
        view?.findViewById<LinearLayout>(R.id.home_force_layout)!!.visibility = View.GONE
        // The permission answer decides whether the FloatingX widget shows; show and hide are
        // posted so they run after the current message.
        viewModel.queryUserPermission(
            UserUtil.get().mobile,
            AppLocalData.getInstance().corpNo
        ).observe(this
        ) { havePer ->
            if (havePer == true) {
                Handler().post { FloatingX.control().show(mContext) }
            } else {
                Handler().post { FloatingX.control().hide() }
            }
        }
        // All three lookups go through managerView; if it is null, the fields stay null and every
        // later prompt animation or click call on them does nothing.
        val layout =
            FloatingX.control().managerView?.findViewById<ConstraintLayout>(com.privora.test.R.id.cl_cardItemFx)
        textItem = FloatingX.control().managerView?.findViewById(com.privora.test.R.id.tv_float_item)
        floatItemL =
            FloatingX.control().managerView?.findViewById(com.privora.test.R.id.ll_float_item)

        layout?.visibility = View.VISIBLE
        // A null tip shows the built-in default text instead.
        viewModel.getRecommendConfig().observe(this) {
            textItem?.text = it.tip ?: "哇哦，低价油品来啦，请查看 >>"
            configText = it.tip.toString()
        }
        getAiFloatingConfig()
        // Tapping the prompt lets the widget be dragged again, schedules the shrink-and-hide
        // animation for 3 s later and opens the AI message screen with the shop message type.
        floatItemL?.setOnClickListener {
            FloatingX.control().helperControl.setEnableTouch(true)
            floatItemL?.postDelayed({
                initAnim()
            },3000)
           ARouter.getInstance().build("/aivoice/AIMessageActivity")
                .withString("promotion_shop_msgType","shopMsgType")
                .navigation()
        }
    }

    /**
     * Runs on the main looper. Only getAiFloatingConfig sends messages here, always with what 0,
     * and onDestroy removes them.
     */
    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                getAiFloatingConfig()
            }
        }
    }

    /**
     * Province list with the extra "全部" entries, built on the first picker opening and reused
     * afterwards; null or empty means it must be loaded.
     */
    private var addressData: ArrayList<CustomCityData>? = null

    /**
     * Resolves a city name to region data. The request is tagged with TAG so onDestroy can drop
     * it. Only success is used: the first result's id becomes adCode and the oil price is
     * reloaded. Failure and full-list callbacks do nothing.
     */
    private fun getAddress(selectCity: String?) {
        val requestAddress = RequestAddress()
        requestAddress.cityName = selectCity
        requestAddress.pageId = TAG
        requestAddress.callback = object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
                // An empty result leaves adCode and the oil price unchanged.
                if (addressData.isNotEmpty()) {
                    // A non-numeric id gives 0: "123" yields 123, "abc" yields 0.
                    adCode = addressData[0].id.toIntOrNull() ?: 0
                    getSellData()
                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

            }

        }
        // Lookup goes through the shared CityData instance, which calls the callback above.
        CityData.getInstance().getDataByCityName(requestAddress)
    }

    /**
     * Order matters: initTab and clickTab need the view, initBannerView must set bannerWidget
     * before ad data arrives, and the list and filters are wired before initLocation and the data
     * loads can deliver results into them.
     */
    override fun initView(view: View) {
        //设置TV选中样式
        initTab()
        clickTab()
        // ad
        initBannerView()
        // Guests never see the floating AI widget.
        if (!isLogin()) {
            Handler().post { FloatingX.control().hide() }
        }
        // 跳转获取user
        view.findViewById<View>(R.id.home_force_layout).setOnClickListener {
            if (!LoginUtils.isLogin()) {
                AuthLoginSdk.getInstance().login()
                return@setOnClickListener
            }
        }
        //搜索入口
        view.findViewById<TextView>(R.id.tv_search_shop).setOnClickListener {
            // Logs the search-box click before opening the search screen.
            AppUtils.saveUserActionLog(
                0,
                "click",
                "B2B_APP_HOMEPAGE_CLICK_SEARCHBOX",
                "云供油APP-首页点击全局搜索框",
                "首页"
            )
            startActivity(Intent(activity, ShopSearchActivity::class.java))
        }
        //客服中心
        view.findViewById<ConstraintLayout>(R.id.cl_center_service).setOnClickListener {
            AppUtils.saveUserActionLog(
                0,
                "click",
                "home_cus_service_center",
                "云供油APP-首页-客服中心",
                "首页"
            )
            // The service centre is an H5 page built from the configured h5Url plus a fixed path
            // with fromType=app.
            val intent = Intent(mContext, BaseWebViewActivity::class.java)
            intent.putExtra(
                "url",
                AppLocalData.getInstance().h5Url + "minePages/serviceCenter/serviceCenter?fromType=app"
            )
            intent.putExtra("title", getString(R.string.customer_center))
            startActivity(intent)
        }

        // Pull-to-refresh resets paging and marks the result as a refresh, so initOil replaces the
        // list instead of appending. Permissions, ads and the marquee config are reloaded too.
        view.findViewById<SmartRefreshLayout>(R.id.oil_srl)
            .setOnRefreshListener {
                page = 1
                isRefresh = true
                queryUserPermission()
                oilShopList()
                getHomeAdData()
                getConfigByKeyMarque()
            }
        // Load-more only fetches the next page; requestError lowers page again if that request
        // fails.
        view.findViewById<SmartRefreshLayout>(R.id.oil_srl)
            .setOnLoadMoreListener() {
                page += 1
                isRefresh = false
                oilShopList()
            }
        // Only footer movement is handled: the footer drag offset is copied to stickyOffset so the
        // stuck header follows the dragged footer.
        view.findViewById<SmartRefreshLayout>(R.id.oil_srl).setOnMultiListener(object :
            SimpleMultiListener() {
            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
                // The lookup uses the fragment's own view, because the name view inside this
                // listener would not refer to it.
                this@HomeFragment.view?.findViewById<ConsecutiveScrollerLayout>(R.id.csLayout)!!.stickyOffset = offset
            }
        })

        // RecyclerGridSpace(9) is added once here; initView runs again for each new view.
        view.findViewById<RecyclerView>(R.id.oil_rv).layoutManager = gridLayoutManager
        view.findViewById<RecyclerView>(R.id.oil_rv).adapter = homeAdapter
        view.findViewById<RecyclerView>(R.id.oil_rv).itemAnimator = DefaultItemAnimator()
        view.findViewById<RecyclerView>(R.id.oil_rv)
            .addItemDecoration(RecyclerGridSpace(9))
        // The fragment itself is the click listener for these views; notFastClick below matches
        // each of them.
        view.findViewById<LinearLayout>(R.id.linear_one).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_two).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_free).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_four).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.linear_five).setOnClickListener(this)
        // 选中点击事件
        view.findViewById<TextView>(R.id.tv_oil_depot_area).setOnClickListener(this)
        // Filters and the "more" link use the same listener and are matched in notFastClick.
        view.findViewById<TextView>(R.id.tv_intellect_sort).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_oil_type).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_more)?.setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_oil_brand_sort).setOnClickListener(this)

        // Nothing happens when minQuantity or saleableQuantity is null. An item that passes the
        // order checks opens the order screen directly; any other item opens PurchaseOilAct with
        // the record. Example: minQuantity 5 and saleableQuantity 3 fails the stock check, so
        // PurchaseOilAct opens.
        homeAdapter.setOnItemClickListener { adapter, view, position ->
            val oilShopRecord = adapter.data[position] as OilShopRecord
            if (oilShopRecord.minQuantity != null && oilShopRecord.saleableQuantity != null) {
                // 未售罄、非零价且库存满足起订量时直接下单，否则进入采购页
                if (oilShopRecord.soldOut != true
                    && !(oilShopRecord.marketPrice?.let { StringUtil.getString(it.toString()) } == "0"
                        && oilShopRecord.salePrice?.let { StringUtil.getString(it) } == "0"
                        && oilShopRecord.minQuantity == 0)
                    && oilShopRecord.minQuantity!!.toInt() <= oilShopRecord.saleableQuantity!!.toInt()
                ) {
                    // Direct ordering needs a login only when loginTag is "1".
                    if (!LoginUtils.isLogin() && this.loginTag == "1") {
                        AuthLoginSdk.getInstance().login()
                        return@setOnItemClickListener
                    }
                    // The order screen receives only the shop code; the tracking event is sent
                    // after navigation.
                    ARouter.getInstance()
                        .build("/order/PurchaseOilOrderActivity")
                        .withString("oilCode", oilShopRecord.code)
                        .navigation()
                    try {
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_item")
                        itemProperties.put("ext_arguments", if (oilShopRecord.code != null) oilShopRecord.code else "")
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    return@setOnItemClickListener
                }
                // Reached for sold-out, all-zero-price or low-stock items.
                val intent = Intent(activity, PurchaseOilAct::class.java)
                intent.putExtra("oilShopRecord", oilShopRecord)
                startActivity(intent)
            }
        }


        // Startup loads run in this order; the location observer set up by initLocation later
        // triggers the address lookup and the first shop list.
        updateSearchLayout()
        addFloating()
        getReleaseNotice()
        initLocation()
        getOilBrandList()
        getOilModel()
        getSellData()
        getConfigByKeyMarque()
        initCSLayout()
        AppUtils.saveUserActionLog(
            0,
            "glance",
            "B2B_APP_HOMEPAGE_PREVIEW",
            "云供油APP-浏览首页",
            "首页"
        )

        // The location bubble appears 4 s after view setup.
        Handler().postDelayed({
            initBubbleView()
        }, 4000)

    }

    /**
     * 浮窗放大动画，结束后隐藏浮窗条目
     */
    private fun initAnim() {
        // fillAfter keeps the scaled end state, so the row stays scaled until initOriginalAnim
        // replaces the animation. On end, dragging is allowed again and stopAnim hides the row.
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_animation)
        animation.fillAfter = true
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(anim: Animation?) {
                FloatingX.control().helperControl.setEnableTouch(true)
                stopAnim()
            }

            override fun onAnimationRepeat(anim: Animation?) {}

            override fun onAnimationStart(anim: Animation?) {}
        })
        floatItemL?.startAnimation(animation)
    }

    /**
     * 浮窗还原动画，结束后允许点击
     */
    private fun initOriginalAnim() {
        // fillAfter keeps the restored size. The row becomes clickable only when this animation
        // finishes.
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.original_animation)
        animation.fillAfter = true
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(anim: Animation?) {
                floatItemL?.isClickable = true
            }

            override fun onAnimationRepeat(anim: Animation?) {}

            override fun onAnimationStart(anim: Animation?) {}
        })
        floatItemL?.startAnimation(animation)
    }

    /**
     * Leaves the row gone and unclickable until getAiFloatingConfig shows it again.
     */
    private fun stopAnim() {
        floatItemL?.isClickable = false
        floatItemL?.visibility = View.GONE
    }

    /**
     * 商城栏吸顶时显示分割线
     */
    private fun initCSLayout() {
        // The cast requires shopMallRL to be a RelativeLayout. The sticky listener compares views
        // by identity, so the divider shows only while that exact view is stuck.
        val shopMallView = view?.findViewById<View>(R.id.shopMallRL) as RelativeLayout
        view?.findViewById<ConsecutiveScrollerLayout>(R.id.csLayout)!!
            .setOnStickyChangeListener { _, newStickyView ->
                if (newStickyView == shopMallView) {
                    view?.findViewById<View>(R.id.line)!!.visibility = View.VISIBLE
                } else {
                    view?.findViewById<View>(R.id.line)!!.visibility = View.GONE
                }
            }
    }

    /**
     * Only the value "1" starts the marquee; any other value leaves the marquee area as it is.
     */
    private fun getConfigByKeyMarque() {
        viewModel.getConfigByKey("show_marquee").observe(this) {
            if (it != null && it == "1") {
                initMarqueeView()
            }
        }
    }

    /**
     * The tip text is always applied. The force-login bar shows only for a guest when the tip is
     * not "0" and loginTag is "1", so before loginTag arrives it stays hidden.
     */
    private fun getConfigNoLoginTips() {
        viewModel.getConfigByHomePageTips("homepage_tips").observe(this) {
            if (it != null) {
                view?.findViewById<TextView>(R.id.tv_force_text)!!.text = it
                if (isLogin()) {
                    view?.findViewById<View>(R.id.home_force_layout)!!.visibility = View.GONE
                } else if (it != "0" && loginTag == "1") {
                    view?.findViewById<View>(R.id.home_force_layout)!!.visibility = View.VISIBLE
                } else {
                    view?.findViewById<View>(R.id.home_force_layout)!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Any value other than "0" or "1", for example "2", is stored as "0". Once loginTag is set,
     * the tips are applied again so the force-login bar uses it.
     */
    private fun getConfigByLogin() {
        viewModel.getConfigByLogin("mandatory_login").observe(this) {
            if (it != null) {
                Log.v("getConfigByLogin", it.toString())
                // 只接受"0"或"1"，其他值按"0"处理
                loginTag = if (it != "0" && it != "1") "0" else it
                getConfigNoLoginTips()
            }
        }
    }

    /**
     * The password dialog opens when changePasswordStatus is 1 with a force flag of 1 or 0, or
     * when resetStatus is 1. Example: changePasswordStatus 1 with force flag 2 and resetStatus 0
     * shows nothing.
     */
    private fun getAccountInfo() {
        viewModel.myAccountInfo().observe(this) { info ->
            if (info != null) {
                if ((info.changePasswordStatus == 1 && info.forceChangePasswordStatus == 1)
                    || info.resetStatus == 1
                    || (info.changePasswordStatus == 1 && info.forceChangePasswordStatus == 0)
                ) {
                    CheckUpdatePasswordDialog(mContext, info).show()
                }
            }
        }
    }

    /**
     * Each record becomes one line: customer, "采购" for orderType "order" and "已提" otherwise,
     * model, quantity rounded by getRound2 with "吨", then the elapsed time and unit with "前".
     */
    private fun initMarqueeView() {
        viewModel.getMarqueeInfo().observe(this) {
            // Clearing first means each result replaces the previous lines.
            marqueeList.clear()
            for (data in it) {
                marqueeList.add(
                    "  ${data.customerName}  " +
                        (if (data.orderType == "order") "采购" else "已提") +
                        "${data.oilModel}  " +
                        "${NumbersUtils.getRound2(StringUtil.getString(data.quantity.toString()))}吨       " +
                        "${data.passedTime}${data.timeUnit}前"
                )
            }
            // No lines hides both the marquee block and its spacer; otherwise both show again.
            if (marqueeList.size == 0) {
                view?.findViewById<ConstraintLayout>(R.id.cl_textBannerView)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.view_height)!!.visibility = View.GONE
            } else {
                view?.findViewById<ConstraintLayout>(R.id.cl_textBannerView)!!.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.view_height)!!.visibility = View.VISIBLE
                // The small horn drawable is the line icon; 13 and 3 are passed through to
                // TextBannerView as they stand.
                view?.findViewById<TextBannerView>(R.id.textBannerView)!!.setDatasWithDrawableIcon(
                    marqueeList,
                    ResourceUtil.getDrawable(requireActivity(), R.drawable.small_horn),
                    13,
                    3
                )
            }
        }
    }

    /**
     * The listener is registered under TAG, which onDestroy removes. When deepCopy fails the cache
     * stays null and the picker does not open, so the next tap loads again.
     */
    private fun showCityPick() {
        // If an address list is cached, the picker opens at once. Otherwise the full list is
        // loaded, copied, given "全部" entries and cached. Either way the pick goes through
        // applyCityFilter.
        addressData?.takeIf { it.isNotEmpty() }?.let { list ->
            activity?.let {
                // Each selection result is applied through applyCityFilter.
                viewModel.showCityPick(it, list).observe(this) {
                    applyCityFilter(it)
                }
            }
        } ?: run {
            // Only the full-list callback is used; the single-address callbacks are empty.
            CityData.getInstance().addAddressListener(TAG, object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    // Checks the host activity before building the picker.
                    if (activity!!.isDestroyed || activity!!.isFinishing)
                        return
                    // The copy keeps the "全部" entries added by startDataList out of the lists held
                    // by CityData.
                    deepCopy(addressDatas)?.also { dataList ->
                        addressData = startDataList(dataList)
                        addressData?.takeIf { it.isNotEmpty() }?.also { list ->
                            activity?.also {
                                viewModel.showCityPick(it, list).observe(this@HomeFragment) {
                                    applyCityFilter(it)
                                }
                            }
                        }
                    }

                }
            })
            // Starts the full load whose result arrives in getAllAddressList above.
            CityData.getInstance().getAllData()
        }
    }

    /**
     * Three outcomes: a specific city sets only the city code; "全部" under a real province sets
     * only the province code; "全部" under "全部省" clears both and shows "全国". The Int copies
     * oilDepotProvinceCode and oilDepotCityCode use 0 for not set and are sent by the "more" link.
     * All cases reset the arrow, refresh the list and track the filter.
     */
    private fun applyCityFilter(data: SelectCityData) {
        // 择完市删除省级信息
        if (data.city == "全部") {
            // "全部省" is the entry added first by startDataList.
            if ("全部省" != data.province) {
                view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text = data.province
                cityName = data.province.toString()
                // toInt throws on a non-numeric code; a null code leaves the request's province
                // code null.
                shopListReq.oilDepotProvinceCode = data.provinceCode?.let { it.toInt() }
                shopListReq.oilDepotCityCode = null
                data.provinceCode?.let {
                    oilDepotProvinceCode = it.toInt()
                    oilDepotCityCode = 0
                }
            } else {
                // Nationwide clears both request codes, so the list is not limited to any region.
                view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text = "全国"
                cityName = data.province.toString()
                shopListReq.oilDepotProvinceCode = null
                shopListReq.oilDepotCityCode = null
                oilDepotCityCode = 0
                oilDepotProvinceCode = 0
            }

        } else {
            // Picking a city drops the province code, so only one region code is ever sent.
            view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text = data.city
            cityName = data.city.toString()
            shopListReq.oilDepotProvinceCode = null
            shopListReq.oilDepotCityCode = data.cityCode?.let { it.toInt() }
            data.cityCode?.let {
                oilDepotCityCode = it.toInt()
                oilDepotProvinceCode = 0
            }
        }
        // The arrow goes back down, and autoRefresh fires the refresh listener, which reloads page
        // 1 with the new codes.
        setDrawable(view?.findViewById<TextView>(R.id.tv_oil_depot_area)!!, 0)
        view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
        try {
            val itemProperties = JSONObject()
            itemProperties.put("element_id", "home_oilShop_screen_purchase_city")
            itemProperties.put("ext_arguments", data.city)
            SensorsDataAPI.sharedInstance().track("filter", itemProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets only the city code and leaves the province code in shopListReq and oilDepotProvinceCode
     * unchanged.
     */
    private fun updateOilDepotCity(data: SelectCityData) {
        view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text = data.city
        cityName = data.city.toString()
        // A null cityCode clears the request's city code but keeps the old oilDepotCityCode.
        shopListReq.oilDepotCityCode = data.cityCode?.let { it.toInt() }
        data.cityCode?.let {
            oilDepotCityCode = it.toInt()
        }
        setDrawable(view?.findViewById<TextView>(R.id.tv_oil_depot_area)!!, 0)
        view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
        // sensor
        try {
            val itemProperties = JSONObject()
            itemProperties.put("element_id", "home_oilShop_screen_purchase_city")
            itemProperties.put("ext_arguments", data.city)
            SensorsDataAPI.sharedInstance().track("filter", itemProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 增加一级，全部
     */
    private fun startDataList(addressDatas: ArrayList<CustomCityData>): ArrayList<CustomCityData> {
        // Builds a new list: first a "全部省" entry whose only city is "全部", both with id "000000",
        // then the given provinces. Every real province gets a "全部" city with the province's own
        // id at its front, unless its first city is already "全部", so running this again adds no
        // duplicates.
        val array = ArrayList<CustomCityData>()
        val allCityList = ArrayList<CustomCityData>()
        // Index 0 of the result is always this synthetic province.
        allCityList.add(0, CustomCityData("000000", "全部"))
        val allProvince = CustomCityData("000000", "全部省")
        allProvince.cities = allCityList
        array.add(0, allProvince)
        array.addAll(addressDatas)

        // Index 0 is skipped because it is the synthetic entry.
        for (index in array.indices) {
            if (index > 0) {
                var item = array[index]
                var provinceId = item.id
                // Reads cities[0], so every province must have at least one city.
                if (item.cities[0].name != "全部") {
                    item.cities.add(0, CustomCityData(provinceId, "全部"))
                }
            }
        }
        return array
    }

    /**
     * Copies the list by Java serialization: it is written to a byte array and read back, giving
     * objects that share nothing with the source.
     */
    @Suppress("UNCHECKED_CAST")
    fun deepCopy(src: List<CustomCityData>): ArrayList<CustomCityData>? {
        // Every element and its cities must be Serializable; any failure is caught.
        return try {
            val byteOut = ByteArrayOutputStream()
            val out = ObjectOutputStream(byteOut)
            out.writeObject(src)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val `in` = ObjectInputStream(byteIn)
            // The cast is unchecked; readObject returns whatever list type was written.
            `in`.readObject() as ArrayList<CustomCityData>
        } catch (e: Exception) {
            // Null tells showCityPick to skip the picker.
            null
        }
    }

    /**
     * Opens the two-level oil picker. It returns before showing anything while options2Items is
     * empty, which is the case until getOilModel has filled it.
     */
    private fun showPickerOil() {
        val picker = SelectItemUtil()
        // The arrow was already set to up in notFastClick and stays up in this case.
        if (options2Items.isEmpty()) {
            return
        }
        // Rows of options2Items line up with options1Items by index; getOilModel builds them that
        // way.
        picker.showPickerOil(
            mContext,
            options1Items,
            options2Items,
            object : SelectItemUtil.OnSelectOilClickListener {
                override fun onSelectOilClick(oilType: String, typeName: String) {
                    setDrawable(view?.findViewById<TextView>(R.id.tv_oil_type)!!, 0)

                    // Either "all" choice clears the model filter and shows the type name.
                    // Example: "汽油" with "全部规格" shows "汽油", sends no oilModel and keeps "全部规格" for
                    // the "more" link.
                    if (oilType == "全部油品" || typeName == "全部规格") {
                        view?.findViewById<TextView>(R.id.tv_oil_type)!!.text = oilType
                        intentParamOilModel = typeName
                        shopListReq.oilModel = null
                    } else {
                        view?.findViewById<TextView>(R.id.tv_oil_type)!!.text = typeName
                        shopListReq.oilModel = typeName
                        intentParamOilModel = null
                    }

                    try {
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_shop_screen_oilType")
                        itemProperties.put("ext_arguments", "${oilType}_${typeName}")
                        SensorsDataAPI.sharedInstance().track("filter", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The type is set separately, so "全部油品" clears it through the else branch of
                    // setOilType.
                    setOilType(oilType)
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
                }

            })
    }

    /**
     * Maps a picker label to the request's oil type; "全部油品" or any unknown label clears it.
     */
    private fun setOilType(oilType: String) {
        when (oilType) {
            "汽油" -> shopListReq.oilType = OilType.GASOLINE_OIL_TYPE
            "柴油" -> shopListReq.oilType = OilType.DIESEL_OIL_TYPE
            "润滑油" -> shopListReq.oilType = OilType.LUBRICATING_OIL_TYPE
            "燃料油" -> shopListReq.oilType = OilType.FUEL_OIL_TYPE
            "沥青" -> shopListReq.oilType = OilType.ASPHALT_TYPE
            "乙醇汽油" -> shopListReq.oilType = OilType.ETHANOL_YPE
            else -> shopListReq.oilType = null
        }
    }

    /**
     * Maps a brand label to the request's brand number; "全部品牌", added by getOilBrandList, and any
     * unknown name clear the brand filter.
     */
    internal fun setOilBrand(brand: String) {
        when (brand) {
            "中石油" -> shopListReq.oilBrand = OilType.BRAND_ZSY_NUM
            "中石化" -> shopListReq.oilBrand = OilType.BRAND_ZSH_NUM
            "中海油" -> shopListReq.oilBrand = OilType.BRAND_ZHY_NUM
            "中化集团" -> shopListReq.oilBrand = OilType.BRAND_ZHJT_NUM
            "其他" -> shopListReq.oilBrand = OilType.BRAND_OTHER_NUM
            else -> shopListReq.oilBrand = null
        }
    }

    /**
     * Maps a label from intellect to the request's sort id; an unknown label leaves no sort mode.
     */
    internal fun setSortMode(sortMode: String) {
        when (sortMode) {
            "智能排序" -> shopListReq.sortMode = OilType.INTELLECT_FIRST_ID
            "距离优先" -> shopListReq.sortMode = OilType.DISTANCE_FIRST_ID
            "价格优先" -> shopListReq.sortMode = OilType.PRICE_FIRST_ID
            else -> shopListReq.sortMode = null
        }
    }

    /**
     * One picker serves both the brand and sort filters; the label "油品品牌" selects the brand branch
     * and any other label selects sorting.
     */
    private fun selectPicker(
        brandList: ArrayList<String>,
        intellectSort: String
    ) {
        val pickerUtils = SelectItemUtil()
        pickerUtils.showPickerItem(
            mContext, brandList, object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(value: String) {
                    // The label written here is also read later by the "more" link as the brand or
                    // sort text.
                    if (intellectSort == "油品品牌") {
                        view?.findViewById<TextView>(R.id.tv_oil_brand_sort)?.text = value
                        setOilBrand(value)
                    } else {
                        view?.findViewById<TextView>(R.id.tv_intellect_sort)?.text = value
                        setSortMode(value)
                    }
                    // Refreshing reloads page 1 with the changed filter.
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)?.autoRefresh()
                }
            }
        )
    }

    /**
     * 清楚选中状态
     */
    private fun clickTab() {
        // Resets all four filter arrows to down; the view must exist, because the lookups use
        // `!!`.
        setDrawable(view?.findViewById<TextView>(R.id.tv_oil_type)!!, 0)
        setDrawable(view?.findViewById<TextView>(R.id.tv_oil_brand_sort)!!, 0)
        setDrawable(view?.findViewById<TextView>(R.id.tv_oil_depot_area)!!, 0)
        setDrawable(view?.findViewById<TextView>(R.id.tv_intellect_sort)!!, 0)
    }

    /**
     * @param tvStatus TextView
     * @param state    int
     */
    internal fun setDrawable(tvStatus: TextView, state: Int) {
        // State 1 picks the up arrow and any other value the down arrow.
        var drawable: Drawable?
        drawable = if (state == 1) {
            ResourceUtil.getDrawable(mContext, R.drawable.home_up)
        } else {
            ResourceUtil.getDrawable(mContext, R.drawable.home_down)
        }
        // 这一步必须要做,否则不会显示.
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the bounds come from the
            // drawable's minimum size. The text colour and the 10 px gap are reset on each call.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvStatus.setCompoundDrawables(null, null, drawable, null)
            tvStatus.setTextColor(ResourceUtil.getColor(mContext, R.color.color_4A4A4A))
            tvStatus.compoundDrawablePadding = 10
        }
    }


    /**
     * Matches the clicked view by identity against fresh lookups. Quick entries map to
     * PurchaseOilAct positions 0 to 4; each filter turns its arrow up before its picker opens, and
     * "more" hands the current filter state to the mall list.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // A view that matches none of the branches does nothing.
        when (v) {
            view?.findViewById<View>(R.id.linear_one) -> {
                toPurchase(0)
            }
            view?.findViewById<View>(R.id.linear_two) -> {
                toPurchase(1)
            }
            view?.findViewById<View>(R.id.linear_free) -> {
                toPurchase(2)
            }
            view?.findViewById<View>(R.id.linear_four) -> {
                toPurchase(3)
            }
            view?.findViewById<View>(R.id.linear_five) -> {
                toPurchase(4)
            }
            // The arrow is set to up before the picker opens; applyCityFilter sets it back after a
            // pick.
            view?.findViewById<TextView>(R.id.tv_oil_depot_area) -> {
                setDrawable(view?.findViewById<View>(R.id.tv_oil_depot_area) as TextView, 1)
                showCityPick()
            }
            view?.findViewById<TextView>(R.id.tv_oil_type) -> {
                setDrawable(view?.findViewById<View>(R.id.tv_oil_type) as TextView, 1)
                showPickerOil()
            }
            view?.findViewById<TextView>(R.id.tv_oil_brand_sort) -> {
                setDrawable(view?.findViewById<View>(R.id.tv_oil_brand_sort) as TextView, 1)
                selectPicker(brandList, "油品品牌")
            }
            view?.findViewById<TextView>(R.id.tv_intellect_sort) -> {
                //等待弹窗关闭设置
                FloatingX.control().helperControl.setEnableTouch(true)

                setDrawable(view?.findViewById<View>(R.id.tv_intellect_sort) as TextView, 1)
                selectPicker(intellect, "智能排序")
            }
            // The "more" link passes the visible labels together with the codes and coordinates.
            view?.findViewById<TextView>(R.id.tv_more) -> {
                // oilModel prefers intentParamOilModel and falls back to the oil-type label; the
                // province and city codes are 0 when not set.
                ARouter.getInstance()
                    .build("/home/OilMallListActivity")
                    .withString("oilModel", intentParamOilModel?:view?.findViewById<TextView>(R.id.tv_oil_type)!!.text?.toString())
                    .withString("cityName", view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text?.toString())
                    .withString("oil_type", shopListReq.oilType?.toString())
                    .withString("latitude", latitude)
                    .withString("longitude", longitude)
                    .withInt("provinceCode", oilDepotProvinceCode)
                    .withInt("cityCode", oilDepotCityCode)
                    .withString("intellectSort", view?.findViewById<TextView>(R.id.tv_intellect_sort)!!.text?.toString())
                    .withString("oilBrand", view?.findViewById<TextView>(R.id.tv_oil_brand_sort)!!.text?.toString())
                    .withBoolean("home_shop", true)
                    .navigation()
            }
        }
    }

    /**
     * Creates the floating ad view near the bottom-right corner. Margins are the screen size minus
     * dp_107 and dp_200. Example: a 1080 px wide screen with dp_107 at 321 px gives a leftMargin
     * of 759.
     */
    private fun addFloating() {
        if (activity == null) return
        // A null FloatingView skips the whole setup, leaving ivDialogBtn and rlFloatingView null.
        val floatingView = FloatingView.get()
        floatingView?.run {
            customView(R.layout.floating_view)
                ?.icon(R.drawable.online_customer_service)
                ?.add()
            // Wrap-content size; only the margins position the view.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val screenHeight: Int =
                DensityUtil.getScreenHeight(
                    requireActivity()
                )
            val screenWidth: Int =
                DensityUtil.getScreenWidth(
                    requireActivity()
                )
            val measuredHeight = resources.getDimension(R.dimen.dp_200)
            val measuredWidth = resources.getDimension(R.dimen.dp_107)
            layoutParams.run {
                leftMargin = (screenWidth - measuredWidth).toInt()
                topMargin = (screenHeight - measuredHeight).toInt()
            }
            layoutParams(layoutParams)
            // Refers to the floating view's own view, not the fragment's.
            val customView = view
            customView?.let {
                ivDialogBtn = customView.findViewById(R.id.icon)
                rlFloatingView = customView.findViewById(R.id.rl_floating_view)
                val ivClose: ImageView = customView.findViewById(R.id.iv_close)
                // The close icon removes the floating view.
                ivClose.setOnClickListener {
                    remove()
                }
                // onRemove is empty; only taps act.
                listener(object : MagnetViewListener {
                    override fun onRemove(magnetView: FloatingMagnetView?) {
                    }

                    // Reads adModel at tap time, so it opens whatever getHomeAdData stored last.
                    override fun onClick(magnetView: FloatingMagnetView?) {
                        val homeAdCommonModel = adModel
                        AppUtils.saveUserActionLog(
                            0,
                            "click",
                            "home_floating",
                            "云供油APP-首页-运营广告位-浮窗",
                            "首页"
                        )
                        HomeUtil.toLink(
                            homeAdCommonModel,
                            mContext,
                            true
                        )
                    }
                })
            }
        }
    }

    /**
     * Places the search bar 12 dp below the status bar. The cast requires the bar to sit in a
     * RelativeLayout.
     */
    private fun updateSearchLayout() {
        val statusBarHeight: Int = QMUIStatusBarHelper.getStatusbarHeight(requireActivity())
        val rlLayoutParams =
            view?.findViewById<View>(R.id.rL_search)?.layoutParams as RelativeLayout.LayoutParams
        // The status bar height is in pixels, so the 12 dp is converted before adding. Example: 12
        // dp at density 3 gives 36 px; with a 72 px status bar the margin is 108 px.
        rlLayoutParams.topMargin = DensityUtil.dip2px(requireActivity(), 12) + statusBarHeight
        view?.findViewById<View>(R.id.rL_search)!!.layoutParams = rlLayoutParams
    }

    /**
     * position_type carries the quick-entry index 0 to 4.
     */
    private fun toPurchase(pos: Int) {
        val intent = Intent(activity, PurchaseOilAct::class.java)
        intent.putExtra("position_type", pos)
        startActivity(intent)
    }


    /**
     * Region code for the price query; 0 until getAddress resolves a city.
     */
    private var adCode = 0

    /**
     * Last price result, also pushed into the banner adapter.
     */
    private var oilPrice: OilPriceNationalVO? = null

    /**
     * Fetches the oil price for adCode and hands it to the banner adapter.
     */
    private fun getSellData() {
        // Also called from setUserVisibleHint and getAddress, which can run before the view model
        // exists.
        if (!isModelInitialized()) return
        // 3 is passed through to the view model as it stands.
        viewModel.getOilPrice(adCode, 3).observe(this) {
            oilPrice = it
            // Nothing is stored in the banner when the banner or its adapter is missing; oilPrice
            // still keeps the value.
            view?.findViewById<Banner<*, *>>(R.id.banner)?.also { banner ->
                banner.adapter?.also { bannerAdapter ->
                    (bannerAdapter as MultipleTypesAdapter).setOilPrice(it)
                }
            }
        }
    }

    /**
     * Set once in initBannerView; setBannerData writes into it.
     */
    private var bannerWidget: Banner<AdCommonModel, MultipleTypesAdapter>? = null // 轮播组件

    /**
     * 初始化轮播图
     */
    @Suppress("UNCHECKED_CAST")
    private fun initBannerView() {
        // The banner starts with an empty adapter; setBannerData supplies the ads.
        bannerWidget = view?.findViewById<View>(R.id.banner) as Banner<AdCommonModel, MultipleTypesAdapter>
        val adapter = MultipleTypesAdapter(mContext, ArrayList<AdCommonModel>())
        bannerWidget?.also {
            it.setAdapter(adapter)
            it.setBannerRound(20f)
            it.setIndicator(RectangleIndicator(mContext))
            // The lifecycle observer lets the banner follow the fragment's lifecycle.
            it.addBannerLifecycleObserver(this)
            // A tap is logged by one of two routes, may require login, and then opens the ad's
            // link.
            it.setOnBannerListener { homeModel, position ->
                if (homeModel.target == "bidding_activity") {
                    // bidding_activity taps go to the action log; every other target is tracked
                    // with its position in the element id.
                    AppUtils.saveUserActionLog(
                        0,
                        "click",
                        "home_banner_bidding_activity",
                        "云供油APP-首页-运营广告位-${homeModel.title}",
                        "首页"
                    )
                } else {
                    try {
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_banner$position")
                        itemProperties.put("ext_arguments", homeModel.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Price banners require login only when loginTag is "1", matching the shop-item
                // rule.
                if (homeModel.target == "oil_price" && !LoginUtils.isLogin()&&this.loginTag == "1") {
                    AuthLoginSdk.getInstance().login()
                    return@setOnBannerListener
                }
                // HomeUtil.toLink opens the target for this model.
                HomeUtil.toLink(homeModel, mContext)
            }
        }
    }

    /**
     * Replaces the banner's ads and restarts autoplay. It returns without effect before
     * initBannerView has run.
     */
    private fun setBannerData(adCommonModels: List<AdCommonModel>) {
        bannerWidget?.also {

            // The start position is set before the new data arrives.
            it.setStartPosition(0)// 设置轮播图开始位置
            (it.adapter as MultipleTypesAdapter).setDatas(adCommonModels)
            // The adapter is told the whole set changed after setDatas.
            it.adapter.notifyDataSetChanged()
            // Orientation 0 is passed to the banner as it stands.
            it.setOrientation(0)
            // Uses the banner's own item numbering for the first shown item, without animation.
            it.setCurrentItem(1, false)// 设置初始位置,避免空白
            it.start()// 启动轮播
        }
    }


    /**
     * The marquee animates only while the fragment is resumed; onStop stops it.
     */
    override fun onResume() {
        super.onResume()
        (view?.findViewById<TextBannerView>(R.id.textBannerView))!!.startViewAnimator()
    }

    /**
     * Pairs with onResume; the marquee view must exist, because of the `!!`.
     */
    override fun onStop() {
        super.onStop()
        (view?.findViewById<TextBannerView>(R.id.textBannerView))!!.stopViewAnimator()
    }

    /**
     * 加载快捷入口数据并初始化
     */
    private fun initTab() {
        // Appends an item for each label to list, so a second call on the same instance adds
        // another set.
        for (i in texts.indices) {
            list?.add(IotResource(pics[i], texts[i]))
        }

        // The cast requires gridview to be a GridView.
        val gridView = view?.findViewById<View>(R.id.gridview) as GridView
        val myAdapter = MyAdapter(mContext, list!!)
        gridView.adapter = myAdapter
        (view?.findViewById<View>(R.id.gridview) as GridView).setOnItemClickListener { parent, view, position, id ->
            when (position) {
                // Entry 0 always needs a login; without one only the login flow starts.
                0 -> {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_top_icon_$position")
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Logged-in users reach the intelligent purchase screen with position_type 1.
                    if (LoginUtils.isLogin()) {
                        val intent = Intent(activity, IntelligencePurchaseActivity::class.java)
                        intent.putExtra("position_type", 1)
                        startActivity(intent)
                    } else {
                        AuthLoginSdk.getInstance().login()
                        return@setOnItemClickListener
                    }
                }
                // Entry 1 asks for login only when loginTag is "1", like shop items.
                1 -> {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_top_icon_$position")
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Uses the isLogin helper from the widget package, not LoginUtils.
                    if (!isLogin()&&this.loginTag == "1") {
                        AuthLoginSdk.getInstance().login()
                        return@setOnItemClickListener
                    }
                    val intent = Intent(activity, OilInfoActivity::class.java)
                    intent.putExtra("info_flag", true)
                    startActivity(intent)
                }
                // Entry 2 opens the mall list with no login check.
                2 -> {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_top_icon_$position")
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    startActivity(Intent(mContext,OilMallListActivity::class.java))
                }
                // Entry 3 is not tracked and needs no login.
                3 -> {
                    startActivity(Intent(activity, NationalOilDepotShowActivity::class.java))
                }
            }
        }
    }


    /**
     * 当从其他页面返回显示此页面时调用 可以刷新一些数据
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Visible: show the location bubble and the floating view, load ads if the banner never
        // loaded, and refresh the oil price each time. Hidden: hide both overlays.
        if (isVisibleToUser) {
            // popupView exists only on the devices and permission state set in initBubbleView.
            popupView?.showBubble()
            //悬浮窗
            val floatingView = FloatingView.get()
            floatingView?.apply { view?.visibility = View.VISIBLE }
            // Both loads below need the view model, so they wait until it exists.
            if (!isModelInitialized()) return
            // hadLoadBanner becomes true once getHomeAdData gets a non-empty banner list.
            if (!viewModel.hadLoadBanner()) {
                this.getHomeAdData()
            }
            // The price is reloaded on every visible call, even when ads are already loaded.
            getSellData()
        } else {
            // Hiding uses the same objects the visible branch showed.
            popupView?.hideBubble()
            //悬浮窗
            val floatingView = FloatingView.get()
            floatingView?.apply { view?.visibility = View.GONE }
        }
    }

    /**
     * Attaches the floating ad view to the host activity on each start; onDestroy detaches it.
     */
    override fun onStart() {
        super.onStart()
        activity?.run {
            //悬浮窗
            val floatingView = FloatingView.get()
            // attach receives the activity, not the fragment.
            floatingView?.attach(this)
        }
    }


    /**
     * Cancels the adapter's running item animators before the view goes away, then clears the list
     * so they are not kept.
     */
    override fun onDestroyView() {
        // Looked up before super.onDestroyView, while the view still exists.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.oil_rv)
        recyclerView?.adapter?.also {
            if (it is HomeAdapter) {
                val mObjectAnimators = it.getObjectAnimators()
                mObjectAnimators.forEach {
                    it.cancel()
                }
                mObjectAnimators.clear()
            }
        }
        // The base class runs after the cleanup.
        super.onDestroyView()
    }

    /**
     * Brand picker options, filled by getOilBrandList with "全部品牌" first.
     */
    private var brandList: ArrayList<String> = arrayListOf()

    /**
     * First level of the oil picker; index k is the row of oilType k after getOilModel's
     * renumbering, and index 0 is the catch-all.
     */
    private var options1Items = arrayListOf("全部油品", "汽油", "柴油", "乙醇汽油", "润滑油", "燃料油", "沥青")

    /**
     * Second level of the oil picker, one row per options1Items entry; empty until getOilModel
     * runs, which keeps showPickerOil closed.
     */
    private var options2Items: MutableList<List<String>> = mutableListOf()

    /**
     * City code sent by the "more" link; 0 means no city filter.
     */
    private var oilDepotCityCode = 0
    /**
     * Province code sent by the "more" link; 0 means no province filter.
     */
    private var oilDepotProvinceCode = 0
    /**
     * Builds the brand picker options from the brand list; entries with a null name are skipped.
     */
    private fun getOilBrandList() {
        viewModel.oilBrandList.observe(this) {
            // Each emission appends, so "全部品牌" and the names are added again on a repeat emission.
            brandList.add("全部品牌")
            for (oilBrandRsp in it) {
                // A null brand name is skipped.
                oilBrandRsp.oilBrandName?.also {
                    brandList.add(it)
                }
            }
        }
    }

    /**
     * Builds options2Items: each model's oilType is renumbered in place, the models are sorted and
     * grouped by the new number, and one row of names per options1Items index is added. A null or
     * empty result leaves options2Items unchanged.
     */
    private fun getOilModel(){
        viewModel.oilModel.observe(this){
            it?.takeIf { it.isNotEmpty() }?.also {
                // 调整油品类型编号，使分组顺序与选择列表一致
                it.forEach { item ->
                    if(item.oilType == 3){//燃料油
                        // Renumbering: 3→4, 6→3, 4→5, 5→6; 1 and 2 stay. Example: a model with
                        // oilType 6 ends up grouped under 3 and is listed under options1Items[3].
                        item.oilType = 4
                    }else if(item.oilType == 6){
                        item.oilType = 3
                    }else if (item.oilType == 4){
                        item.oilType = 5
                    } else if (item.oilType == 5){
                        item.oilType = 6
                    }
                }
                // Sorting first keeps the models in type order within each group.
                val result = it.sortedWith(compareBy(OilModelVO::oilType))
                // The keys are the renumbered types; the values are the models themselves.
                val map = result.groupBy(keySelector = { item->item.oilType }, valueTransform = { it })
                // Logs the count of models received.
                Log.e(TAG, it.size.toString())
                // Row 0 of options2Items is just "全部油品".
                val allOilRow: MutableList<String> = ArrayList()
                allOilRow.add("全部油品")
                // options2Items[0] is a lone "全部油品" row, so row k here lines up with
                // options1Items[k]: a type with no models gets a row holding only "全部规格", and
                // every later row starts with it.
                options2Items.add(allOilRow)
                // Runs for each options1Items index from 1 upward, so types beyond the list's size
                // never get a row.
                for (oilType in 1 until options1Items.size){
                    // A type with no models gives an empty group, which still gets a row.
                    val models = map[oilType].orEmpty()
                    val modelNames: MutableList<String> = java.util.ArrayList()
                    for (i in models.indices) {
                        // Models with a null name are skipped through continue.
                        modelNames.add(models[i].oilModel?:continue)
                    }
                    // Every row starts with "全部规格", which showPickerOil treats as no model filter.
                    modelNames.add(0, "全部规格")
                    options2Items.add(modelNames)
                }
            }

        }
    }

    /**
     * Applies one ad response to four areas: banner, special area, floating ad and popup.
     */
    @Suppress("UNCHECKED_CAST")
    fun getHomeAdData() {
        // A null response changes nothing.
        viewModel.getHomeAd().observe(this) {
            it?:return@observe
            // Each banner model gets the current loginTag before display; an empty or missing
            // banner list keeps the old banner.
            it.home_banner?.takeIf { it.isNotEmpty() }?.also {
                for (index in 0 until it.size)
                    it[index].loginTag = loginTag
                // Marks the banner as loaded so setUserVisibleHint stops requesting ads.
                viewModel.setLoadBannerStatus(true)
                setBannerData(it)
            }
            // Special ads show their area; when none come, the area is hidden.
            it.home_special_center?.takeIf { it.isNotEmpty() }?.also {
                setBannerSpecialData(it as ArrayList<AdCommonModel?>)
                view?.findViewById<LinearLayout>(R.id.ll_special_banner)!!.visibility = View.VISIBLE
            }?: kotlin.run {
                // The special area stays hidden until a later response carries special ads.
                view?.findViewById<LinearLayout>(R.id.ll_special_banner)!!.visibility = View.GONE
            }
            // A floating ad stores the first entry as adModel and shows it; none hides both the
            // container and the floating view.
            it.home_float?.takeIf { it.isNotEmpty() }?.also {
                this.homeFloat = it as ArrayList<AdCommonModel?>
                // Only the first floating ad is used.
                this.adModel = it[0]
                showFloat()
            }?: kotlin.run {
                // Both the container and the whole floating view are hidden.
                rlFloatingView?.visibility = View.GONE
                val floatingView = FloatingView.get()
                floatingView?.apply { view?.visibility = View.GONE }
            }
            // Popups are handled at most once per fragment instance; later refreshes skip this
            // part.
            if(isExecute) return@observe
            // isExecute is set only when a non-empty popup list arrived, so empty responses allow
            // a later one.
            it.home_popup?.takeIf { it.isNotEmpty() }?.also {
                this.homePopups = it as ArrayList<AdCommonModel?>
                handResult(this.homePopups)
                isExecute = true
            }


        }
    }
    /**
     * True after the first popup list has been handled.
     */
    private var isExecute = false
    /**
     * The last tapped special ad; a later tap overwrites it before an earlier check returns.
     */
    private var pendingSpecialAd: AdCommonModel? = null

    /**
     * 判断广告位是否有效
     */
    private fun getAdEffectiveFlag(id:Int) {
            // true is kept in loseEfficacy and opens the tapped special-area link;
            // false refreshes the shop list instead.
            viewModel.getAdEffectiveFlag(id).observe(this) {
                // A null result does nothing.
                if (it!= null) {
                    // A valid ad opens the stored pendingSpecialAd, read when the result arrives.
                    if(it){
                     loseEfficacy = it
                     pendingSpecialAd?.also { model -> HomeUtil.toLink(model, mContext) }
                    }else{
                        // An invalid ad refreshes the shop list instead of opening a link.
                        view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
                    }
                }
            }
    }

    /**
     * 显示二楼轮播
     */
    private fun setBannerSpecialData(specialAds: ArrayList<AdCommonModel?>) {
        // Picks a layout by the number of special ads: 1 uses the single layout, 2 and 3 the multi
        // layout with two or three images. Any other count changes nothing.
        when(specialAds.size){
            // One ad: the single layout is shown and the bottom row hidden.
            1->{
                view?.findViewById<ConstraintLayout>(R.id.tv_one_special)!!.visibility  = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.tv_two_special)!!.visibility  = View.GONE
                // The bottom row of images is not needed for one ad.
                view?.findViewById<LinearLayout>(R.id.ll_bottom_banner)!!.visibility  = View.GONE
                addBannerImageOne(specialAds)
                // Each tap is tracked, then the ad's validity is checked by id; an ad without an
                // id is only tracked.
                view?.findViewById<RoundImage>(R.id.iv_special_banner)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity1")
                        itemProperties.put("ext_arguments", specialAds[0]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // The id is converted with toInt before the check.
                    specialAds[0]?.id?.also {
                        pendingSpecialAd = specialAds[0]
                        getAdEffectiveFlag(it.toInt())
                    }
                }
            }
            // Two ads: the multi layout with the third image hidden.
            2->{
                view?.findViewById<ConstraintLayout>(R.id.tv_one_special)!!.visibility  = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.tv_two_special)!!.visibility  = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_bottom_banner)!!.visibility  = View.VISIBLE
                view?.findViewById<RoundImage>(R.id.iv_special_banner2)!!.visibility  = View.VISIBLE
                // The third image is hidden because there is no third ad.
                view?.findViewById<RoundImage>(R.id.iv_special_banner3)!!.visibility  = View.GONE
                addBannerImageTwo(specialAds)
                // The first image in every layout uses element id home_activity1.
                view?.findViewById<RoundImage>(R.id.iv_special_banner)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity1")
                        itemProperties.put("ext_arguments", specialAds[0]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    specialAds[0]?.id?.also {
                        pendingSpecialAd = specialAds[0]
                        getAdEffectiveFlag(it.toInt())
                    }
                }
                // The second image tracks as home_activity2 and checks specialAds[1].
                view?.findViewById<RoundImage>(R.id.iv_special_banner2)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity2")
                        itemProperties.put("ext_arguments", specialAds[1]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                        // A null ad or null id skips the validity check.
                        specialAds[1]?.also {
                            it.id?.also {
                                pendingSpecialAd = specialAds[1]
                                getAdEffectiveFlag(it.toInt())
                            }
                        }

                }
            }
            // Three ads: all three images show.
            3->{
                view?.findViewById<ConstraintLayout>(R.id.tv_one_special)!!.visibility  = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.tv_two_special)!!.visibility  = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_bottom_banner)!!.visibility  = View.VISIBLE
                view?.findViewById<RoundImage>(R.id.iv_special_banner2)!!.visibility  = View.VISIBLE
                view?.findViewById<RoundImage>(R.id.iv_special_banner3)!!.visibility  = View.VISIBLE
                // Only the first ad's oil resource drives the price labels in this layout too.
                addBannerImageThree(specialAds)
                view?.findViewById<RoundImage>(R.id.iv_special_banner)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity1")
                        itemProperties.put("ext_arguments", specialAds[0]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    specialAds[0]?.id?.also {
                        pendingSpecialAd = specialAds[0]
                        getAdEffectiveFlag(it.toInt())
                    }
                }
                view?.findViewById<RoundImage>(R.id.iv_special_banner2)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity2")
                        itemProperties.put("ext_arguments", specialAds[1]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    specialAds[1]?.id?.also {
                        pendingSpecialAd = specialAds[1]
                        getAdEffectiveFlag(it.toInt())
                    }
                }
                // The third image tracks as home_activity3 and checks specialAds[2].
                view?.findViewById<RoundImage>(R.id.iv_special_banner3)!!.setOnClickListener {
                    try{
                        val itemProperties = JSONObject()
                        itemProperties.put("element_id", "home_activity3")
                        itemProperties.put("ext_arguments", specialAds[2]!!.title)
                        SensorsDataAPI.sharedInstance().track("AppClick", itemProperties)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    specialAds[2]?.id?.also {
                        pendingSpecialAd = specialAds[2]
                        getAdEffectiveFlag(it.toInt())
                    }
                }
            }
        }
    }

    /**
     * 二楼单个图片处理
     */
    private fun addBannerImageOne(specialAds: ArrayList<AdCommonModel?>) {
        // Loads the single image with rounded corners and shows price and model from the ad's oil
        // resource, if it has one.
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[0]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner)!!
        )
        // Without an oil resource the price block is hidden.
        if (specialAds[0]?.specialOilResource != null) {
            view?.findViewById<LinearLayout>(R.id.centerLL)!!.visibility = View.VISIBLE
            val salePrice = specialAds[0]!!.specialOilResource!!.salePrice
            // A null price shows "￥0/" and the unit.
            if(salePrice == null){
                view?.findViewById<TextView>(R.id.tv_special_price)!!.text =
                    "￥0/" + getUnitType(specialAds[0]!!.specialOilResource?.unit)
            } else {
                // Rounded by getRound2 before display. Example: with unit text "吨" the label reads
                // "￥" + rounded price + "/吨".
                val salePriceShow =
                    NumbersUtils.getRound2(salePrice.toString())
                view?.findViewById<TextView>(R.id.tv_special_price)!!.text =
                    "￥" +
                        salePriceShow +
                        "/" +
                        getUnitType(specialAds[0]!!.specialOilResource?.unit)
            }
            // Type name and model joined by "_"; getStringNotNull is used for each part.
            view?.findViewById<TextView>(R.id.tv_oil_model)!!.text =
                StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilTypeName) +
                    "_" +
                    StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilModel)
        } else {
            // Hidden when the ad has no oil resource.
            view?.findViewById<LinearLayout>(R.id.centerLL)!!.visibility = View.GONE
        }
    }

    /**
     * 二楼2个图片处理
     */
    private fun addBannerImageTwo(specialAds: ArrayList<AdCommonModel?>) {
        // Loads both images; price and model labels come only from the first ad.
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[0]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner)!!
        )
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[1]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner2)!!
        )
        // The `!!` requires specialAds[0] to be non-null here.
        if (specialAds[0]!!.specialOilResource == null) {
            view?.findViewById<TextView>(R.id.tv_special_price2)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_special_price2)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.visibility = View.VISIBLE
            // Same price format as addBannerImageOne, in the second set of labels.
            val salePrice = specialAds[0]!!.specialOilResource!!.salePrice
            if(salePrice == null){
                view?.findViewById<TextView>(R.id.tv_special_price2)!!.text =
                    "￥0/" + getUnitType(specialAds[0]!!.specialOilResource?.unit)
            } else {
                val salePriceShow =
                    NumbersUtils.getRound2(salePrice.toString())
                view?.findViewById<TextView>(R.id.tv_special_price2)!!.text =
                    "￥" +
                        salePriceShow +
                        "/" +
                        getUnitType(specialAds[0]!!.specialOilResource?.unit)
            }
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.text =
                StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilTypeName) +
                    "_" +
                    StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilModel)
        }
    }

    /**
     * 二楼3个图片处理
     */
    private fun addBannerImageThree(specialAds: ArrayList<AdCommonModel?>) {
        // Loads all three images; the labels again use only the first ad.
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[0]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner)!!
        )
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[1]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner2)!!
        )
        GlideUtil().loadImageByRoundedCorners(
            mContext,
            specialAds[2]?.imageUrl,
            view?.findViewById<ImageView>(R.id.iv_special_banner3)!!
        )
        // Same label logic as addBannerImageTwo.
        if (specialAds[0]!!.specialOilResource == null) {
            view?.findViewById<TextView>(R.id.tv_special_price2)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_special_price2)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.visibility = View.VISIBLE
            val salePrice = specialAds[0]!!.specialOilResource!!.salePrice
            if(salePrice == null){
                view?.findViewById<TextView>(R.id.tv_special_price2)!!.text =
                    "￥0/" + getUnitType(specialAds[0]!!.specialOilResource?.unit)
            } else {
                val salePriceShow =
                    NumbersUtils.getRound2(salePrice.toString())
                view?.findViewById<TextView>(R.id.tv_special_price2)!!.text =
                    "￥" +
                        salePriceShow +
                        "/" +
                        getUnitType(specialAds[0]!!.specialOilResource?.unit)
            }
            view?.findViewById<TextView>(R.id.tv_oil_model2)!!.text =
                StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilTypeName) +
                    "_" +
                    StringUtil.getStringNotNull(specialAds[0]!!.specialOilResource?.oilModel)
        }
    }

    /**
     * Shows a non-null release notice in a dialog that neither auto-dismisses nor closes on an
     * outside touch.
     */
    private fun getReleaseNotice() {
        // A null result shows nothing.
        viewModel.getReleaseNotice().observe(this) {
            it?.also {
                // The dialog's callback is an empty lambda.
                XPopup.Builder(mContext)
                    .autoDismiss(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(VersionReleaseAnnouncementDialog(mContext, it) { })
                    .show()
            }
        }

    }

    /**
     * Shows the floating ad only when adModel has an image URL; otherwise the view is left as it
     * is.
     */
    private fun showFloat() {
        // The view is shown before the image arrives.
        adModel.imageUrl?.also {
            rlFloatingView?.visibility = View.VISIBLE
            val floatingView = FloatingView.get()
            floatingView?.apply { view?.visibility = View.VISIBLE }
            // When the bitmap is ready, the right margin is set to 16 dp and the bitmap goes into
            // the icon.
            val glideListener: SimpleTarget<Bitmap> = object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    FloatingView.get()?.let {
                        // Without layout params only the bitmap is set.
                        val layoutParams: FrameLayout.LayoutParams? = it.layoutParams
                        layoutParams?.also { params ->
                            params.rightMargin = DensityUtil.dip2px(
                                requireActivity(), 16
                            )
                            it.layoutParams(params)
                        }
                        // ivDialogBtn is null if addFloating never found it.
                        ivDialogBtn?.setImageBitmap(resource)
                    }
                }
            }
            // All variants are disk-cached, so a repeated URL can load from cache.
            Glide.with(requireActivity())
                .asBitmap()
                .load(it)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(glideListener)
        }
    }

    /**
     * The first ad's frequency decides for the whole list. "ONCE_ONLY" shows the dialog only when
     * the first ad's id differs from the one stored under "once_only", and stores the new id
     * first; any other frequency shows it every time. A null frequency shows nothing.
     */
    private fun handResult(adModelList: ArrayList<AdCommonModel?>) {
        // Read before the empty check.
        val shownOnceOnlyId = MyMMKV.mmkv.decodeLong("once_only")
        // An empty list shows nothing.
        if (adModelList.isEmpty()) return
        adModelList[0]?.frequency?.also { frequency ->
            // 仅弹一次的广告记录已展示的id
            if (frequency == "ONCE_ONLY") {
                // Example: stored id 7 and incoming id 7 shows nothing; incoming id 8 stores 8 and
                // shows the dialog.
                if(adModelList[0] == null || adModelList[0]?.id != shownOnceOnlyId) {
                    adModelList[0]?.id?.toLong()?.also {
                            MyMMKV.mmkv.encode("once_only", it.toLong())
                    }
                    // The whole list goes to the dialog, not just the first ad.
                    HomeUtil.showHomeDialog(
                        adModelList as List<AdCommonModel>,
                        activity,
                        this
                    )
                }
            }else {
                // Other frequencies show every time this runs, which getHomeAdData limits to once
                // per fragment through isExecute.
                HomeUtil.showHomeDialog(adModelList as List<AdCommonModel>, activity, this)
            }
        }
    }

    // 定位
    private val LOCATION_ARR = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Coordinates as text, empty until a location arrives or the stored values are read back while
     * GPS is off.
     */
    private var latitude = ""
    private var longitude = ""

    /**
     * 适配鸿蒙
     */
    private var popupView: BubblePopup? = null

    /**
     * Shows a location-permission bubble at ll_area only on the devices matched by AppUtils and
     * only when neither location permission is granted. Dragging the floating widget is turned off
     * until the bubble is cancelled or clearBubble runs.
     */
    private fun initBubbleView() {
        // A stored "request_fail_code" equal to 1000 skips the bubble entirely.
        if (MyMMKV.mmkv.decodeInt("request_fail_code") == 1000) return
        // Other devices never create popupView.
        if (AppUtils.isHarmonyOs() || AppUtils.isHuaWei() || AppUtils.isHONOR()) {

            // Either permission missing counts as not granted.
            if (!EasyPermissions.hasPermissions(
                    mContext,
                    *LOCATION_ARR
                )
            ) {
                popupView = BubblePopup(mContext)
                // Confirm posts the "huawei_location_event" event with an empty payload.
                popupView?.confirmListener = OnConfirmListener {
                    LiveEventBus.get<Any>("huawei_location_event").post("")
                }
                // Cancel gives dragging back to the floating widget.
                popupView?.cancelListener = OnCancelListener {
                    FloatingX.control().helperControl.setEnableTouch(true)
                }
                // The bubble lets touches pass through and takes no focus, so the page stays
                // usable under it.
                XPopup.Builder(mContext)
                    .atView(view?.findViewById(R.id.ll_area))
                    .isClickThrough(true)
                    .isTouchThrough(true)
                    .isViewMode(true)
                    .hasShadowBg(false)
                    .isRequestFocus(false)
                    .dismissOnTouchOutside(false)
                    .autoOpenSoftInput(false)
                    .asCustom(popupView)
                    .show()
                // Turned off after showing; cancel and clearBubble turn it on again.
                FloatingX.control().helperControl.setEnableTouch(false)
            }
        }
    }

    /**
     * Listens for location events, then starts one location request and reads stored coordinates
     * back when GPS is off. With firstLocationPermission true, every event also refreshes the list
     * and clears the bubble, even a null event.
     */
    fun initLocation(firstLocationPermission : Boolean = false) {
        activity?.also {
            // Each call adds another observer for "gd_location_key" with this fragment as owner.
            LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this,{ amapLocation ->
                if(amapLocation!=null){
                    // Location is started again on each received event.
                    LocationSDKManager.getInstance(it).startLocation()
                        // Coordinates are kept and stored only when the event has a city name;
                        // otherwise the previous values stay in use.
                        if (!TextUtils.isEmpty(amapLocation.city)) {
                            latitude = amapLocation.latitude.toString()
                            longitude = amapLocation.longitude.toString()
                            MyMMKV.mmkv.encode("longitude",longitude)
                            MyMMKV.mmkv.encode("latitude",latitude)
                        }
                        // The area label goes back to cityName with a down arrow.
                        view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.also { setDrawable(it, 0) }
                        view?.findViewById<TextView>(R.id.tv_oil_depot_area)?.text = cityName
                        // Resolves cityName first; the detected city below can replace adCode
                        // afterwards.
                        getAddress(cityName)
                        // A detected city also passes the province to the banner adapter and is
                        // resolved into adCode.
                        amapLocation.city?.takeIf { it.isNotBlank() }?.also {
                            view?.findViewById<Banner<*, *>>(R.id.banner)?.also{ banner ->
                                banner.adapter?.also { bannerAdapter ->
                                    (bannerAdapter as MultipleTypesAdapter).setProvinceName(amapLocation.province)
                                }
                            }
                            // This lookup runs after the one for cityName, so its adCode is the
                            // one expected to stay.
                            getAddress(it)
                        }
                        // The list request is skipped once the host activity is finishing or
                        // destroyed.
                        if (activity?.isDestroyed == false && activity?.isFinishing == false){
                            oilShopList()
                        }
                }
                Log.e("firstLocationPermission", firstLocationPermission.toString())
                // Used on the first grant of location permission: refresh the list and remove the
                // bubble.
                if(firstLocationPermission){
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
                    clearBubble()
                }
            }
         )
            // Runs once at setup; later starts come from each event.
            LocationSDKManager.getInstance(it).startLocation()

            // GPS 未开启时使用上次保存的经纬度
            (it.getSystemService(Context.LOCATION_SERVICE) as LocationManager).also { location ->
                if(!location.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    // Used only when the GPS provider is off; a missing stored value keeps the
                    // current text.
                    MyMMKV.mmkv.decodeString("latitude")?.also {
                        latitude = it
                    }
                    MyMMKV.mmkv.decodeString("longitude")?.also {
                        longitude = it
                    }
                }
            }
        }
    }


    /**
     * 未授予定位权限
     */
    fun refusePermission(){
        // A refused permission still removes the bubble and gives dragging back.
        clearBubble()
    }

    /**
     * Always gives dragging back to the floating widget; the bubble is dismissed only on the
     * matching devices and only while it shows.
     */
    private fun clearBubble(){
        FloatingX.control().helperControl.setEnableTouch(true)
        if (AppUtils.isHarmonyOs() || AppUtils.isHuaWei() || AppUtils.isHONOR()) {
            // No bubble was created, so there is nothing to dismiss.
            popupView?:return
            if(popupView!!.isShow){
                popupView?.dismiss()
            }
        }
    }

    /**
     * Triggers a pull refresh and re-queries login-dependent state.
     */
    fun autoRefreshShopList(){
        view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.autoRefresh()
        queryUserPermission()
    }

    /**
     * 油库列表
     */
    private val homeAdapter: HomeAdapter by lazy{
        // Created on first use; initView assigns it to the list.
        HomeAdapter()
    }

    /**
     * Fills the shared request with location, page, user and fixed exclusions, then loads. The
     * first page is also stored as JSON under "oil_history". The result goes to initOil, which
     * applies it according to isRefresh.
     */
    private fun oilShopList() {
        // Empty strings are sent while no location is known.
        shopListReq.latitude = latitude
        shopListReq.longitude = longitude
        shopListReq.pageNo = page
        // The corp number stands in as userId, using getStringNotNull.
        shopListReq.userId = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        shopListReq.pageSize = pageSize
        // Sold-out and own shops are excluded; zero-stock shops stay in the result.
        shopListReq.excluseSoldOut = true
        shopListReq.excluseStockZero = false
        shopListReq.excluseSelf = true
        // The response must carry list, as read with `!!` here.
        viewModel.oilShopList(shopListReq).observe(this) {
            // Only page 1 replaces the stored history.
            if (page == 1) {
                MyMMKV.mmkv.encode("oil_history", GsonUtil.toJson(it.list!!.records))
            }
            // Records are cast to ArrayList before initOil.
            initOil(it.list!!.records as ArrayList<OilShopRecord>?)
        }
        // Each list load is also logged as a home-page view.
        AppUtils.saveUserActionLog(
            0,
            "glance",
            "B2B_APP_HOMEPAGE_PREVIEW",
            "云供油APP-浏览首页",
            "首页"
        )
    }

    /**
     * Stops the AI polling, drops the address listener and requests tagged TAG, detaches the
     * floating view and clears its listener.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Closes any home dialog opened through HomeUtil.
        HomeUtil.dismiss()
        mTimer?.cancel()
        // Removes pending message 0, which ends the five-minute polling loop.
        pollHandler.removeMessages(0)
        // Both the listener and pending requests are keyed by TAG.
        CityData.getInstance().removeAddressListener(TAG)
        CityData.getInstance().removeRequestByPageId(TAG)
        // Skipped when the fragment is no longer attached to an activity.
        activity?.run {
            val floatingView = FloatingView.get()
            floatingView?.detach(this)
            floatingView?.listener(null)
        }
    }

    /**
     * Hides the loading state, ends load-more, tags each record with loginTag and then replaces or
     * appends by isRefresh. At most 63 shop items are shown in total; the "more" link and the end
     * of load-more mark when the list is short or full.
     */
    private fun initOil(records: ArrayList<OilShopRecord>?) {
        // Called for every result, so loading ends whether or not data came.
        hideLoading()
        // Load-more is finished for null, non-empty and empty results alike.
        if (records == null) {
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.finishLoadMore()
        } else if (records.isNotEmpty()) {
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.finishLoadMore()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.finishLoadMore()
        }
        // Null is treated as an empty page from here on.
        val records = records ?: ArrayList<OilShopRecord>()
        // Each record carries loginTag for the adapter.
        records.forEach{
            it.loginTag = this.loginTag
        }
        // Refresh replaces the data and re-opens load-more before checking the count.
        if (isRefresh) {
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)?.setNoMoreData(false)
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)?.finishRefresh()
            // setList replaces all items.
            homeAdapter.setList(records)
            // Fewer than 9 items after a refresh means there is no second page: the link shows and
            // load-more closes. Example: 5 records does this; 9 hides the link.
            if (homeAdapter.data?.size!! < 9) {
                view?.findViewById<TextView>(R.id.tv_more)?.visibility = View.VISIBLE
                view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)?.setNoMoreData(true)
            } else view?.findViewById<TextView>(R.id.tv_more)!!.visibility = View.GONE
        } else {
            // Load-more appends under the 63 cap.
            view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)?.finishLoadMore()
            // 首页最多展示63条
            if (homeAdapter.data.size + records.size >= 63) {
                view?.findViewById<TextView>(R.id.tv_more)?.visibility = View.VISIBLE
                // Once the total would reach 63, only enough new records to reach 63 are appended.
                // With 60 shown and 9 arriving, 60 + 9 = 69 ≥ 63, so 3 are added for exactly 63
                // and load-more is closed.
                homeAdapter.addData(records.subList(0, 63 - homeAdapter.data.size))
                // No more pages once the cap is reached.
                view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.setNoMoreData(true)
            } else {
                // An empty page also shows the link and closes load-more.
                if (records.size == 0) {
                    view?.findViewById<TextView>(R.id.tv_more)?.visibility = View.VISIBLE
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.setNoMoreData(true)
                } else view?.findViewById<TextView>(R.id.tv_more)?.visibility = View.GONE
                // Appended when under the cap.
                homeAdapter.addData(records)
            }
        }
        // An empty adapter swaps the list for the empty-data view and hides "more".
        if (homeAdapter.itemCount == 0) {
            view?.findViewById<RecyclerView>(R.id.oil_rv)?.visibility  = View.GONE
            view?.findViewById<TextView>(R.id.tv_more)!!.visibility = View.GONE
            view?.findViewById<View>(R.id.no_data_view)?.visibility  = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.no_data_view)?.visibility  = View.GONE
            view?.findViewById<RecyclerView>(R.id.oil_rv)?.visibility = View.VISIBLE
        }
    }

    // 是否刷新
    private var isRefresh = true

    /**
     * Shared filter and paging state for every shop list request; the pickers, the city filter and
     * oilShopList all write into it.
     */
    private var shopListReq = OilResourceListReq()

    /**
     * Errors are grouped by request id. A null id does nothing, the oil price fails silently, a
     * NOTICE failure reloads ads unless isHomePopup, and anything else shows its message. Id 1
     * also ends the refresh or rolls back load-more.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // The toast in the else branch shows the wrapped exception's message.
        when(baseException?.id){
            null -> {
            }
            HttpRequestID.GET_OIL_PRICE ->{
            }
            // A NOTICE failure still loads the ads, unless a home popup is active.
            HttpRequestID.NOTICE ->{
                if (!isHomePopup)  getHomeAdData()
            }
            else -> toast(baseException.e?.message)
        }
        // Handled after the toast, so id 1 gets both.
        baseException?.also {
            // Id 1 is handled as a list request: refresh or load-more is ended according to
            // isRefresh.
            if (it.id == 1) {
                if (isRefresh) {
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.finishRefresh()
                } else {
                    view?.findViewById<SmartRefreshLayout>(R.id.oil_srl)!!.finishLoadMore()
                    // Rolls the page back so the next load-more asks for the same page. Example: a
                    // failed page 3 sets page to 2, and the next load-more requests 3 again.
                    page--
                }
            }
        }

    }

    /**
     * Empty; the loads start from initView and initData.
     */
    override fun startHttp() {
    }

    /**
     * Gives the base class the view model class.
     */
    override fun providerVMClass(): Class<HomeViewModel>? {
        return HomeViewModel::class.java
    }

    /**
     * newInstance takes no arguments and returns a plain instance.
     */
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
