/*
 * Turns home-screen ad and menu entries into navigation, and keeps one shared home dialog.
 * showHomeDialog caches a HomeCommonDialog together with a weak reference to the activity it was
 * built for, and dismiss clears that cache. toLink switches on the model's target string.
 * Depending on the target, it follows an ARouter route, opens a web view activity with the target
 * URL, or starts login first for entries that need a session. The corp_certification target hands
 * off to certificationStatus, which fetches the status in a coroutine before choosing a route. The
 * mini_program target hands off to wxApp, which launches a WeChat mini program.
 */
package com.privora.base.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.BuildConfig
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.dialog.HomeCommonDialog
import com.privora.base.http.AdCommonModel
import com.privora.base.repository.PublicRepository
import com.privora.base.type.CertificationStatusType
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.ui.HideAIWebViewActivity
import com.privora.base.widget.isLogin
import com.privora.base.widget.reqInquiryJumpService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

object HomeUtil {

    private var mMainScope = MainScope()
    /**
     * Public and shared by every caller; it holds at most one dialog, and mDialogActivity records
     * which activity that dialog belongs to.
     */
    var mHomeDialog: HomeCommonDialog? = null
    /**
     * Weak, so the cached dialog does not keep its activity alive; a collected activity reads as
     * null, which never matches the incoming activity and so forces a new dialog.
     */
    private var mDialogActivity: WeakReference<Activity>? = null

    fun dismiss() {
        // The reference is cleared only when the dialog is showing; a cached but hidden dialog
        // stays cached and is reused by the next showHomeDialog call from the same activity.
        if (mHomeDialog != null && mHomeDialog!!.isShowing) {
            mHomeDialog?.dismiss()
            mHomeDialog = null
        }
    }

    /**
     * A null activity does nothing; with no cached dialog, a null fragment also does nothing,
     * because the dialog is built from both.
     */
    fun showHomeDialog(list: List<AdCommonModel>?, activity: Activity?, fragment: Fragment?) {
        activity?.apply {
            // If a dialog is already cached for this activity it is reused and refilled with the
            // new list, even when a different fragment is passed. The fallback branch runs only
            // when no dialog is cached.
            if (mDialogActivity?.get() !== activity) {
                // Dropping the reference makes the block below take the fallback branch, so a
                // different or recreated activity gets its own dialog.
                mHomeDialog = null
            }
            mHomeDialog?.apply {
                if (isShowing) {
                    // The same instance is closed and then reopened with the new list, rather than
                    // filled while already open.
                    dismiss()
                }
                // isFinishing resolves to the activity from the outer apply, because the dialog
                // receiver has no such property; a finishing activity gets no dialog.
                if (!isFinishing) {
                    showDialog(list)
                }
            } ?: apply {
                // Reached only when no dialog is cached, since apply on a non-null dialog returns
                // that dialog and skips the elvis.
                fragment?.apply {
                    mHomeDialog = HomeCommonDialog(activity, fragment)
                    mDialogActivity = WeakReference(activity)
                    mHomeDialog?.showDialog(list)
                }
            }
        }
    }

    /**
     * A target that matches no branch, including null, does nothing; context is used only by
     * branches that start an activity directly, wxApp or reqInquiryJumpService, while ARouter
     * branches ignore it.
     */
    fun toLink(adModel: AdCommonModel ,context: Context? = null, isShowAi: Boolean? = false) {
        when (adModel.target) {
            "inquiry" -> {
                ARouter.getInstance().build("/home/PurchaseOilAct")
                    .withInt("position_type", 6)
                    .navigation()
            }
            "today_info" -> {
                ARouter.getInstance().build("/home/OilInfoActivity")
                    .withString("today_info", adModel.target)
                    .navigation()
            }
            "url",-> {
                val targetUrl = adModel.targetUrl

                // With no URL or no context the tap is ignored.
                if (targetUrl != null && context != null) {
                    // Only an explicit true opens BaseWebViewActivity; false and null both open
                    // HideAIWebViewActivity.
                    if (isShowAi == true) {
                        startWithParam(BaseWebViewActivity::class.java, context) {
                            putExtra("url", targetUrl)
                        }
                    } else {
                        startWithParam(HideAIWebViewActivity::class.java, context) {
                            putExtra("url", targetUrl)
                        }

                    }
                }

            }

            "corp_certification" -> {
                //企业认证跳转
                if (!isLogin()) {
                    // Login is started and the method returns, so this call never opens the
                    // certification screen.
                    AuthLoginSdk.getInstance().login()
                    return
                }
                // Asynchronous: toLink returns before the certification status is known.
                certificationStatus()

            }
            "targetUrl" -> {
                val targetUrl = adModel.targetUrl
                if (targetUrl != null && context != null) {
                        // Unlike the url branch, this always opens BaseWebViewActivity and also
                        // passes the model title.
                        startWithParam(BaseWebViewActivity::class.java, context) {
                            putExtra("url", targetUrl)
                            putExtra("title", adModel.title)
                        }
                }
            }
            "me_off_account" -> {
                //关注公众号
                if (context != null) {
                    startWithParam(BaseWebViewActivity::class.java, context) {
                        // Read from MMKV under off_account_url; when nothing is stored,
                        // decodeString returns null and the url extra is null.
                        putExtra("url", MyMMKV.mmkv.decodeString("off_account_url"))
                        putExtra("title", "关注公众号")
                    }
                }
            }
            "news" -> {
                //邮电资讯
                ARouter.getInstance().build("/home/OilInfoActivity")
                    .withString("news", adModel.target)
                    .navigation()
            }
            "mall" -> {
                //油品商城
                ARouter.getInstance().build("/home/OilMallListActivity")
                    .navigation()
            }
            "whole_price" -> {
                //价格行情跳转
                ARouter.getInstance().build("/home/OilInfoActivity")
                    .withString("whole_price", adModel.target)
                    .navigation()
            }
            "bidding_activity" -> {
                //竞价专区
                ARouter.getInstance().build("/auction/AuctionZoneActivity")
                    .navigation()
            }
            "mini_program" -> {
                //微信小程序
                if (context != null) {
                    wxApp(context,adModel)
                }

            }


            "special_area" -> {
                ARouter.getInstance().build("/home/SpecialPriceListActivity")
                    .navigation()
            }
            "same_day_area" -> {
                ARouter.getInstance().build("/home/SameDayAreaActivity")
                    .navigation()
            }
            "oil_price" -> {
                // Opens the same screen with the same key as whole_price, but with a fixed value
                // instead of the model's target.
                ARouter.getInstance().build("/home/OilInfoActivity")
                    .withString("whole_price", "whole_price")
                    .navigation()
            }
            "resource_detail" -> {
                // Checks login through LoginUtils, while the other guarded branches call the
                // isLogin helper from the widget package.
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }

                //资源详情跳转
                ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                    .withString("oilCode", adModel.resourceCode)
                    .navigation()
            }
            "mine" -> {
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                //跳转个人入口
                ARouter.getInstance().build("/main/mainActivity")
                    .navigation()
                // Posted after the navigation call, so observers of the me key are notified once
                // the main activity has been requested.
                LiveEventBus.get<String>("me").post("")
            }
            "my_customer_service" -> {
                //我的客服
                if (context != null) {
                    reqInquiryJumpService(context)
                }
            }
            "my_inquiry_order" -> {
                // 我的询价单 订阅
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                    .withString("inquiry_page_list", "INQUIRY_PAGE")
                    .navigation()
            }
            "my_purchase_order" -> {
                // 我的求购单 竞价
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                // Opens the same route as my_inquiry_order; only the extra key and value differ.
                ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                    .withString("isOrder","orderPay")
                    .navigation()
            }
            "my_pickup_order" -> {
                // 我的提油单
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                ARouter.getInstance().build("/mine/PickupOilManagerAct")
                    .withString("isPick","pick")
                    .navigation()
            }
            "my_stock" -> {
                // 我的现货
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                // Same route as my_pickup_order, but without the isPick extra.
                ARouter.getInstance().build("/mine/PickupOilManagerAct")
                    .navigation()
            }
            "group_activity" -> {
                //组团拼单
                ARouter.getInstance().build("/order/LimitedPuzzleActivity")
                    .navigation()
            }
            "my_discount" -> {
                // 我的优惠
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }
                ARouter.getInstance().build("/mine/CardBagActivity")
                    .navigation()
            }

        }
    }
    fun certificationStatus() {
        try {
            // Every error from the status request or the navigation is caught, so the user stays
            // on the current screen and is shown a short message.
            MainScope().launch {
                // MainScope dispatches on the main thread, so the navigation and the toast that
                // follow the suspend call run there.
                try {
                    //企业认证状态接口返回结果
                    val result =PublicRepository.getCreateCertificationStatus()

                    //企业认证状态
                    val certificationStatus =
                        result.data?.certificationStatus
                    // UN_CERTIFIED opens the certification form, and CERTIFIED opens the mine
                    // screen only when a corp number is stored; any other status, or null data,
                    // does nothing.
                    if (certificationStatus == CertificationStatusType.UN_CERTIFIED) {
                        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity")
                            .navigation()
                    } else if (certificationStatus == CertificationStatusType.CERTIFIED) {
                        //企业编码，有企业编码时才跳转
                        val userCorpId =
                             AppLocalData.getInstance().corpNo

                        // isNullOrBlank rejects both a missing and a blank number, so a stored
                        // value of " " does not navigate.
                        if (!userCorpId.isNullOrBlank()) {
                            ARouter.getInstance().build("/mine/MineActivity")
                                .withString("corpNo", userCorpId)
                                .navigation()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("HomeUtil", "certificationStatus", e)
                    toast("请求失败，请稍后重试")
                }
            }
        } catch (e: Exception) {
        }

    }


    /**
     * A null context does nothing; with a null bean the WeChat install check still runs and can
     * toast, but no request is sent.
     */
    fun wxApp(activity: Context?, bean: AdCommonModel? = null) {
        activity?.let {
            if (!Utils().isWeixinAvilible(it)) {
                toast("未安装微信!")
                return
            } else {
                bean?.let {
                    //指定自己的AppId
                    val appid = "YOUR_WECHAT_APP_ID"
                    val req = WXLaunchMiniProgram.Req()

                    //手动注册微信
                    val api = WXAPIFactory.createWXAPI(activity, appid)

                    //要拉起的小程序的username
                    req.userName = "YOUR_MINI_PROGRAM_ID"

                    //要打开的页面
                    req.path = it.targetUrl



                    //小程序版本类型：正式版为0，测试版为2
                    val buildVersion = BuildConfig.ENV_TYPE
                    val buildType = BuildConfig.BUILD_TYPE
                    // Type 2 is used unless ENV_TYPE or BUILD_TYPE equals release; for example,
                    // ENV_TYPE test with BUILD_TYPE release gives 0.
                    if (buildVersion != "release" && buildType != "release") {
                        Log.e("HomeUtil", "小程序测试版")
                        req.miniprogramType = 2
                    } else {
                        Log.e("HomeUtil", "小程序正式版")
                        req.miniprogramType = 0
                    }
                    //拉起小程序页面
                    api.sendReq(req)
                }

            }
        }

    }
}
