package com.privora.order.activity

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * When this is null, every price falls back to 0 or is skipped.
     */
    private var currentOilShopRecord: OilShopRecord? = null

    /**
     * When this is true, the subsidy label is left unchanged by setCouponPriceShow.
     */
    private var switchSpecialTag: Boolean = false

    // Fills the step-price, group-price and market-price labels from the current oil shop record;
    // for prices per ton the discount amount is taken off the sale prices.
    private fun setCouponPriceShow(discountAmount: Number, text: String) {
        // The tier background is shown before the tier list is checked, so it stays visible even
        // if ladderPrices is null or has another size.
        findViewById<ImageView>(R.id.iv_step_price_bg)
                .setVisibility(View.VISIBLE)
        findViewById<View>(R.id.iv_first_line)
                .setVisibility(View.GONE)

        findViewById<TextView>(R.id.tv_group_bargain_price).text = "${text}拼团秒杀价"
        findViewById<TextView>(R.id.tv_group_price).text = "${text}拼团秒杀价"
        // A null record or null ladderPrices skips all tier labels. The fixed-price or sale-price
        // block below still runs.
        currentOilShopRecord?.ladderPrices?.let { ladderPrices ->
            ladderPrices.apply {
                // Only two- and three-tier lists are drawn. Any other size leaves every tier view
                // as it was, and showStepPriceLayout is not called.
                when (size) {
                    2 -> {
                        // 只展示两个价格
                        findViewById<LinearLayout>(R.id.ll_step_price3)
                                .setVisibility(View.GONE)
                        // Here size is 2, so first() and last() are the two tiers and
                        // ll_step_price3 is hidden.
                        first()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        last()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }

                        findViewById<View>(R.id.view_right)
                                .setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        // Only the first tier's range is written here, as min ≤ quantity < max in
                        // the record's unit.
                        findViewById<TextView>(R.id.tv_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        twoStepIntervalPrice(this)

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        // this[0] is the same element as first() above.
                        findViewById<TextView>(R.id.tv_group_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        grouptwoStepIntervalPrice(this)
                        showStepPriceLayout()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.ll_step_price3)
                                .setVisibility(View.VISIBLE)
                        // The same per-ton rule as in the two-tier case applies to all three
                        // tiers. Per-tier discounted amounts come from
                        // NumbersUtils.subtract(salePrice, discountAmount).
                        first()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        get(1).salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        last()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv3)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv3)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }

                        findViewById<View>(R.id.view_right)
                                .setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval2).text = "${NumbersUtils.getRound2(StringUtil.getString(get(1).minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(get(1).maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        // The top tier is open-ended, so only its minQuantity is shown and its
                        // maxQuantity is ignored.
                        findViewById<TextView>(R.id.tv_interval3).text = "数量≥${NumbersUtils.getRound2(StringUtil.getString(last().minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_group_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval2).text = "${NumbersUtils.getRound2(StringUtil.getString(get(1).minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(get(1).maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval3).text = "数量≥${NumbersUtils.getRound2(StringUtil.getString(last().minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        showStepPriceLayout()
                    }
                }
            }
        }

        // A non-null amountAfterDiscount takes priority. In that case selfPriceTv, tv_self,
        // tv_unit and tv_subsidy_money are not touched here.
        currentOilShopRecord?.amountAfterDiscount?.let {
            // 优惠券一口价
            findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            findViewById<TextView>(R.id.tv_unit_purchase1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).setVisibility(View.VISIBLE)
        } ?: kotlin.run {
            // 不使用优惠券一口价
            (if (currentOilShopRecord?.ladderPriceFlag == 1) {
                // ladderPriceFlag is checked before specialTag. Either one equal to 1 hides the
                // market-price label.
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            } else if (currentOilShopRecord?.specialTag == 1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.VISIBLE)
            }).also {
                // This runs after whichever branch was taken. The value of the if expression is
                // not used.
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).setVisibility(View.GONE)
                currentOilShopRecord?.salePrice
                ?.let {
                    findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}采购价："
                    findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it))
                    findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                    // When switchSpecialTag is true, tv_subsidy_money is not written, so it keeps
                    // whatever it showed before.
                    if (!switchSpecialTag) {
                        findViewById<TextView>(R.id.tv_subsidy_money).text = "${NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it))}/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                } ?: kotlin.run {
                    // With no salePrice the price reads 0, but the label and unit are still filled
                    // in.
                    findViewById<TextView>(R.id.selfPriceTv).text = "0"
                    findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}采购价："
                    findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                    if (!switchSpecialTag) {
                        findViewById<TextView>(R.id.tv_subsidy_money).text = "0/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                }
            }
        }
        // Both market-price labels always get the same text, and visibility decides which one
        // appears. A null marketPrice is shown as 0.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text = currentOilShopRecord?.marketPrice?.let {
            "市场价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
        } ?: run {
            "市场价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
        }

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.isAntiAlias = true
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text = currentOilShopRecord?.marketPrice?.let {
            "市场价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
        } ?: run {
            "市场价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
        }
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true//抗锯齿
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//给TextView中间加一根线

    }

}
