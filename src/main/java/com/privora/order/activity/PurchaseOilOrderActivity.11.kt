package com.privora.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    private var currentOilShopRecord: OilShopRecord? = null
    private var groupDetailResp: GroupActivityDetailRsp? = null

    private var switchSpecialTag = false


    /**
     * Renders prices for the case without coupons: ladder tiers, delivery price, and either the
     * discounted amount or the pickup price. Every field is read from currentOilShopRecord; when
     * it is null, only the label fallbacks apply.
     */
    private fun noCouponsDelivery() {

        this.findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        this.findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
        this.currentOilShopRecord?.let { currentShopRecord ->
            currentShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.let {
                // Only lists of exactly 2 or 3 tiers are rendered. A single tier or more than
                // three matches no branch, so the tier views keep whatever they held before,
                // although groupPrice below still runs.
                when {
                    // "in 2..2" matches exactly two tiers; the third-tier row is hidden so stale
                    // values from a previous three-tier record don't show.
                    it.size in 2..2 -> {
                        //隐藏第3阶梯所有价格
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                        // A null salePrice skips both the self and the group price of that tier,
                        // leaving their previous text in place.
                        it[0].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[1].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        // Tiers are half-open ranges, for example a tier with min 10 and max 20
                        // reads "10≤数量＜20" (rounded by getRound2) followed by the unit label.
                        this.findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        twoStepIntervalPrice(it)
                        //隐藏右边的阶梯价格
                        findViewById<View>(R.id.view_right).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        // In the two-tier case only the first group interval is filled here.
                        // tv_group_interval2 is not touched in this branch.
                        this.findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"

                        grouptwoStepIntervalPrice(it)
                        showStepPriceLayout()

                    }
                    it.size == 3 -> {
                        //显示第3阶梯所有价格
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                        it[0].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[1].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[2].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv3).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv3).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        // The top tier has no upper bound, so only its minQuantity is shown, as
                        // "数量≥min".
                        this.findViewById<TextView>(R.id.tv_interval3).text =
                            "数量≥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[2].minQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"

                        // view_right has to be turned back on here because the two-tier branch
                        // hides it. Every view is reused across calls, so each branch must set its
                        // own visibility.
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval3).text =
                            "数量≥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[2].minQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        showStepPriceLayout()

                    }
                }
                // groupPrice runs only when ladderPrices is non-empty, and it runs after the tier
                // branch even when no branch matched.
                groupDetailResp?.let {
                    groupPrice(it)
                }

            }
        }

        // Both delivery-price views always get the same text; only the visibility settings below
        // decide which one is seen. A null includingShippingPrice still produces a label, with 0
        // as the price, so the view never keeps old text.
        this.findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                "配送价：￥${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            it.toString()
                        )
                    )
                }/${getUnitType(currentOilShopRecord?.unit)}"
            } ?: run {
                "配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
            }

        this.findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                "配送价：￥${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            it.toString()
                        )
                    )
                }/${getUnitType(currentOilShopRecord?.unit)}"
            } ?: run {
                "配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
            }


        // amountAfterDiscount decides which delivery-price view shows. With a discounted amount,
        // the Tv1 variant shows next to money1. Without one, visibility depends on ladderPriceFlag
        // and specialTag, and the pickup price is filled instead.
        currentOilShopRecord?.amountAfterDiscount?.let {
            findViewById<TextView>(R.id.money1).text =
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        it.toString()
                    )
                )
            findViewById<TextView>(R.id.tv_unit_purchase1).text =
                "/${getUnitType(currentOilShopRecord?.unit)}"
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
        } ?: run {
            // With ladder pricing on, both delivery-price views are hidden, since the tier layout
            // above carries the prices.
            if (currentOilShopRecord?.ladderPriceFlag == 1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            } else {
                // specialTag == 1 keeps the plain delivery-price view hidden even without ladder
                // pricing.
                if (currentOilShopRecord?.specialTag == 1) {
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            }

            currentOilShopRecord?.pickupSelfPrice?.let {
                findViewById<TextView>(R.id.tv_self).text = "自提价："
                findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(
                    StringUtil.getString(
                        it.toString()
                    )
                )
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                // While switchSpecialTag is set, tv_subsidy_money is left alone, so whatever text
                // it already holds is kept.
                if (!switchSpecialTag) {
                    findViewById<TextView>(R.id.tv_subsidy_money).text =
                        "${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        }/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: run {
                // A missing pickup price is shown as "0" rather than leaving the previous value.
                findViewById<TextView>(R.id.selfPriceTv).text = "0"
                findViewById<TextView>(R.id.tv_self).text = "自提价："
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                if (!switchSpecialTag) {
                    findViewById<TextView>(R.id.tv_subsidy_money).text =
                        "0/${getUnitType(currentOilShopRecord?.unit)}"
                }
            }
        }

    }
}
