package com.privora.order.activity

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.dialog.FreeHintDialog
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.DeliveryFreightDepotParam
import com.privora.base.http.DeliveryInfo_1
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.http.PayCostReq
import com.privora.base.http.ResourceOrderReq
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.toast
import com.privora.base.widget.isLogin
import com.privora.order.viewmodel.OilOrderConfirmModel

/**
 * @des 购买订单
 */
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {


    /**
     * Sent as-is in every order and cost request.
     */
    private var oilCode: String = ""
    /**
     * -1 means no quantity entered yet; calcCost stops with a toast while it holds.
     */
    private var purchaseQuantity: Number = -1
    private var groupDetailResp: GroupActivityDetailRsp? = null

    private var couponID: Int? = null

    private var type = 0
    private var referrer = ""
    private var activityId: String? = null


    private var longitude: String = ""

    private var orderType = "order"

    private var costRsp: CalcCostRsp? = null

    /**
     * 当前油站
     */
    private var currentOilShopRecord: OilShopRecord? = null

    private var isRequestCoupon = false // 是否请求可优惠券
    private var isCountNum = false
    /**
     * Percentage: requests divide it by 100 before multiplying by the quantity.
     */
    private var lockinPricePayRatio = 0 //定金支付比例

    private var deliveryInfo: DeliveryInfo_1 = DeliveryInfo_1()
    private var supportTodayType: Int? = 0
    /**
     * Stays -1 until getDeliveryCount returns a count.
     */
    private var deliveryCount = -1
    /**
     * Cleared after FreeHintDialog is shown once, so the hint appears at most once per activity
     * instance.
     */
    private var isShowFreeHintDialog = true
    private var isRecommend = false
    private var oilIntentPick: OilDepotVO? = null


    //下单
    private fun reqOrder() {
        var resourceOrderReq: ResourceOrderReq? = null
        // The group order is used only when the activity id is non-blank and a cost snapshot
        // already exists; otherwise the plain order below is tried.
        if (groupDetailResp != null && groupDetailResp!!.activityId != null
            && !groupDetailResp!!.activityId.isNullOrBlank()
            && costRsp != null && costRsp!!.calcSnapshotId != null
        ) { //参加拼享汇
            // Last argument is the deposit: quantity × ratio / 100 rounded to 2 places, e.g.
            // quantity 30 at ratio 20 gives 6.0.
            resourceOrderReq = ResourceOrderReq(
                getDeliveryInfo(),
                groupDetailResp!!.activityId,
                type,
                oilCode,
                purchaseQuantity,
                couponID,
                costRsp!!.calcSnapshotId,
                "",
                referrer,
                supportTodayType,
                NumbersUtils.getRound2(
                    NumbersUtils.multiply(
                        purchaseQuantity.toString(),
                        NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                    )
                )!!.toDouble()
            )

        }
        if (resourceOrderReq == null) {
            // Without a calcSnapshotId from calcCost, no request is built and resourceOrder is not
            // called.
            if (costRsp?.calcSnapshotId != null) {
                resourceOrderReq = ResourceOrderReq(
                    getDeliveryInfo(),
                    "",
                    type,
                    oilCode,
                    purchaseQuantity,
                    couponID,
                    costRsp!!.calcSnapshotId!!,//后台Id
                    "",
                    referrer,
                    supportTodayType,
                    NumbersUtils.getRound2(
                        NumbersUtils.multiply(
                            purchaseQuantity.toString(),
                            NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                        )
                    )!!.toDouble()
                )
            }
        }
        initLoadingDialog()
        resourceOrderReq?.let {
            viewModel.resourceOrder(it).observe(this) {
                hideLoading()
                // The id returned by resourceOrder is passed on to fetch the payment cost.
                payCost(it)
            }
        }
    }

    /********************************************************************************************
     * 计算总价
     ********************************************************************************************/
    private fun calcCost() {
        // -1 is the "not entered" value of purchaseQuantity, so no cost request is sent until a
        // quantity is set.
        if (purchaseQuantity == -1) {
            toast("请输入采购数量")
            return
        }
        var resourceOrderReq: ResourceOrderReq? = null
        groupDetailResp?.let { g ->
            if (g.activityId != null && !g.activityId.isNullOrBlank()) {
                resourceOrderReq = ResourceOrderReq(
                    getDeliveryInfo(),
                    g.activityId,
                    type,
                    oilCode,
                    purchaseQuantity,
                    0,
                    null,
                    "",
                    "",
                    supportTodayType
                )
            }
        }
        if (resourceOrderReq == null) {
            // When the shop has includeLockinPriceLable == 1, the quantity sent is the deposit
            // share (e.g. 30 at 20% gives 6.0), not the full quantity; the final flag is 1 only
            // when amountAfterDiscount is present.
            resourceOrderReq = ResourceOrderReq(
                getDeliveryInfo(),
                "",
                type,
                oilCode,
                if (currentOilShopRecord?.includeLockinPriceLable == 1) NumbersUtils.getRound2(
                    NumbersUtils.multiply(
                        purchaseQuantity.toString(),
                        NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                    )
                )!!.toDouble() else purchaseQuantity,
                0,
                null,
                "",
                "",
                supportTodayType,
                0,
                "",
                if (currentOilShopRecord?.amountAfterDiscount != null) 1 else 0
            )
        }
        // The result is stored as costRsp, whose calcSnapshotId reqOrder needs before it can place
        // an order.
        viewModel.calcCost(resourceOrderReq).observe(this) { vo ->
            this.costRsp = vo
            if (isRequestCoupon) {
                // With isRequestCoupon and isCountNum both set, the coupon list is not fetched
                // again; the no-coupon freight rule is applied and the total refreshed.
                if (isCountNum) {
                   // freeShippingFlag true applies the delivery rule, false the self-pickup rule,
                   // and null applies neither before the total is computed.
                   if (currentOilShopRecord?.freeShippingFlag != null) {
                       currentOilShopRecord?.let {
                           it.freeShippingFlag?.let { free ->
                               if (free) {
                                   noCouponsDelivery()
                               } else if (!free) {
                                   noCouponsSelf()
                               }
                           }
                       }
                   }
                   orderTotalAmount()
                } else {
                    getCouponList()
                }
            } else {
                // Coupons are only fetched for a logged-in user; otherwise the no-coupon path
                // runs.
                if (isLogin()) {
                    getCouponList()
                } else {
                    if (currentOilShopRecord?.freeShippingFlag != null) {
                        currentOilShopRecord?.let {
                            it.freeShippingFlag?.let { free ->
                                if (free) {
                                    noCouponsDelivery()
                                } else if (!free) {
                                    noCouponsSelf()
                                }
                            }
                        }
                    }
                    orderTotalAmount()
                }

            }
        }
    }

    /********************************************************************************************
     * 支付费用，首先获取支付费用信息
     ********************************************************************************************/
    private fun payCost(id: String?) {
        id?.let {
            var resourceOrderReq = PayCostReq(
                it,
                false,
                null,
                null,
                false, null,
                false,
                "order",
                currentOilShopRecord?.includeLockinPriceLable == 1
            )
            // Non-blank activity id marks a group down payment; a blank or missing id falls back
            // to "order".
            resourceOrderReq.orderType = groupDetailResp?.activityId?.let { g ->
                if (g.isNotBlank())
                    "groupOrder_downPay"
                else
                    "order"
            } ?: "order"
            viewModel.getPayCost(resourceOrderReq).observe(this) {
                it?.let { cost ->
                    AppLocalData.getInstance().corpInfo?.let { user ->
                        if (user.corpType == 1) {
                            // This branch reads the orderType field, not the value set on the
                            // request above.
                            if (orderType == "groupOrder_downPay") {
                                val intent = Intent(this, OrderPayAct::class.java)
                                intent.putExtra("orderType", orderType)
                                // supportTodayType must be non-null here, or !! throws.
                                intent.putExtra("supportTodayArrive", supportTodayType!!)
                                intent.putExtra("couponId", couponID.toString())
                                intent.putExtra("orderID", id)
                                startActivity(intent)
                            } else {
                                val intent =
                                    Intent(this, PurchasePayRoutingActivity::class.java)
                                intent.putExtra("payCostRsp", cost)
                                intent.putExtra("isPartPay", false)
                                intent.putExtra("type", 3)
                                intent.putExtra("couponId", couponID.toString())
                                intent.putExtra("supportTodayArrive", supportTodayType!!)
                                intent.putExtra("unpayCost", cost.shouldReceiveAmount?.toString())
                                intent.putExtra("orderType", orderType)
                                startActivity(intent)
                            }
                        } else if (user.corpType == 2) {
                            // Sends couponId as an Int, using 0 when no coupon is chosen.
                            ARouter.getInstance().build("/order/AllPayActivity")
                                .withParcelable("payCostRsp", cost)
                                .withInt("couponId", couponID ?: 0)
                                .withInt("supportTodayArrive", supportTodayType!!)
                                .withBoolean("isPartPay", false)
                                .withBoolean("isBalance", true)
                                .withString(
                                    "unpayCost",
                                    cost.shouldReceiveAmount?.toString()
                                )
                                .withInt("type", 3)
                                .withString("orderType", orderType)
                                .navigation()

                        }
                    }
                }
            }
        }
    }
    /**
     * 获取配送次数
     *@param p  采购量
     */
    private fun getDeliveryCount(p: Number) {
        val oilType: Int? = currentOilShopRecord?.oilType
        // Nothing is requested unless oilType, oilModel and unit are all present.
        if (oilType != null) {
            currentOilShopRecord?.oilModel?.let { oilModel ->
                currentOilShopRecord?.unit?.let { unit ->
                    viewModel.getDeliveryCount(
                        oilModel, oilType,
                        p, unit
                    ).observe(this) {
                        deliveryCount = it
                        // The count is kept both in the field and in the delivery info sent with
                        // requests, then the cost is recalculated with it.
                        getDeliveryInfo().deliveryCount = it
                        calcCost()
                    }
                }
            }
        }

    }

    private fun addLogisticOrder() {
        var logisticOrderParam = DeliveryFreightDepotParam()
        // The recommended depot is matched from the shop's depot city and the delivery
        // coordinates.
        logisticOrderParam.cityCode = currentOilShopRecord?.oilDepotCityCode?.toString()
        logisticOrderParam.latitude = deliveryInfo.latitude
        logisticOrderParam.longitude = deliveryInfo.longitude
        logisticOrderParam.matchType = currentOilShopRecord?.matchType
        viewModel.addLogisticOrder(logisticOrderParam).observe(this) {
            it?.let { vo ->
                getDeliveryInfo().recommendedOilDepot = vo.oilDepotCode
                showIntentOil(vo)
                isRecommend = true
                getDistanceMile(vo)

            }

        }
    }

    /*************************************
     * 获取里程
     ****************************************/
    private fun getDistanceMile(oilDepotVO: OilDepotVO?) {
        // Both delivery coordinates are needed; without them no distance is requested and the cost
        // is not recalculated here.
        if (deliveryInfo.latitude == null || getDeliveryInfo().longitude == null) return
        oilDepotVO?.let {
            val oilDepotCode = it.oilDepotCode
            if (oilDepotCode != null) {
                val driving =
                    DeliveryDrivingParam()
                driving.latitude =
                    NumbersUtils.getRoundFive(deliveryInfo.latitude!!).toString()
                driving.longitude =
                    NumbersUtils.getRoundFive(getDeliveryInfo().longitude!!).toString()
                driving.oilDepotCode = oilDepotCode

                viewModel.getDistance(driving).observe(this) {
                    it?.let { m ->
                        if (m.toString().isNotBlank()) {
                            getDeliveryInfo().mileage = m
                            //免运费且里程超出免运费距离时提示
                            if ((currentOilShopRecord?.freeShippingFlag == true) && type == 2 && isShowFreeHintDialog) {
                                // Shown only for free shipping with type 2 when mileage exceeds
                                // freeDistance, e.g. 62 against a free distance of 50.
                                if ((currentOilShopRecord?.freeDistance != null)
                                    && (getDeliveryInfo().mileage != null) && (getDeliveryInfo().mileage!!.toDouble() > currentOilShopRecord!!.freeDistance!!.toDouble()) && type == 2
                                ) {
                                    FreeHintDialog(this).show()
                                    isShowFreeHintDialog = false
                                }

                            }
                            // Recalculated only when a non-blank mileage came back.
                            calcCost()
                        }
                    }

                }
            }
        }
    }
    private fun listByCity() {
        val intent = oilIntentPick
        // An already picked depot is reused, so the list is requested only while oilIntentPick is
        // null.
        if (intent != null) {
            showIntentOil(intent)
        } else {
            //请求可推荐列表
            currentOilShopRecord?.oilDepotCityCode?.let {
                viewModel.listByCity(it).observe(this) { list ->
                    currentOilShopRecord?.let { record ->

                        list.forEachIndexed { index, vo ->
                            if (index == 1 && vo.oilDepotCode == record.oilDepotCode && currentOilShopRecord?.matchType == -1) {
                                vo.hasRecord = true
                            } else {
                                vo.hasRecord = false
                            }
                        }
                        if (list.isNotEmpty()) {
                            currentOilShopRecord?.let { record ->
                                oilIntentPick = list[0]
                                oilIntentPick?.let { item ->
                                    showIntentOil(item)
                                    isRecommend = record.matchType == -1
                                    getDistanceMile(item)
                                    // When the pick is the shop's own depot, no recommended depot
                                    // is sent and supportTodayType defaults to 1.
                                    if (item.oilDepotCode == record.oilDepotCode) {
                                        deliveryInfo.recommendedOilDepot = null
                                        supportTodayType = record.supportTodayType ?: 1
                                        // deliveryType 4 first fetches the delivery count, which
                                        // triggers calcCost itself; other types recalculate
                                        // directly.
                                        if (currentOilShopRecord?.deliveryType == 4) {
                                            getDeliveryCount(purchaseQuantity)
                                        } else {
                                            calcCost()
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

}
