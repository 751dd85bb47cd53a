package com.privora.order.activity

import android.graphics.Paint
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

	/**
	 * Stays null until group details arrive. While it is null, the group-price step in
	 * noCouponsSelf is skipped.
	 */
	private var groupDetailResp: GroupActivityDetailRsp? = null
	/**
	 * When true, noCouponsSelf leaves tv_subsidy_money untouched.
	 */
	private var switchSpecialTag = false
	private var currentOilShopRecord: OilShopRecord? = null

	// Fills the step-price, market-price and group-price views from the current record.
	private fun noCouponsSelf() {
		// The step-price background is always hidden here, even when tiers are shown below.
		findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
		findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
		currentOilShopRecord?.apply {
			// A null or empty ladderPrices skips the whole tier section. The price and
			// market-price views below are still filled.
			ladderPrices?.takeIf { it.isNotEmpty() }?.run {
				// This branch means exactly two tiers. A list of one tier, or more than three,
				// fills no tier views, and their earlier text and visibility stay as they were.
				if (this.size in 2..2) {
					// The third tier column is hidden for two tiers and shown again in the
					// three-tier branch.
					findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
					// A tier's sale price goes to both the self and the group view. A null
					// salePrice leaves both views unchanged.
					this[0].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))

						findViewById<TextView>(R.id.selfGroupPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					this[1].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					// The divider before the third column is shown only when three tiers exist.
					findViewById<View>(R.id.view_right).visibility = View.GONE

					findViewById<TextView>(R.id.tv_self_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					// Each bounded tier reads as min, then "≤数量＜", then max and the unit. For
					// example, minQuantity 10 and maxQuantity 50 give the rounded 10, "≤数量＜", the
					// rounded 50, then the unit.
					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					twoStepIntervalPrice(this)

					findViewById<TextView>(R.id.tv_self_group_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					grouptwoStepIntervalPrice(this)
					showStepPriceLayout()
				} else if (this.size == 3) {
					findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
					this[0].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					this[1].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))

					}
					this[2].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv3).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv3).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}

					findViewById<View>(R.id.view_right).visibility = View.VISIBLE
					findViewById<TextView>(R.id.tv_self_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit3).text = "/" + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					// The top tier has no upper bound, so only its minQuantity is shown after
					// "数量≥".
					findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(this[2].minQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_self_group_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit3).text = "/" + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(this[2].minQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					showStepPriceLayout()
				}
			}
		}

		// Only amountAfterDiscount is tested. When it is present it fills money1 and shows the
		// crossed-out market price. Otherwise the plain sale price is shown under the "采购价："
		// label.
		if (currentOilShopRecord?.amountAfterDiscount != null && currentOilShopRecord?.amountAfterDiscount != null) {
			findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.amountAfterDiscount.toString()))
			findViewById<TextView>(R.id.tv_unit_purchase1).text = "/" + getUnitType(currentOilShopRecord?.unit)
			findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
			findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
		} else {

			// With ladderPriceFlag 1, both market-price lines are hidden. Otherwise the second
			// line shows unless specialTag is 1.
			if (currentOilShopRecord?.ladderPriceFlag == 1) {
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
			} else {
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = if (currentOilShopRecord?.specialTag == 1) View.GONE else View.VISIBLE
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
			}


			currentOilShopRecord?.salePrice?.also {
				findViewById<TextView>(R.id.tv_self).text = "采购价："
				findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(it))
				findViewById<TextView>(R.id.tv_unit).text = "/" + getUnitType(currentOilShopRecord?.unit)
				// While switchSpecialTag is set, tv_subsidy_money keeps whatever text it already
				// has.
				if (!switchSpecialTag)
					findViewById<TextView>(R.id.tv_subsidy_money).text = NumbersUtils.getRound2(StringUtil.getString(it)) + "/" + getUnitType(currentOilShopRecord?.unit)
			} ?: run {
				findViewById<TextView>(R.id.selfPriceTv).text = "0"
				findViewById<TextView>(R.id.tv_self).text = "采购价："
				findViewById<TextView>(R.id.tv_unit).text = "/" + getUnitType(currentOilShopRecord?.unit)
				if (!switchSpecialTag)
					findViewById<TextView>(R.id.tv_subsidy_money).text = "0" + "/" + getUnitType(currentOilShopRecord?.unit)
			}
		}
		// The text is set whatever the visibility chosen above. A null record or marketPrice shows
		// "0".
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text = if (currentOilShopRecord != null && currentOilShopRecord?.marketPrice != null) "市场价：￥" + NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.marketPrice.toString())) + "/" + getUnitType(currentOilShopRecord?.unit) else "市场价：￥0/" + getUnitType(currentOilShopRecord?.unit)
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.isAntiAlias = true
		// Strike-through shows the market price as a crossed-out reference beside the purchase
		// price.
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		// Group prices are applied only once groupDetailResp has been set.
		groupDetailResp?.apply {
			groupPrice(this)
		}
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text = if (currentOilShopRecord != null && currentOilShopRecord?.marketPrice != null) "市场价：￥" + NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.marketPrice.toString())) + "/" + getUnitType(currentOilShopRecord?.unit) else "市场价：￥0/" + getUnitType(currentOilShopRecord?.unit)
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		groupDetailResp?.apply {
			groupPrice(this)
		}
	}
}
