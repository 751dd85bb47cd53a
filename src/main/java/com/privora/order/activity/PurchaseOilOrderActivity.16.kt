package com.privora.order.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.dialog.RulePopup
import com.privora.base.dialog.SeeShopDialog
import com.privora.base.dialog.ShareDialog
import com.privora.base.dialog.SpecialShopStepDialog
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CorpInfo
import com.privora.base.http.DeliveryInfo
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.getUnitType
import com.privora.base.widget.reqInquiryJumpService
import com.privora.order.R
import com.privora.order.dialog.FareDetailDialog
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles every tap on the purchase page. Each branch opens a picker, dialog or page, or changes
 * the pickup mode, and most then send a tracking event.
 */
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * 0 until the user picks a mode, so neither mode is selected at first.
     */
    private var type = 0//提油方式：1自提，2配送
    private var oilCode: String = ""//产品编号
    private var deliveryInfo = DeliveryInfo()
    private var supportTodayType: Int? = 0//今日是否可配送
    /**
     * The keys are shown as picker options. The pick callback looks each one up again by corpName
     * in corpInfoList, so keys must equal corpName values there.
     */
    private var corpList: MutableMap<String, CorpInfo>? = mutableMapOf()
    private var corpInfoList: ArrayList<CorpInfo>? = null
    private var currentOilShopRecord: OilShopRecord? = null
    private var costRsp: CalcCostRsp? = null
    private var groupDetailResp: GroupActivityDetailRsp? = null
    /**
     * -1 means no quantity has been chosen yet. It is passed as the text "-1" to the coupon page
     * and the tracking log.
     */
    private var purchaseQuantity: Number = -1

    /**
     * null means no coupon is chosen. It is sent to the coupon page as 0.
     */
    private var couponID: Int? = null//选择的优惠券ID

    private var referrer: String = ""//推荐人
    private var referrerCode: String = "" // 分享人code码

    private var shareDialog: ShareDialog? = null

    private var fareDetailDialog: FareDetailDialog? = null

    private var startOilCode: OilDepotVO? = null          //传给物流运力地图页的油库数据

    private var isHaveCoupon = false
    private var isRecommend = false
    private var couponResp: MyCouponResp = MyCouponResp()
    private var couponAvailableNum = 0//获取的可用优惠券数量
    private var lastDiscountAmount = 0.0
    private var isJumpDetail = false
    private var isCountNum = false

    /**
     * Compared with "groupOrder_downPay" on purchase to tell a group order from a normal one.
     */
    private var orderType: String? = "order"

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<TextView>(R.id.back) -> {//返回
                handleClickBackKey()
            }

            // Without a login, this only starts the login flow and clears isHaveCoupon. The early
            // return also skips the tracking event.
            findViewById<TextView>(R.id.tv_coupon) -> {//选择优惠券 ------------------------------------------------------
                this.isCountNum = false
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    this.isHaveCoupon = false
                    return
                }
                // isNoCoupon carries true when at least one coupon is usable. shouldReceiveAmount
                // is null until a cost result exists.
                ARouter.getInstance().build("/mine/CouponActivity")
                    .withBoolean("isSelectCoupon", true)
                    .withBoolean("isNoCoupon", couponAvailableNum > 0)
                    .withBoolean("isHaveCoupon", isHaveCoupon)
                    .withInt("selectCouponID", couponID ?: 0)
                    .withString("orderId", oilCode)
                    .withString("shouldReceiveAmount", costRsp?.totalCost)
                    .withString("quantity", purchaseQuantity.toString()).navigation()
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_act_coupon",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "活动",
                    "商品详情页", "首页"
                )
            }

            findViewById<ImageView>(R.id.share) -> {//分享 ------------------------------------------------------
                // The dialog is created once and reused on later taps. The views and record below
                // are set after show on every tap.
                if (shareDialog != null) {
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(shareDialog).show()
                } else {
                    shareDialog = ShareDialog(this)
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(true).asCustom(shareDialog).show()
                }
                shareDialog?.setDataView(findViewById<ConstraintLayout>(R.id.ll_container))
                shareDialog?.setCircleView(findViewById<ConstraintLayout>(R.id.fake_CL))
                // These fields are written onto the current record, so the dialog reads them from
                // it. If no record is loaded, the writes do nothing and the dialog gets null.
                currentOilShopRecord?.shareTitle = "【超值抢购】"
                currentOilShopRecord?.shareUrl =
                    "minePages/activity/ghsupply?type=GOOD_DETAIL&code=" + currentOilShopRecord?.code + "&referrerCode=" + referrerCode
                //商品详情页分享路径
                currentOilShopRecord?.shareUrlIndex =
                    "oilMallPages/goodsDetail/goodsDetail?goodsCode=" + StringUtil.getStringNotNull(
                        currentOilShopRecord?.code
                    ) + "&referrerCode=" + referrerCode
                shareDialog?.setOilShopRecord(currentOilShopRecord)
                //神策
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "shop_details_share_btn_code")
                    jsonObject.put("ext_arguments", oilCode) // 扩展参数
                    SensorsDataAPI.sharedInstance().track("AppClick", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            findViewById<TextView>(R.id.activityIv) -> {//操作指引 ------------------------------------------------------
                startActivity(Intent(this, BaseWebViewActivity::class.java).apply {
                    putExtra("url", AppLocalData.getInstance().h5Url + "pages/operationVideo/operationVideo") // 操作指引
                    putExtra("title", "操作指引")
                })

                //神策
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "shop_details_code_operation_guide_video")
                    jsonObject.put("ext_arguments", oilCode) // 扩展参数
                    SensorsDataAPI.sharedInstance().track("AppClick", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            findViewById<TextView>(R.id.tv_company) -> {
                //跳转商户店铺页面
                toStoreShop()
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_mall",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "商户店铺" + "_" + currentOilShopRecord?.sellerName,
                    "商品详情页", "首页"
                )
            }

            findViewById<ImageView>(R.id.FreeDetailIV) -> {//费用详情 ------------------------------------------------------
                // The dialog is created once and reused. setData runs after show on every tap, so
                // it always gets the latest cost, quantity and coupon values.
                if (fareDetailDialog != null) {
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(true).asCustom(fareDetailDialog).show()
                } else {
                    fareDetailDialog = FareDetailDialog(this)
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(true).asCustom(fareDetailDialog).show()
                }

                couponResp?.discountAmount
                // Coupon, referrer and same-day delivery state travel inside the record rather
                // than as separate arguments.
                this.currentOilShopRecord?.couponId = this.couponID
                this.currentOilShopRecord?.referrer = referrer
                this.currentOilShopRecord?.supportTodayArrive = this.supportTodayType
                this.fareDetailDialog?.setData(
                    costRsp,
                    currentOilShopRecord,
                    type,
                    purchaseQuantity,
                    lastDiscountAmount,
                    couponResp?.discountAmount,
                    deliveryInfo,
                    orderType
                )
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_cost_details",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "费用明细",
                    "商品详情页", "首页"
                )
            }

            findViewById<RelativeLayout>(R.id.rl_switch_v) -> {//切换公司 ------------------------------------------------------
                // With no company list, or an empty one, this fetches the list instead of showing
                // a picker. The user must tap again to choose.
                corpList?.takeUnless { it.isEmpty() }?.let { it2->
                    SelectItemUtil().showPickerItem(
                        this,
                        it2.keys.distinct(),
                        object :
                            SelectItemUtil.OnSelectNumClickListener {
                            override fun onSelectNumClick(pick: String) {
                                // Matches the picked name back to a full CorpInfo. it[0] is the
                                // first company with that name.
                                val corpInfo = corpInfoList?.filter { it.corpName == pick }
                                val appCorpNo =
                                    AppLocalData.getInstance().corpNo.takeUnless { it.isNullOrBlank() }
                                corpInfo?.let {
                                    // When a company number is stored, change runs only if the
                                    // picked company differs from it. With none stored, or a blank
                                    // one, change always runs. A null corpNo leaves without
                                    // calling change.
                                    appCorpNo?.let { appCorpNo2 ->
                                        findViewById<TextView>(R.id.companyNameTV).text = "采购用户：" + if (pick == "个人"
                                            && it[0].corpType == 2
                                        ) UserUtil.get().getUserAccount()?.mobile else StringUtil.getStringNotNull(
                                            pick
                                        )

                                        if (appCorpNo2 != it[0].corpNo) {
                                            change(it[0].corpNo ?: return@let)
                                        }
                                    } ?: change(it[0].corpNo ?: return@let)
                                }
                            }
                        },
                        true
                    )
                } ?: getCorpList()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_purchase_user",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "采购用户" + findViewById<TextView>(R.id.companyNameTV).text,
                    "商品详情页", "首页"
                )
            }

            findViewById<ConstraintLayout>(R.id.cl_quantity) -> {//采购数量/金额 ------------------------------------------------------
                this.isCountNum = false
                // isJumpDetail is set before pickOilDetail runs, so anything reading it during
                // that call sees true.
                this.isJumpDetail = true
                pickOilDetail()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_btn_code_purchase_quantity",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "采购数量" + "_" + NumbersUtils.getRound2(
                        StringUtil.getString(purchaseQuantity.toString())
                    ) + getUnitType(
                        currentOilShopRecord?.unit
                    ),
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_self_left) -> {//自提 ------------------------------------------------------
                // Self-pickup does not call getCalCost; only switching to delivery recalculates.
                type = 1
                modePick()
                layoutShowByType()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_pickup_way",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "提油方式" + "_" + "自提",
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_delivery_right) -> {//配送 ------------------------------------------------------
                // initDelivery runs before type changes. type becomes 2 before getCalCost,
                // modePick and layoutShowByType, so any read of type inside them already gives 2.
                initDelivery()
                type = 2
                getCalCost()
                modePick()
                layoutShowByType()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_pickup_way",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "提油方式" + "_" + "配送",
                    "商品详情页", "首页"
                )
            }

            // Both views open the same date picker.
            findViewById<ConstraintLayout>(R.id.cl_delivery_time), findViewById<LinearLayout>(R.id.ll_delivery_time) -> {//配送时间 ------------------------------------------------------
                selectDate()
            }

            findViewById<TextView>(R.id.tv_delivery_oilCode_address) -> {//自提/送达 ------------------------------------------------------
                modePick()
            }

            findViewById<TextView>(R.id.referenceTv) -> {//推荐码 ------------------------------------------------------
                SeeShopDialog(this, "推荐码为向您推荐该商品的人员或公司，如没有可不填。", "推荐码说明").show()
            }

            findViewById<TextView>(R.id.tv_self_delivery_oilCode) -> {//油库 ------------------------------------------------------
                modePick()
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_oilPickup_name",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "油库" + "_" + findViewById<TextView>(
                        R.id.tv_self_delivery_oilCode
                    ).text.toString(),
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_self_delivery_oilCode_address) -> {//自提/送达地址 ------------------------------------------------------
                //选择自提方式
                if (type == 1) {
                    if (currentOilShopRecord?.oilDepotVO != null || !Utils().isEmpty(deliveryInfo.deliveryAddress)) {
                        mapPick()
                    } else {
                        modePick()
                    }
                    //选择送达方式
                } else {
                    mapPick()
                }
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_address",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "地址",
                    "商品详情页", "首页"
                )
            }

            findViewById<RelativeLayout>(R.id.rl_logistics) -> {//物流 ------------------------------------------------------
                // When isRecommend is set, the map page gets no depot. Otherwise the depot is
                // given the delivery coordinates and the address shown on screen. If startOilCode
                // is null, these writes do nothing and null is passed.
                if (isRecommend) {
                    startOilCode = null
                } else {
                    startOilCode?.deliveryInfoLatitude = deliveryInfo.latitude
                    startOilCode?.deliveryInfoLongitude = deliveryInfo.longitude
                    startOilCode?.oilDepotAddress =
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text.toString()
                }
                ARouter.getInstance()
                    .build("/order/LogisticsCapacityMapActivity")
                    .withParcelable("oilDepotVO", startOilCode).navigation()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_logistics",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "物流",
                    "商品详情页", "首页"
                )
            }

            findViewById<ImageView>(R.id.tv_right_click) -> {
                modePick()
            }

            findViewById<TextView>(R.id.tv_rules) -> {
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_rules",
                    "云供油APP-拼团商品详情页面-功能按钮-拼团规则",
                    "拼团大厅",
                    "首页"
                )

                // autoDismiss(false) and dismissOnTouchOutside(false) keep the rules open until
                // the popup itself closes them. rule may be null when no group detail is loaded.
                XPopup.Builder(this).autoDismiss(false).dismissOnTouchOutside(false)
                    .asCustom(RulePopup(this, groupDetailResp?.rule)).show()
            }

            // Second rules button, with the same event and popup as tv_rules.
            findViewById<TextView>(R.id.tv_rules1) -> {
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_rules",
                    "云供油APP-拼团商品详情页面-功能按钮-拼团规则",
                    "拼团大厅",
                    "首页"
                )

                XPopup.Builder(this).autoDismiss(false).dismissOnTouchOutside(false)
                    .asCustom(RulePopup(this, groupDetailResp?.rule)).show()
            }

            findViewById<TextView>(R.id.tv_original_buy) -> {
                // This page closes and a new one opens with only oilCode. The new page gets none
                // of the group-order state, so it works as a normal purchase at the original
                // price.
                finish()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_original",
                    "云供油APP-拼团商品详情页面-功能按钮-原价购买",
                    "拼团大厅",
                    "首页"
                )

                ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", oilCode).navigation()
            }

            findViewById<TextView>(R.id.tv_original_buy1) -> {
                // Second original-price button, same behaviour as tv_original_buy.
                finish()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_original",
                    "云供油APP-拼团商品详情页面-功能按钮-原价购买",
                    "拼团大厅",
                    "首页"
                )

                ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", oilCode).navigation()
            }

            findViewById<TextView>(R.id.tv_price_doc) -> {
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_page_price_description_btn",
                    "云供油APP-商品详情页-价格说明-价格说明",
                    "商品详情页",
                    "商品列表"
                )

                // The available-coupon count is handed to the price dialog along with the current
                // record.
                SpecialShopStepDialog(
                    this@PurchaseOilOrderActivity,
                    currentOilShopRecord,
                    couponAvailableNum
                ).show()
            }

            findViewById<TextView>(R.id.iv_online_service) -> {
                // Customer service needs a login. The early return also skips the tracking event.
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }

                reqInquiryJumpService(this)

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_customer_service",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "联系客服",
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.purchaseNow) -> {//立即购买 ------------------------------------------------------
                //神策
                if (orderType == "groupOrder_downPay") {//团单购买
                    AppUtils.saveUserActionLog(
                        0, "click",
                        "limited_puzzle_shop_btn_opening",
                        "云供油APP-拼团商品详情页面-功能按钮-立即参团",
                        "商品详情页",
                        "首页"
                    )
                } else {
                    AppUtils.saveUserActionLog(
                        0,
                        "click",
                        "shop_details_code_btn_buy_now-$oilCode",
                        "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "立即抢购",
                        "商品详情页", "首页"
                    )
                }
                resourceOrder()
            }
        }
    }


}
