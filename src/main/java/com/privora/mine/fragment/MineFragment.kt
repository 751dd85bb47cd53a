/*
 * Drives the personal-center screen. It pulls user, company, certification, ad and pending-pickup
 * data from MineViewModel as LiveData and writes each result into views looked up by id at the
 * moment of use. startHttp is the main refresh path, run on pull-to-refresh, in onResume and when
 * setUserVisibleHint reports the page visible; it requests only while LoginUtils.isLogin() is true
 * and otherwise resets the header to a logged-out state. Red-dot and unpaid-order counts arrive on
 * LiveEventBus channels registered in initData, and loadReaPoint asks RedPointData for them.
 * corpInfoResp, hideStatus and isMidShot are filled by earlier responses and read later by clicks
 * and by the bottom layout.
 */
package com.privora.mine.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.AdCommonModel
import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.LoginUserVO
import com.privora.base.http.PickupRecord
import com.privora.base.http.QualificationInfo
import com.privora.base.http.RedPoint
import com.privora.base.interf.OnSwitchMenuClickListener
import com.privora.base.redpoit.RedPointData
import com.privora.base.type.CertificationStatusType
import com.privora.base.type.CropQualificationType
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.HomeUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.join
import com.privora.mine.R
import com.privora.mine.activity.AccountBalanceActivity
import com.privora.mine.activity.CardBagActivity
import com.privora.mine.activity.EnterpriseCertificationActivity
import com.privora.mine.activity.EnterpriseCertificationResultActivity
import com.privora.mine.activity.MineActivity
import com.privora.mine.activity.MyPurchaseOrderListAct
import com.privora.mine.activity.MyQuotationOrderFragment
import com.privora.mine.activity.PickupOilManagerAct
import com.privora.mine.activity.SetupActivity
import com.privora.mine.adapter.MineBannerAdapter
import com.privora.mine.view.MineBottomLayout
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import org.json.JSONException
import org.json.JSONObject

/**
 * 个人中心
 */
class MineFragment : BaseViewModelFragment<MineViewModel>() {
    /**
     * Last non-empty pickup list received; setUserVisibleHint replays it into the banner before
     * fresh data arrives, and an empty response does not clear it.
     */
    private var adCommonModels: List<PickupRecord>? = null// 待提货记录
    /**
     * Bound in initBannerView; while it is null, setBannerData does nothing.
     */
    private var bannerWidget: Banner<PickupRecord, MineBannerAdapter>? = null// banner
    /**
     * Company from getRelationCompany; the header click passes its corpNo and the qualification
     * tap reads its showStatus, so both act on whatever response came last, or on null before any.
     */
    private var corpInfoResp: CorpInfoResp? = null    //企业实体
    /**
     * Value of the "show_biding_entrance" config, forwarded to the bottom layout in
     * getCouponAvailable; still null if that response has not arrived yet.
     */
    private var hideStatus: String? = null
    /**
     * certificationStatus from getCreateCertificationStatus; it is only written in this class.
     */
    private var mStatus: String? = null
    /**
     * Ad behind iv_banner; it starts as an empty model so a banner click has an object before any
     * ad loads, and showImageAds replaces it.
     */
    private var adsModel = AdCommonModel()//广告model
    /**
     * Host callback for the company switch; when none is set, the switch click posts on
     * "open_slip_menu" instead.
     */
    private var mSwitchMenu: OnSwitchMenuClickListener? = null
    /**
     * hasDoneOrder result for the stored corpNo, handed to the bottom layout together with
     * hideStatus.
     */
    private var isMidShot: Boolean = false

    /**
     * A later call replaces the earlier listener; only one host callback is kept.
     */
    fun setOnSwitchMenuClickListener(listener: OnSwitchMenuClickListener) {
        mSwitchMenu = listener
    }

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.me_fragment_layout
    }

    /**
     * Registers event-bus observers bound to this fragment's lifecycle, so events that arrive
     * after it is destroyed are not delivered here.
     */
    override fun initData() {
        requireView().findViewById<TextView>(R.id.tv_mine_title).text = "我的"
        // 刷新用户信息
        LiveEventBus.get("refresh_user", String::class.java).observe(this) { }
        // Only the "menu_switch_refresh" payload reloads company info and red dots; any other
        // payload on this channel, including the empty string posted by the switch click, is
        // ignored.
        LiveEventBus.get("open_slip_menu", String::class.java).observe(this) {
            if (it != null && it == "menu_switch_refresh") {
                getCouponAvailable()
                loadReaPoint()
            }
        }
        LiveEventBus.get("login_result_key", LoginUserVO::class.java).observe(this) {
            getCouponAvailable()
            getCreateCertificationStatus()
        }
        // Pull-to-refresh reruns the red-dot request and startHttp; the indicator is finished at
        // the end of startHttp itself, not inside the response observers.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_mine).setOnRefreshListener {
            loadReaPoint()
            startHttp()
        }
        // Null counts are ignored, so a null event leaves the purchase badge as it was.
        LiveEventBus.get("getNonPaymentOrderCount", Int::class.java).observe(this) { count ->
            // 使用count值
            if (count != null) {
                updateUnread(count)
            }
        }
        // Each call pairs a count with a type code. The inquiry dot gets a fixed 0, so it is
        // hidden every time this event arrives; the member dot view comes from
        // MineBottomLayout.getRedDotNumber().
        LiveEventBus.get("getRedPointData", RedPoint::class.java).observe(this) { data ->
            if (data != null) {
                addOrRemoveRedPoint(0, 1, view?.findViewById(R.id.tv_inquiry_circle))// 询价管理红点
                addOrRemoveRedPoint(
                    data.pickupUnreadCount, 4,
                    view?.findViewById(R.id.tv_pickup_oil_circle),
                )// 提货管理红点
                addOrRemoveRedPoint(
                    data.couponUnreadCount, 3,
                    view?.findViewById(R.id.tv_coupon_extraction_circle),
                )// 加油券管理红点
                addOrRemoveRedPoint(
                    data.memberUnreadCount, 6,
                    requireView().findViewById<MineBottomLayout>(R.id.layout_bottom).getRedDotNumber(),
                )// 会员红点
            }
        }
    }

    /**
     * Visible only for a positive count, but the text is written either way. For example, 5 gives
     * "待付款5笔", while 100 or more is capped to "待付款99+".
     */
    private fun updateUnread(count: Int) {
        if (count > 0) {
            requireView().findViewById<TextView>(R.id.tv_purchase_circle).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_purchase_circle).visibility = View.GONE
        }
        var waitText = "待付款" + count + "笔"
        if (count >= 100) {
            waitText = "待付款99+"
        }
        view?.findViewById<TextView>(R.id.tv_purchase_circle)?.text = waitText
    }

    /**
     * 添加或移除红点
     */
    private fun addOrRemoveRedPoint(size: Int?, type: Int, targetView: View?) {
        // success means the view was made visible; every path that leaves it false hides the
        // target, which covers a null, zero or negative size.
        var success = false
        if (size != null && size > 0) {
            // For type codes outside 1, 2, 3, 4 and 6, a positive size counts as success without
            // touching the view, so it keeps its current visibility; for example, type 5 with size
            // 3 leaves it unchanged.
            if (type == 1 || type == 2 || type == 3 || type == 4 || type == 6) {
                // With a positive size but a null target, success stays false, and the hide below
                // is skipped by the safe call.
                if (targetView != null) {
                    targetView.visibility = View.VISIBLE
                    success = true
                }
            } else {
                success = true
            }
        }
        if (!success) {
            targetView?.visibility = View.GONE
        }
    }

    /**
     * Every listed view uses this fragment as its click listener; notFastClick tells them apart by
     * comparing view identity.
     */
    override fun initView(view: View) {
        requireView().findViewById<ImageView>(R.id.iv_settings).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_banner).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_ConstrLayout).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.layout_purchase).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.layout_inquiry).setOnClickListener(this)
        // 提油订单
        requireView().findViewById<ConstraintLayout>(R.id.layout_oil_order).setOnClickListener(this)
        // 加油券
        requireView().findViewById<ConstraintLayout>(R.id.layout_coupon).setOnClickListener(this)
        // 账户余额
        requireView().findViewById<ConstraintLayout>(R.id.layout_account_balance).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_chang_company).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_icon_qualification).setOnClickListener(this)
        // First initialization with no arguments; getCouponAvailable calls it again with
        // hideStatus and isMidShot once company data arrives.
        requireView().findViewById<MineBottomLayout>(R.id.layout_bottom).initData()
        initBannerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除所有红点
        viewModel.removeAllRedPoint()
    }

    /**
     * Matches the clicked view against each view fetched by id in turn; the first match wins, and
     * an unmatched view does nothing.
     */
    override fun notFastClick(v: View?) {
        if (v == requireView().findViewById<ImageView>(R.id.iv_settings)) { // 设置
            startActivity(Intent(activity, SetupActivity::class.java))
        } else if (v == requireView().findViewById<View>(R.id.cl_ConstrLayout)) { // 头部点击
            // A logged-out header tap starts the SDK login and stops; otherwise MineActivity opens
            // with the last company's corpNo, which may be null.
            if (!LoginUtils.isLogin()) {
                AuthLoginSdk.instance.login()
                return
            }
            MineActivity::class.java.startWithParam(mContext) {
                putExtra("corpNo", corpInfoResp?.corpNo)
            }
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_inquiry)) { // 询价管理
            startActivityByLogin(MyQuotationOrderFragment::class.java)
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_purchase)) { // 购买管理
            startActivityByLogin(MyPurchaseOrderListAct::class.java)
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_oil_order)) { // 提油订单
            // A failure while building the tracking JSON is only printed, so navigation below
            // still happens.
            try {
                val json = JSONObject()
                json.put("element_id", "mine_stock_management")
                SensorsDataAPI.sharedInstance().track("AppClick", json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            startActivityByLogin(PickupOilManagerAct::class.java)
        } else if (v == requireView().findViewById<TextView>(R.id.tv_chang_company)) { // 切换
            // A registered host callback handles the switch; without one, an empty string is
            // posted on "open_slip_menu", which this fragment's own observer ignores.
            mSwitchMenu?.onSwitchMenu() ?: LiveEventBus.get<Any>("open_slip_menu").post("")
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_banner)) { // 广告位
            // Only ads whose target is "bidding_activity" write a user-action log first; every ad,
            // including the initial empty model, is then passed to HomeUtil.toLink.
            if ("bidding_activity" == adsModel.target) {
                AppUtils.saveUserActionLog(0, "click", "mine_bidding_banner", "云供油APP-我的-运营广告位-" + adsModel.title, "我的", "首页")
            }
            adsModel?.let {
                HomeUtil.toLink(it, mContext, true)
            }
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_coupon)) {// 加油券
            startActivityByLogin(CardBagActivity::class.java)
        } else if (v == requireView().findViewById<ConstraintLayout>(R.id.layout_account_balance)) {// 账户余额
            startActivityByLogin(AccountBalanceActivity::class.java)
            // This runs after startActivityByLogin returns, so the log is written even when that
            // call only triggered a login.
            AppUtils.saveUserActionLog(
                0, "click", "mine_account_balance_detail",
                "云供油APP-我的-账户结余-明细", "账户结余", "我的",
            )
        } else if (v == requireView().findViewById<TextView>(R.id.tv_icon_qualification)) {// 资质认证
            // Does nothing until a company response has supplied showStatus. CERTIFY_FAILED opens
            // the result page, every other status opens the certification form, and both go
            // through the login check.
            corpInfoResp?.showStatus?.let {
                when (it) {
                    CertificationStatusType.CERTIFY_FAILED -> startActivityByLogin(EnterpriseCertificationResultActivity::class.java)
                    else -> startActivityByLogin(EnterpriseCertificationActivity::class.java)
                }
            }
        }
    }

    /**
     * The adapter starts with an empty mutable list that setBannerData later fills in place.
     * addBannerLifecycleObserver ties the banner's autoplay to this fragment's lifecycle, and a
     * tap opens the detail route with the record's pickupId as "code_id".
     */
    private fun initBannerView() {
        bannerWidget = requireView().findViewById(R.id.mine_banner)
        bannerWidget?.apply {
            setAdapter(MineBannerAdapter(mContext, mutableListOf()))
            setBannerRound(20f)
            //指示器
            setIndicator(RectangleIndicator(mContext))
            // 添加生命周期观察者
            addBannerLifecycleObserver(this@MineFragment)
            setOnBannerListener { data, position ->
                // 开始页面跳转
                ARouter.getInstance().build("/mine/PickupOilOrderDetailAct")
                    .withString("code_id", data.pickupId)
                    .navigation()
            }
        }
    }

    // 登陆后跳转
    private fun startActivityByLogin(cls: Class<*>) {
        // When logged out, only the SDK login starts; the caller's following code still runs,
        // because this returns normally.
        if (!LoginUtils.isLogin()) {
            AuthLoginSdk.instance.login()
            return
        } else {
            startActivity(Intent(activity, cls))
        }
    }

    /**
     * Each call requests new LiveData and observes it. The responses arrive independently, so
     * getCouponAvailable, triggered from the user-info response, may run before hideStatus or
     * isMidShot are set.
     */
    override fun startHttp() {
        if (LoginUtils.isLogin()) {
            // 询价，竞标管理状态
            val status = viewModel.getConfigByKey("show_biding_entrance")
            status.observe(this) {
                hideStatus = it
            }
            viewModel.hasDoneOrder(AppLocalData.instance.corpNo).observe(this) {
                isMidShot = it
            }
            // 用户信息
            viewModel.getUserInfo().observe(this) {
                if (it != null) {
                    // role is a comma-separated list of codes. Each known code maps to a display
                    // name and unknown codes are skipped; the list is cut to its first two names
                    // and the label is rewritten after every code. So three recognized codes show
                    // only the first two names, joined by " | ".
                    it.role?.takeIf { it.isNotEmpty() }?.let {
                        val roleCodes = it.split(",")
                        var roleList = mutableListOf<String>()
                        for (roleCode in roleCodes) {
                            if (roleCode == RoleType.ENTERPRISE.first) {
                                roleList.add(RoleType.ENTERPRISE.second)
                            } else if (roleCode == RoleType.FINANCE.first) {
                                roleList.add(RoleType.FINANCE.second)
                            } else if (roleCode == RoleType.DOCUMENTARY.first) {
                                roleList.add(RoleType.DOCUMENTARY.second)
                            } else if (roleCode == RoleType.ADMINISTRATORS.first) {
                                roleList.add(RoleType.ADMINISTRATORS.second)
                            }
                            if (roleList.size > 2) {
                                roleList = roleList.subList(0, 2)
                            }
                            view?.findViewById<TextView>(R.id.tv_role)?.text =
                                join(roleList, " | ")
                        }
                    }
                    // Stores the user and its role string locally, then reloads company info and
                    // certification status for this response.
                    UserUtil.save(it)
                    AppLocalData.instance.role = it.role
                    getCouponAvailable()
                    getCreateCertificationStatus()
                }
            }
            // 获取我的企业列表，已登录获取，未登陆不用请求
            viewModel.getCorpList(false).observe(this) {
                if (it != null && it.isNotEmpty()) {
                    LiveEventBus.get<Any>("login_corp_key").post("")
                }
                var list = it.filter { it.certificationStatus == "certified" }
                if (list.size >= 2) {
                    AppLocalData.instance.hasMultipleEnterprises = true
                }
            }
            // Both ad requests are reissued on every logged-in refresh.
            getMineAdData()
            getPersonCenterAd()
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_mine)?.finishRefresh()
        } else {
            // The logged-out branch resets only the header texts and the qualification badge; the
            // banners keep whatever they last showed.
            requireView().findViewById<TextView>(R.id.tv_signature).text =
                "未登录"
            view?.findViewById<TextView>(R.id.tv_role)?.text =
                ""
            requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_mine)?.finishRefresh()
        }
    }

    // 待提货-Banner
    private fun getMineAdData() {
        // A null or empty list hides the banner, while a non-empty one replaces adCommonModels and
        // is pushed into the banner.
        viewModel.getPickOrderInMypage(AppLocalData.instance.userNo).observe(this) { pickupRecordsList ->
            if (pickupRecordsList.isNullOrEmpty()) {
                requireView().findViewById<Banner<PickupRecord, MineBannerAdapter>>(R.id.mine_banner).visibility = View.GONE
            } else {
                adCommonModels = pickupRecordsList
                requireView().findViewById<Banner<PickupRecord, MineBannerAdapter>>(R.id.mine_banner).visibility = View.VISIBLE
                setBannerData(pickupRecordsList)
            }
        }
    }

    /**
     * Resets the start position, swaps the records into the existing adapter, jumps to item 1
     * without animation and restarts autoplay. The cast relies on the adapter set in
     * initBannerView.
     */
    private fun setBannerData(adCommonModels: List<PickupRecord>) {
        bannerWidget?.let { bannerWidget ->
            bannerWidget.setStartPosition(0)
            var adapter: MineBannerAdapter = bannerWidget.adapter as MineBannerAdapter
            adapter.setDatas(adCommonModels)
            bannerWidget.adapter?.notifyDataSetChanged()
            bannerWidget.setOrientation(Banner.HORIZONTAL)
            bannerWidget.setCurrentItem(1, false)
            bannerWidget.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the red-dot and startHttp reload if the view model is not ready yet.
        if (!isModelInitialized()) return
        loadReaPoint()
        startHttp()
    }

    // 个人中心广告
    private fun getPersonCenterAd() {
        // A null response leaves the ad image as it was; an empty ads list hides it, and otherwise
        // only the first ad is shown.
        viewModel.getPersonCenterAd().observe(this) { adVO: AppCommonAdVO? ->
            if (adVO != null) {
                val ads = adVO.ads
                if (ads.isNullOrEmpty()) {
                    view?.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.GONE
                } else {
                    showImageAds(ads[0])
                }
            }
        }
    }

    // 更新图片广告
    private fun showImageAds(adsModel: AdCommonModel) {
        // Stored before the image check, so later banner clicks use this model.
        this.adsModel = adsModel
        val imageUrl = adsModel.imageUrl
        // Only a null URL hides the image; a blank non-null URL still makes it visible and is
        // handed to Glide.
        if (imageUrl == null) {
            view?.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.GONE
        } else {
            view?.findViewById<ImageView>(R.id.iv_banner)?.visibility = View.VISIBLE
            val glideUtil = GlideUtil()
            glideUtil.loadImage(mContext, imageUrl, requireView().findViewById<ImageView>(R.id.iv_banner))
        }
        if (adsModel.imageUrl != null && !adsModel.imageUrl.isNullOrBlank()) {
        }
    }

    /**
     * Loads the related company and updates the header, the qualification badge and the bottom
     * layout from it. A null response still overwrites corpInfoResp with null and changes nothing
     * else.
     */
    private fun getCouponAvailable() {
        viewModel.getRelationCompany().observe(this) {
            UserUtil.get()
            corpInfoResp = it
            it?.run {
                // Only corpType 1 shows the qualification badge: it shows "未资质认证" with no
                // qualifications at all, and otherwise the list check decides. Any other type
                // hides the badge.
                if (corpType == 1) {
                    if (qualifications.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_icon_qualification)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_icon_qualification).text = "未资质认证"
                        requireView().findViewById<TextView>(R.id.tv_icon_qualification).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qualification, 0, 0, 0)
                    } else {
                        refreshDangerStatus(qualifications!!, it)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification)?.visibility = View.GONE
                }
                AppLocalData.instance.corpInfo = it
                // Re-initializes the bottom entries with whatever hideStatus and isMidShot hold at
                // this moment.
                requireView().findViewById<MineBottomLayout>(R.id.layout_bottom).initData(hideStatus, isMidShot)
                LiveEventBus.get<Any>("login_corp_key").post("")
                Log.e("-------------",corpName.toString())
                // corpType 1 shows the company name, and every other type shows "采购用户".
                requireView().findViewById<TextView>(R.id.tv_signature)
                    .text =
                    if (corpType == 1) corpName else "采购用户"
            }
        }
    }

    /**
     * Maps showStatus to the badge: MANUAL_PASS hides it, AUTO_PASS shows "未资质认证", CERTIFY_FAILED
     * shows "资质审核不通过", and PROCESSING shows "资质审核中..." with its own background and no icon. Other
     * statuses, or a null corp, leave the badge unchanged.
     */
    private fun refreshDangerStatus(corp: CorpInfoResp?) {
        corp?.run {
            when (showStatus) {
                CertificationStatusType.MANUAL_PASS -> requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.GONE
                CertificationStatusType.AUTO_PASS -> {
                    view?.findViewById<TextView>(R.id.tv_icon_qualification)?.text = "未资质认证"
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qualification, 0, 0, 0)
                }
                CertificationStatusType.CERTIFY_FAILED -> {
                    view?.findViewById<TextView>(R.id.tv_icon_qualification)?.text = "资质审核不通过"
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qualification, 0, 0, 0)
                }
                CertificationStatusType.PROCESSING -> {
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).text = "资质审核中..."
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).setBackgroundResource(R.drawable.mine_qualification_bg)
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }

    /**
     * Walks the qualifications in order. The first item that has one of the six listed types and a
     * non-empty imagePath hands off to the status-based overload and returns. Every item checked
     * before it sets the "未资质认证" badge; for example, a license without an image followed by an ID
     * card with one first shows "未资质认证", then defers to showStatus. If none match, "未资质认证"
     * remains.
     */
    private fun refreshDangerStatus(
        itList: List<QualificationInfo>,
        corp: CorpInfoResp?,
    ) {
        for (item in itList) {
            if (item.type == CropQualificationType.BUSINESS_LICENSE || item.type == CropQualificationType.ID_CARD
                || item.type == CropQualificationType.DANGEROUS_CHEMICALS_BUSINESS || item.type == CropQualificationType.OTHER_QUALIFICATION
                || item.type == CropQualificationType.OIL_SELF_USE_COMMITMENT || item.type == CropQualificationType.OIL_RETAIL_BUSINESS
            ) {
                // 已上传证件图片时按认证状态展示
                if (!Utils().isEmpty(item.imagePath)) {
                    refreshDangerStatus(corp)
                    return
                }
            }
            view?.findViewById<TextView>(R.id.tv_icon_qualification)?.text = "未资质认证"
            requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_icon_qualification).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qualification, 0, 0, 0)
        }
    }

    /**
     * corpNo defaults to null. The response object is kept as the header layout's tag and its
     * certificationStatus is kept in mStatus.
     */
    private fun getCreateCertificationStatus(corpNo: String? = null) {
        viewModel.getCreateCertificationStatus(corpNo).observe(this) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_ConstrLayout).tag = it
            mStatus = it?.certificationStatus
        }
    }

    /**
     * Runs only while logged in, and the unpaid-order count is requested only when a corpNo is
     * stored.
     */
    private fun loadReaPoint() {
        if (LoginUtils.isLogin()) {
            RedPointData.INSTANCE.redPointData
            AppLocalData.instance?.corpNo?.let {
                RedPointData.INSTANCE.getNonPaymentOrderCount(it)
            }
        }
    }

    /**
     * Visibility hook: loadReaPoint runs before the view-model check, and then the cached pickup
     * records are replayed into the banner before startHttp.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            loadReaPoint()
            if (!isModelInitialized()) return
            adCommonModels?.let {
                setBannerData(it)
            }
            startHttp()
        }
    }

    /**
     * 网络请求error
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.run {
            // Error id 188 clears the stored token, role and corpNo and shows the logged-out
            // header; any other id only shows the toast.
            if (id == 188) {
                toast(e.message)
                AppLocalData.instance.token = ""
                AppLocalData.instance.role = ""
                AppLocalData.instance.clearCorpNo()
                requireView().findViewById<TextView>(R.id.tv_signature).text =
                    "未登录"
                view?.findViewById<TextView>(R.id.tv_role)?.text =
                    ""
                requireView().findViewById<TextView>(R.id.tv_icon_qualification).visibility = View.GONE
            } else {
                toast(e.message)
            }
        }

        // Finishes the refresh indicator after every error, including a null exception.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_mine)?.finishRefresh()
    }

    /**
     * Class the base fragment uses to create viewModel.
     */
    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }
}
