package com.privora.order.activity

import android.widget.ImageView
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getTextView
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * 当前商品信息
     */
    private var currentOilShopRecord: OilShopRecord? = null
    private var groupDetailResp: GroupActivityDetailRsp? = null
    private var oilCode: String = ""// 商品code 提交订单参数
    /**
     * -1 marks a quantity that has not been set yet. It is sent as is to the coupon query and to
     * the discount multiplication.
     */
    private var purchaseQuantity: Number = -1//购买数量 提交订单参数

    /**
     * 加载成本费用
     */
    private var costRsp: CalcCostRsp? = null

    /**
     * 优惠券id
     */
    private var couponID: Int? = null

    private var couponAvailableNum: Int = 0
    private var isHaveCoupon: Boolean = false
    private var isHaveCouponText: Boolean = false

    /**
     * 当前生效的优惠金额
     */
    private var lastDiscountAmount: Double = 0.0
    private var switchSpecialTag: Boolean = false

    /**
     * 不可用优惠券的使用门槛文案
     */
    var discountAmountOrQuantity: String = ""

    /**
     * 计算优惠券使用的联动
     */
    private fun getCouponList() {
        val corpNo = AppLocalData.getInstance().corpNo //当前客户编号
        // Without a customer number, no coupon query is made and the coupon and total views keep
        // their current state.
        if (!corpNo.isNullOrBlank()) {
            getViewModel().getCouponList2(
                corpNo = corpNo,
                oilCode = oilCode,
                startTotalAmount = costRsp?.totalCost?.toDouble(),
                purchaseQuantity = purchaseQuantity,
                couponId = null, startTime = null, endTime = null
            ).observe(this) {
                it?.let {
                    if (currentOilShopRecord?.useCouponFlag == 1) {//商品使用 使用优惠券 =1
                        val available = it.available //可用的
                        if (available != null) {
                            couponID = available.id
                            couponResp = available

                            availableCoupons(available)
                            // Only 立减 (type 0) passes its amount to the price displays. A 折扣
                            // coupon shows the prices as if it had no coupon.
                            when (it.available?.discountType) {
                                0 -> {//0 立减 1 折扣
                                    addCouponaddDisplay(couponResp)
                                    groupDetailResp?.let { g ->
                                        groupPrice(
                                            g,
                                            couponResp.discountAmount
                                        )
                                    }
                                    coupon(couponResp.discountAmount)
                                }

                                1 -> {
                                    addCouponaddDisplay(null)
                                    groupDetailResp?.let { g ->
                                        groupPrice(
                                            g,
                                            null
                                        )
                                    }
                                    coupon(null)
                                }
                            }
                        } else if (it.unavailable != null) {
                            // The discount is cleared so that orderTotalAmount does not subtract a
                            // coupon that cannot be used. couponID becomes 0 here, while it stays
                            // null when no coupon list has been loaded.
                            lastDiscountAmount = 0.0
                            couponID = 0
                            unavailableCoupons(it.unavailable!!)
                        } else {
                            notCouponUI()
                        }
                    } else {
                        notCouponUI()
                    }
                } ?: notCouponUI()
                // This runs for every response, including a null one, so the total always reflects
                // the lastDiscountAmount just set.
                orderTotalAmount()
            }
        }
    }

    private fun notCouponUI() {
        // The stale discount is reset before the total is recomputed. Without this, the previous
        // coupon would still be subtracted.
        lastDiscountAmount = 0.0
        currentOilShopRecord?.coupon?.discountAmount = null
        findViewById<TextView>(R.id.tv_coupon).text = "暂无优惠"
        drawDefaultStatus()
        addCouponaddDisplay(null)
        groupDetailResp?.let { groupPrice(it, null) }
        coupon(null)
    }

    /**
     * 补贴计算
     */
    private fun subsidyAmount() {
        currentOilShopRecord?.let { record ->
            record.salePrice?.let { salePrice ->
                record.originalPrice?.let { originalPrice ->
                    var subsidy = NumbersUtils.subtract(
                        originalPrice.toDouble(), salePrice.toDouble()
                    ).toString()
                    couponResp.discountAmount?.let { discountAmount ->
                        if (couponResp.couponUseFlag == 1) {//优惠券是否可用 1：可用
                            if (currentOilShopRecord?.useCouponFlag == 1) {//商品使用 使用优惠券 =1
                                // The coupon amount joins the subsidy only when the coupon is
                                // usable, the product allows coupons and couponAvailableNum is 0.
                                // For example, a subsidy of 200 plus a discount of 50 shows ￥250.
                                if (couponAvailableNum == 0) {
                                    val orderDiscountAmount =
                                        NumbersUtils.add(subsidy, discountAmount.toString())
                                            .toString()
                                    subsidy = orderDiscountAmount
                                }
                            }
                        }
                        findViewById<TextView>(R.id.tv_subsidy_price).text =
                            "￥" + NumbersUtils.getRound2(StringUtil.getString(subsidy))
                    } ?: run {
                        findViewById<TextView>(R.id.tv_subsidy_price).text =
                            "￥" + NumbersUtils.getRound2(StringUtil.getString(subsidy))
                    }
                }
            }
        } ?: run { findViewById<TextView>(R.id.tv_subsidy_price).text = "0" }
    }

    //可用的
    private fun availableCoupons(availableCoupon: MyCouponResp? = null) {
        var couponAmount = 0.0
        // With selectTag set, the discount is per unit, so it is multiplied by purchaseQuantity
        // and rounded to two places. For example, 10 × 30 gives 300. Otherwise
        // maxRealDiscountAmount is used as the whole discount.
        if (availableCoupon?.selectTag == true && availableCoupon != null) {
            val discountAmount = NumbersUtils.multiply(
                purchaseQuantity.toString(), availableCoupon.discountAmount.toString()
            )
            val round = NumbersUtils.getRound2(StringUtil.getString(discountAmount))
            coupon(couponResp.discountAmount)
            // This throws if getRound2 returns null.
            couponAmount = round!!.toDouble()
            lastDiscountAmount = couponAmount
            findViewById<TextView>(R.id.tv_coupon).text = "减${round}元"
            currentOilShopRecord?.coupon?.discountAmount = couponAmount
        } else {
            // If neither branch applies, lastDiscountAmount keeps its earlier value.
            availableCoupon?.maxRealDiscountAmount?.let {
                couponAmount = it.toDouble()
                lastDiscountAmount = couponAmount
                findViewById<TextView>(R.id.tv_coupon).text = "减${it}元"
                currentOilShopRecord?.coupon?.discountAmount = couponAmount
            }
        }
        findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)//背景清空
        findViewById<TextView>(R.id.tv_coupon).textSize = 13f
        findViewById<TextView>(R.id.tv_coupon).setTextColor(
            ResourceUtil.getColor(
                this,
                R.color.color_222222
            )
        )
        isHaveCoupon = true
        isHaveCouponText = true
        orderTotalAmount()
    }

    //不可用的
    private fun unavailableCoupons(cAmount: MyCouponResp) {
        // The threshold style is drawn only when waitToUse is 0. Any other value shows the "no
        // coupon in this period" text instead.
        if (cAmount.waitToUse == 0) {
            findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(R.drawable.round_corner_bg_e95d57_r2)
            findViewById<TextView>(R.id.tv_coupon).textSize = 11f
            findViewById<TextView>(R.id.tv_coupon).setTextColor(
                ResourceUtil.getColor(
                    this,
                    R.color.color_e95d57
                )
            )
            // Both thresholds are compared as strings against "0". The quantity threshold takes
            // precedence, and the amount threshold applies only when the quantity text is exactly
            // "0".
            if (StringUtil.getString(cAmount.requireOilQuantity.toString()).compareTo("0") > 0) {
                discountAmountOrQuantity = "购满${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.requireOilQuantity.toString()
                        )
                    )
                }吨"
            }
            if (StringUtil.getString(cAmount.requireOilQuantity.toString()) == "0") {
                if (StringUtil.getString(cAmount.requireOrderAmount.toString()).compareTo("0") > 0) {
                    discountAmountOrQuantity = "购满${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                cAmount.requireOrderAmount.toString()
                            )
                        )
                    }"
                }
            }
            // A 立减 coupon is labelled per ton, and a 折扣 coupon has no unit.
            when (cAmount.discountType) {
                0 -> {//立减
                    findViewById<TextView>(R.id.tv_coupon).text = discountAmountOrQuantity +
                            "立减" + NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.discountAmount.toString()
                        )
                    ) + "/吨"
                }

                1 -> {//折扣

                    findViewById<TextView>(R.id.tv_coupon).text = discountAmountOrQuantity +
                            "立减" + NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.discountAmount.toString()
                        )
                    )
                }
            }
        } else {
            drawDefaultStatus()
            findViewById<TextView>(R.id.tv_coupon).text = "当前时段暂无可用优惠"
        }

        // An unusable coupon never lowers the displayed price, so null is passed to every price
        // display.
        addCouponaddDisplay(null)
        groupDetailResp?.let { groupPrice(it, null) }
        coupon(null)
    }

    /**
     * 计算订单总额
     * 计算公式：整单金额 = 商品合计 - 优惠券优惠
     */
    private fun orderTotalAmount() {
        // The total is only rewritten when totalCost is non-blank. For example, totalCost "10000"
        // and lastDiscountAmount 300.0 give 9700 rounded to two decimals.
        costRsp?.totalCost?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(
                StringUtil.getStringNotNull(
                    if (couponAvailableNum <= 0) {
                        NumbersUtils.subtract(
                            it.toDouble(),
                            lastDiscountAmount
                        ).toString()
                    } else {
                        it
                    }
                )
            )?.let {
                getTextView(it, this@PurchaseOilOrderActivity, findViewById<TextView>(R.id.total_free))
            }
        }
        // While switchSpecialTag is set, the subsidy text is left untouched.
        if (!switchSpecialTag) {
            subsidyAmount()
        }
    }

    /**
     * 根据优惠券类型 显示优惠券金额和  首单价
     */
    fun coupon(discountAmount: Number?) {
        // Nothing is drawn unless both freeShippingFlag and newCorpFlag are non-null.
        // freeShippingFlag chooses the delivery or self-pickup price layout.
        currentOilShopRecord?.freeShippingFlag?.let {
            currentOilShopRecord?.newCorpFlag?.let { type ->
                if (it) {//免费配送
                    // A newCorpFlag of 0 labels the price "券后" and 1 labels it "首单". Any other
                    // value shows the no-coupon layout and leaves the step background unchanged.
                    when (type) {
                        0 -> {
                            if (discountAmount != null) {
                                setPriceShow(discountAmount, "券后")
                            } else {
                                noCouponsDelivery()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_after_price_bg)
                            return
                        }

                        1 -> {
                            if (discountAmount != null) {
                                setPriceShow(discountAmount, "首单")
                            } else {
                                noCouponsDelivery()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_first_price_bg)
                            return
                        }

                        else -> {
                            noCouponsDelivery()
                            return
                        }
                    }
                } else {
                    when (type) {
                        0 -> {
                            if (discountAmount != null) {
                                setCouponPriceShow(discountAmount, "券后")
                            } else {
                                noCouponsSelf()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_after_price_bg)
                            return
                        }

                        1 -> {
                            if (discountAmount != null) {
                                setCouponPriceShow(discountAmount, "首单")
                            } else {
                                noCouponsSelf()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_first_price_bg)
                            return
                        }

                        else -> {
                            noCouponsSelf()
                            return
                        }
                    }
                }
            }
        }
    }
}
