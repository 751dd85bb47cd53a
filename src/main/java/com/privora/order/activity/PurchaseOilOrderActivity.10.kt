package com.privora.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

/**
 * Shows the purchase order's self-pickup, delivery and tiered prices for currentOilShopRecord,
 * choosing between the tiered layout and the group-bargaining layout.
 */
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    /**
     * A non-null value selects the group-bargaining layout in showStepPriceLayout; when it is
     * null, the tiered layout is shown or hidden instead.
     */
    private var activityId: String? = null

    /**
     * While this is null, setPriceShow still sets the bargain titles and writes "￥0" delivery
     * prices, but no ladder or pickup price is filled in.
     */
    private var currentOilShopRecord: OilShopRecord? = null

    // 补贴开关
    private var switchSpecialTag: Boolean = false

    /**
     * discountAmount is subtracted only when the unit is "t"; for any other unit the raw price is
     * shown. text is prefixed to the bargain titles and the price labels.
     */
    private fun setPriceShow(discountAmount: Number, text: String?) {
        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_first_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_group_bargain_price).text = "${text}拼团秒杀价"
        findViewById<TextView>(R.id.tv_group_price).text = "${text}拼团秒杀价"

        // an empty ladder list is treated like a missing one
        currentOilShopRecord?.ladderPrices?.ifEmpty { null }?.let {
                    // Same as size == 2. A ladder of 1 or of 4 and more tiers matches neither
                    // branch, so the step views keep their old content and showStepPriceLayout is
                    // not called.
                    if (it.size in 2..2) {
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                        // A null salePrice leaves that tier's previous text in place rather than
                        // showing 0.
                        it[0].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[1].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }

                        // Only the two-tier layout adds the "(自提)" suffix; the three-tier units do
                        // not have it.
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)} (自提)"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)} (自提)"
                        findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        twoStepIntervalPrice(it)
                        // The right-hand divider is only shown when there is a third column.
                        findViewById<View>(R.id.view_right).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        grouptwoStepIntervalPrice(it)
                        showStepPriceLayout()

                    } else if (it.size == 3) {
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                        it[0].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[1].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[2].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[1].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        // The last tier is open-ended, so only minQuantity is shown and its
                        // maxQuantity is ignored.
                        findViewById<TextView>(R.id.tv_interval3).text =
                            "数量≥${NumbersUtils.getRound2(StringUtil.getString(it[2].minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[1].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval3).text =
                            "数量≥${NumbersUtils.getRound2(StringUtil.getString(it[2].minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        showStepPriceLayout()
                    }
                }

        // Example with unit "t": includingShippingPrice 5000 and discountAmount 100 give 4900
        // before getRound2. A null price shows "￥0", and no discount is applied to it.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                if(currentOilShopRecord?.unit=="t"){
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }else{
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: "${StringUtil.getStringNotNull(text)}配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                if(currentOilShopRecord?.unit=="t"){
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }else{
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: "${StringUtil.getStringNotNull(text)}配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"

        // When amountAfterDiscount is set, only money1 and the Tv1 delivery line are shown, and
        // the pickup price block below is skipped.
        currentOilShopRecord?.amountAfterDiscount?.let {
            findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            findViewById<TextView>(R.id.tv_unit_purchase1).text = "/${getUnitType(currentOilShopRecord?.unit)}"

            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
        }?:run {
            // Tiered orders hide both delivery lines because their prices appear in the step
            // layout.
            if (currentOilShopRecord?.ladderPriceFlag==1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            }else{
                if (currentOilShopRecord?.specialTag==1){
                    // 购油补贴单
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                }else{
                    // 普通单
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE

            }
            currentOilShopRecord?.pickupSelfPrice?.let {
                findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}自提价："

                // The discount is applied the same way as above: only for unit "t".
                findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString() else it.toString()))
                // While the subsidy switch is on, tv_subsidy_money keeps whatever text it already
                // has.
                if(!switchSpecialTag){
                    findViewById<TextView>(R.id.tv_subsidy_money).text = "${NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString() else it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }

                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
            }?:run {
                // A missing pickup price is shown as a plain "0", without rounding or discount.
                findViewById<TextView>(R.id.selfPriceTv).text = "0"
                findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}自提价："
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                if(!switchSpecialTag){
                    findViewById<TextView>(R.id.tv_subsidy_money).text = "0/${getUnitType(currentOilShopRecord?.unit)}"
                }
            }

        }

    }

    /**
     * Only the ladderPriceFlag == 1 branch ever makes a layout visible. For other flags, one
     * layout is hidden and the other is left as it was.
     */
    private fun showStepPriceLayout(){
        if (currentOilShopRecord?.ladderPriceFlag == 1){
            activityId?.let {
                findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_group_bargainingLayout).visibility = View.VISIBLE
            } ?:run {
                // Subsidy orders (specialTag 1) never show the tiered layout, even when there is a
                // ladder.
                if (currentOilShopRecord?.specialTag==1){
                    // 购油补贴单
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                }else{
                    // 普通单
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.VISIBLE
                }
            }
        }else{
            activityId?.let {
                findViewById<LinearLayout>(R.id.ll_group_bargainingLayout).visibility = View.GONE
            } ?:run {
                findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
            }

        }
    }


}
