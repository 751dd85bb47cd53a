/*
 * Connects push SDK callbacks to app behaviour: initPushMessageListener registers one listener
 * that styles arriving notifications, stores the registration id and opens a screen chosen by the
 * "type" in a tapped notification's extras. Binding takes two steps. bindingJPush records the bind
 * or unbind mode in the companion flag and sets or deletes the alias. The alias-result callback
 * then calls handBody, which reads that flag and calls the server to bind or unbind with the
 * stored user data. Because the flag lives in the companion object, every instance shares it,
 * while the alias sequence counter belongs to each instance.
 */
package com.privora.base.utils

import android.app.Activity
import android.content.Context
import android.util.Log

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.CustomPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.privora.base.AppLocalData
import com.privora.base.R
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.JPushBindReq
import com.privora.base.http.OrderLotList
import com.privora.base.repository.PushRepository
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.widget.isLogin
import com.privora.base.widget.reqInquiryJumpService
import com.privora.base.widget.toJumpToWebByID
import com.privora.base.widget.toProductDetail
import com.privora.push.JPushUtil
import com.privora.push.OnJPushMessageListener
import com.privora.push.PushMessageReceiver
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PushUtil {

    /**
     * Scope for the bind and unbind repository calls launched from handBody; MainScope runs them
     * on the main dispatcher.
     */
    private val mMainScope = MainScope()
    /**
     * Sequence number passed to setAlias and deleteAlias, starting at 1 and incremented after each
     * use, so each alias request from this instance carries a different number.
     */
    private var sequence = 1

    companion object {
        /**
         * Written by bindingJPush before the alias request and read later in handBody when the
         * result arrives. A second bindingJPush call made before that callback changes which
         * server call runs.
         */
        private var mBindFla: Boolean = false
    }
    fun initPushMessageListener() {
        PushMessageReceiver.setPushMessageListener(object : OnJPushMessageListener {
            override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
                Log.e("PushUtil", "message${message}")
                context?.let {
                    // The badge is cleared for every arrived notification whenever a context is
                    // present, even when the message is null.
                    JPushInterface.setBadgeNumber(it, 0)
                    message?.let { msg ->
                        when (msg.notificationBuilderId) {
                            // BUILDER_ID (66) uses the custom notification layout
                            JPushUtil.BUILDER_ID -> setStyleCustom(msg, it)
                            // The default builder id reinstalls the SDK's default builder; any
                            // other id is passed with the message to initChannel.
                            JPushUtil.DEFAULT_BUILDER_ID -> {
                                JPushUtil.setDefaultPushNotificationBuilder(it)
                            }
                            else -> JPushUtil.initChannel(it, msg)
                        }
                    }
                }

            }

            override fun onMessage(context: Context?, customMessage: CustomMessage?) {
                Log.e("PushUtil", "customMessage${customMessage}")
                // Custom (non-notification) messages only reach acceptCustomMessage, which parses
                // them and does nothing else.
                context?.let { acceptCustomMessage(it, customMessage) }
            }


            override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
                // Routing happens only when the notification has an extras string and a context;
                // that string must be JSON for jumpActivityByType.
                message?.notificationExtras?.let {
                    if (context != null) {
                        jumpActivityByType(it, context)
                    }
                }
                Log.e("PushUtil", "======${message}")
            }

            override fun onRegister(context: Context?, registrationId: String?) {
                // The id can be null here; the empty post on "push_id" only tells observers that
                // registration has finished.
                AppLocalData.getInstance().jpush_regId = registrationId
                Log.e("PushUtil", "======${registrationId}")
                LiveEventBus.get<String>("push_id").post("")
            }

            override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
                // Both setAlias and deleteAlias results arrive here, and handBody picks bind or
                // unbind from mBindFla rather than from this message.
                jPushMessage?.let { handBody(it) }
                Log.e("PushUtil_bind", "onAliasOperatorResult")
            }

        })
    }

    private fun setStyleCustom(message: NotificationMessage, ctx: Context) {
        // A builder id of -1 returns before any builder is installed.
        if (message.notificationBuilderId == -1) {
            return
        }
        // The custom layout supplies the icon, title and text views; the time view is added on the
        // next line.
        val builder: CustomPushNotificationBuilder = CustomPushNotificationBuilder(
            ctx,
            R.layout.customer_notitfication_layout,
            R.id.icon,
            R.id.title,
            R.id.text
        )
        builder.layoutTimeId = (R.id.time)
        // Kotlin's toString on a nullable value logs "null" instead of throwing when the extras do
        // not parse to an object.
        val json: JSONObject? = JSON.parseObject(message.notificationExtras)
        Log.e("PushUtil_json", json.toString())
        if (json != null) {
            // The myAttachment URL is only logged; it does not change the builder.
            if (json.containsKey("myAttachment")) {
                val url = json.getString("myAttachment")
                if (url != null) {
                    Log.e("PushUtil_url", url)
                }
            }
        }

        builder.layoutIconDrawable = R.drawable.ic_launcher
        builder.developerArg0 = "developerArg2"
        // Registers the builder under the message's own builder id.
        JPushInterface.setPushNotificationBuilder(
            message.notificationBuilderId,
            builder
        )
    }

    /**
     * Builds the request from the stored registration id, user number and mobile plus the Android
     * id. Only a zero error code triggers a server call; any other result is ignored. Exceptions
     * from either call are logged and swallowed.
     */
    fun handBody(jMsg: JPushMessage) {
        val req = JPushBindReq()
        req.platform = "android"

        req.registrationId = AppLocalData.getInstance().jpush_regId

        req.userId = AppLocalData.getInstance().userNo
        req.mobile = AppLocalData.getInstance().mobile
        req.deviceId = SystemUtil.getAndroidId()
        if (jMsg.errorCode == 0) {
            if (mBindFla) {
                mMainScope.launch {
                    try {
                        // jPushBind runs when the last bindingJPush call asked to bind.
                        PushRepository.jPushBind(req)

                        Log.e("PushUtil_bind", AppLocalData.getInstance().jpush_regId.toString())

                    } catch (e: Exception) {
                        Log.e("PushUtil_bind", "jPushBind failed", e)
                    }

                }
            } else {
                 mMainScope.launch {
                     try {
                         // req already holds the user number and mobile read above, so clearing
                         // them afterwards does not affect this request.
                         PushRepository.jPushUnbind(req)
                         // Stored mobile and user number are cleared only after jPushUnbind
                         // returns without throwing; a failed unbind keeps them.
                         AppLocalData.getInstance().saveMobile("")
                         AppLocalData.getInstance().saveUserNo("")

                         Log.e("PushUtil_bind", "已解绑------------" )

                     } catch (e: Exception) {
                         Log.e("PushUtil_bind", "jPushUnbind failed", e)
                     }

                 }


            }
        }


    }

    /**
     *设置别名
     * 极光推送绑定 true 绑定  false 解绑
     * */
    fun bindingJPush(activity: Activity?, bindFla: Boolean, userNo: String) {
        // The mode is saved before the empty check, so a call with an empty userNo still changes
        // what the next alias callback does.
        mBindFla = bindFla
        if (userNo.isEmpty()) {
            return
        }
        // Before the SDK has registered there may be no id; a null id sends no alias request.
        val regId = JPushInterface.getRegistrationID(activity)
        regId?.let {
            AppLocalData.getInstance().jpush_regId = it
            if (!mBindFla) {
                Log.e("jiazaizhong_bind", "解绑")
                // Unbinding deletes the alias instead of setting an empty one.
                JPushInterface.deleteAlias(activity, sequence++)
            } else {
                Log.e("jiazaizhong_bind", "设置别名$userNo")
                // This branch runs only when mBindFla is true, so the inline condition always
                // passes userNo.
                JPushInterface.setAlias(activity, sequence++, if (mBindFla) userNo else "")
            }

        }


    }

    fun onResume(context: Context?) {
        // Forwards the activity resume to the SDK; onPause below does the same for pause.
        JPushInterface.onResume(context)
    }

    fun onPause(context: Context?) {
        JPushInterface.onPause(context)
    }

    fun onDestroy() {
        // Clears the listener, so SDK callbacks no longer reach this instance's handlers.
        PushMessageReceiver.setPushMessageListener(null)
    }

    private fun acceptCustomMessage(context: Context, customMessage: CustomMessage?) {
        customMessage?.let {
            // The parsed object is discarded.
            JSON.parseObject(it.extra)
        }
    }

    /**
     * type
     * SPECIAL_PRICE_LIST	特价列表
    PICKUP_INFO	提油订单详情
    BIDDING_DETAIL	竞拍详情
    INFO_DETAIL	资讯详情页
    MY_ENTERPRISE	我的-企业名称
    INTELLIGENCE_PURCHASE	智能买油-采购
    MY_INVENTORY	我的-库存
    ENTERPRISE_AUTHENTICATION_SUCCESS    进入app主界面
    CUSTOMER_SERVICE    开启咨询调起客服页面
    BIDDING_ACTIVITY_LIST	竞拍专区页面
    MALL_PAGE	商城页面
    INVOICE_NOTIFY	发票通知
    INQUIRY_INFO	询价详情页面
    INQUIRY_PAGE   进询价界面
    GROUP_LIST   进拼团列表
    PURCHASE_INFO	采购详情页面
    PURCHASE_PAGE	采购商品详情页面
    LINK_URL   编辑链接进链接地址  开启一个webview
     */
    fun jumpActivityByType(msg: String, context: Context? = null) {

        // Reads the optional keys type, infoId (into infoCode), code (into purchaseCode), linkUrl
        // and unit. A missing key leaves its variable null, or false for unit.
        var json = JSON.parseObject(msg)
        var type: String? = null
        if (json.containsKey("type")) {
            type = json.getString("type")
        }
        var infoCode: String? = null
        if (json.containsKey("infoId")) {
            infoCode = json.getString("infoId")
        }
        var purchaseCode: String? = null
        if (json.containsKey("code")) {
            purchaseCode = json.getString("code")
        }
        var url: String? = null
        //url
        if (json.containsKey("linkUrl")) {
            url = json.getString("linkUrl")
        }
        //单位
        var unit: Boolean = false
        if (json.containsKey("unit")) {
            // unit is true only for the exact value "t". A null value becomes the text "null", so
            // it gives false.
            unit = "t" == "${json.getString("unit")}"
        }

        // The login-gated types navigate only when isLogin() is true; otherwise they start login
        // and open nothing.
        when (type) {

            // A null type does nothing here and is handled after the when block.
            null -> {
                //没有类型时在下方进主页
            }
            "SPECIAL_PRICE_LIST" -> {
                //特价列表
                ARouter.getInstance().build("/home/SpecialPriceListActivity").navigation()
            }
            "PICKUP_INFO" -> {
                //提油订单详情
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/mine/PickupOilOrderDetailAct")
                        .withString("code_id", infoCode)
                        .navigation()
                }
            }
            "BIDDING_DETAIL" -> {
                //竞拍详情
                // Without a code there is no lot to open, so the route is skipped.
                if (purchaseCode == null) return
                // Only lotCode is set on the OrderLotList passed to the auction detail screen.
                val orderLot = OrderLotList()
                orderLot.lotCode = purchaseCode
                ARouter.getInstance().build("/auction/OilAuctionDetailActivity")
                    .withParcelable("orderLot", orderLot)
                    .navigation()
            }
            "INFO_DETAIL" -> {
                //资讯详情页
                if (purchaseCode == null) {
                    return
                } else {
                    // The code is converted with toInt before opening the web page for that id.
                    toJumpToWebByID(purchaseCode!!.toInt())
                }

            }
            "MY_ENTERPRISE" -> {
                //我的-企业
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/mine/MineActivity").navigation()
                }
            }
            "INTELLIGENCE_PURCHASE" -> {
                //智能买油-采购
                ARouter.getInstance().build("/home/IntelligencePurchaseActivity")
                    .withInt("position_type", 1)
                    .navigation()
            }
            "MY_INVENTORY" -> {
                //我的-库存
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/mine/PickupOilManagerAct").navigation()
                }
            }
            "ENTERPRISE_AUTHENTICATION_SUCCESS" -> {
                //进入app主界面
                ARouter.getInstance().build("/main/mainActivity").navigation()
                // Besides opening the main screen, posts an empty "main" event for its observers.
                LiveEventBus.get<String>("main").post("")
            }
            "CUSTOMER_SERVICE" -> {
                //开启咨询调起客服页面
                val list = ActivityLifeCycleManager.getInstance().activityList
                // The customer service request is hosted by the last entry in the activity list;
                // an empty list does nothing.
                if (list.isNotEmpty()) {
                    reqInquiryJumpService(list[list.size - 1])
                }


            }
            "BIDDING_ACTIVITY_LIST" -> {
                //竞拍专区页面
                ARouter.getInstance().build("/auction/AuctionZoneActivity").navigation()
            }

            "MALL_PAGE" -> {
                //商城页面
                ARouter.getInstance().build("/home/OilMallListActivity").navigation()
            }

            "INVOICE_NOTIFY" -> {
                //发票通知
                ARouter.getInstance().build("/mine/InvoiceDetailActivity")
                    .withString("invoiceNo", infoCode).navigation()

            }
            "INQUIRY_INFO" -> {
                //询价详情页面
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/mine/EnquiryDetailActivity")
                        .withString("code_id", infoCode)
                        .withBoolean("unit", unit)
                        .navigation()
                }
            }
            "INQUIRY_PAGE" -> {
                //进询价界面 -6 为询价tab下标
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/home/PurchaseOilAct")
                        .withInt("position_type", 6)
                        .navigation()
                }
            }
            "GROUP_LIST" -> {
                //进拼团列表
                ARouter.getInstance().build("/order/LimitedPuzzleActivity").navigation()
            }
            "PURCHASE_INFO" -> {
                //采购详情页面
                if (!isLogin()) {
                    AuthLoginSdk.getInstance().login();
                } else {
                    ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", infoCode)
                        .navigation()
                }
            }
            "PURCHASE_PAGE" -> {
                //采购商品详情页面
                if (purchaseCode != null) {
                    // Needs the code; infoCode is passed even when it is null.
                    toProductDetail(purchaseCode, infoCode)
                }
            }
            "LINK_URL" -> {

                //编辑链接进链接地址  开启一个webview
                val list = ActivityLifeCycleManager.getInstance().activityList
                if (list.isNotEmpty()) {
                    // The web view is started from the last activity in the list, and its url
                    // extra is null when linkUrl was missing.
                    startWithParam(BaseWebViewActivity::class.java, list[list.size - 1]) {
                        putExtra("url", url)
                    }
                }

            }

            else -> {
                //其他消息点击  直接进主页
                ARouter.getInstance().build("/main/mainActivity").navigation()
                // Any type not listed above opens the main screen and posts the "main" event.
                LiveEventBus.get<String>("main").post("")
            }

        }
        // This covers only a missing type, so both a missing and an unknown type end on the main
        // screen.
        if (type == null) {
            //其他消息点击  直接进主页
            ARouter.getInstance().build("/main/mainActivity").navigation()
            LiveEventBus.get<String>("main").post("")
        }
    }

}
