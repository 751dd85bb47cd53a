package com.privora.order.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.HorizontalProgressView
import com.privora.base.widget.TimeCountTextView
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity() :
    BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * Shows the unit price and the subsidy. A coupon discount counts only when both couponUseFlag
     * and the record's useCouponFlag are 1 and couponAvailableNum is 0. For example, original
     * 8000, sale 7500 and discount 100 per "t" give 7400/unit and ￥600.
     */
    private fun setChangPrice(salePrice: Number?) {
        couponResp.discountAmount?.run {
            if (couponResp.couponUseFlag == 1 && currentOilShopRecord?.useCouponFlag == 1) {
                findViewById<TextView>(R.id.tv_subsidy_money).text =
                    "${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                if (currentOilShopRecord?.unit == "t" && couponAvailableNum == 0) {
                                    NumbersUtils.subtract(salePrice!!.toDouble(), this.toDouble())
                                        .toString()
                                } else {
                                    salePrice.toString()
                                }
                            )
                        )
                    }/${getUnitType(currentOilShopRecord?.unit)}"
            } else {
                findViewById<TextView>(R.id.tv_subsidy_money).text =
                    "${NumbersUtils.getRound2(StringUtil.getString(salePrice.toString()))}/${
                        getUnitType(currentOilShopRecord?.unit)
                    }"
            }
        } ?: run {
            findViewById<TextView>(R.id.tv_subsidy_money).text =
                "${NumbersUtils.getRound2(StringUtil.getString(salePrice.toString()))}/${
                    getUnitType(currentOilShopRecord?.unit)
                }"
        }
        salePrice?.run {
            // originalPrice is asserted non-null here, so a record with a sale price but no
            // original price throws.
            val f = NumbersUtils.subtract(
                currentOilShopRecord?.originalPrice!!.toDouble(),
                salePrice.toDouble()
            )
            couponResp.discountAmount?.run {
                if (couponResp.couponUseFlag == 1 && currentOilShopRecord?.useCouponFlag == 1) {
                    findViewById<TextView>(R.id.tv_subsidy_price).text =
                        "￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (couponAvailableNum == 0) {
                                        NumbersUtils.add(f.toString(), this.toString()).toString()
                                    } else {
                                        f.toString()
                                    }
                                )
                            )
                        }"
                } else {
                    findViewById<TextView>(R.id.tv_subsidy_price).text =
                        "￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    NumbersUtils.subtract(
                                        currentOilShopRecord?.originalPrice!!.toDouble(),
                                        salePrice.toDouble()
                                    ).toString()
                                )
                            )
                        }"
                }

            } ?: run {
                findViewById<TextView>(R.id.tv_subsidy_price).text =
                    "￥${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.subtract(
                                    currentOilShopRecord?.originalPrice!!.toDouble(),
                                    salePrice.toDouble()
                                ).toString()
                            )
                        )
                    }"
            }

        } ?: run {
            // A missing sale price shows a bare "0" without the currency sign.
            findViewById<TextView>(R.id.tv_subsidy_price).text = "0"
        }
    }

    private fun getActConfig() {
        // Keeps only priceDiffTag from each activity config update.
        viewModel.activityConfig.observe(this) {
            priceDiffTag = it.priceDiffTag
        }
    }

    /**
     * Closed-group state: the buy button is greyed and disabled, and the progress bar and timer
     * are hidden. The step logo is shown for ladder pricing, the plain logo otherwise.
     */
    private fun groupCloseUI() {
        findViewById<TextView>(R.id.purchaseNow)
            .setBackgroundColor(ResourceUtil.getColor(this, com.privora.mine.R.color.color_D2D2D2))
        findViewById<TextView>(R.id.purchaseNow)
            .setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.white))
        findViewById<TextView>(R.id.purchaseNow).text = "已截团"
        if (currentOilShopRecord?.ladderPriceFlag == 1) {
            findViewById<ImageView>(R.id.group_bargaining_step_logo).visibility =
                View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.group_bargaining_logo).visibility =
                View.VISIBLE
        }
        findViewById<HorizontalProgressView>(R.id.progressBar).visibility =
            View.GONE
        findViewById<TimeCountTextView>(R.id.tv_timer).visibility =
            View.GONE
        findViewById<TextView>(R.id.purchaseNow).isEnabled = false
    }

    private var oilCode: String = ""
    private var iSsave = false
    private var couponAvailableNum: Int = 0
    private var priceDiffTag: Int? = null
    private var isConvention = false
    private var supportTodayType: Int? = 0
    private var currentOilShopRecord: OilShopRecord? = null
    private var lockinPricePayRatio = 0
    var couponResp = MyCouponResp()
    private fun getOilResourceInfo() {
        initLoadingDialog()
        viewModel.getOilResourceInfo(
            oilCode,StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        ).observe(this) { oilShopRecord ->
            Log.e("=============", "getOilResourceInfo" + "${oilCode}")
            hideLoadingDialog()
            currentOilShopRecord = oilShopRecord
            // isConvention is one-shot: this load forces supportTodayArrive to 0 and clears the
            // flag, so supportTodayType keeps the value from the previous load.
            if (isConvention) {
                oilShopRecord.supportTodayArrive = 0
                isConvention = false
            } else {
                supportTodayType = oilShopRecord.supportTodayArrive
            }
            // Fees are added into the record in place, before initPage, so every price the page
            // draws already includes them. For example, salePrice 7500 plus feeAmount 50 becomes
            // 7550.
            if (oilShopRecord.supportTodayArrive == 1 && oilShopRecord.feeType == 1) {
                // With ladder pricing each tier adds its own ladderFeeAmount. Otherwise the one
                // feeAmount is added to every tier.
                if (oilShopRecord.ladderPriceFlag == 1) {
                    oilShopRecord.salePrice =
                        NumbersUtils.add(
                            oilShopRecord.salePrice,
                            oilShopRecord.ladderFeeAmount.toString()
                        )
                    // A null or empty tier list is skipped; only the base salePrice changes then.
                    oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.run {
                        for (i in 0..this.lastIndex) {
                            this[i].salePrice =
                                NumbersUtils.add(
                                    this[i].salePrice.toString(),
                                    this[i].ladderFeeAmount.toString()
                                )?.toDouble()
                            this[i].includingShippingPrice =
                                NumbersUtils.add(
                                    this[i].includingShippingPrice.toString(),
                                    this[i].ladderFeeAmount.toString()
                                )?.toDouble()
                        }
                    }
                } else {
                    oilShopRecord.salePrice =
                        NumbersUtils.add(oilShopRecord.salePrice, oilShopRecord.feeAmount.toString())
                    oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.run {
                        for (i in 0..this.lastIndex) {
                            this[i].salePrice =
                                NumbersUtils.add(
                                    this[i].salePrice.toString(),
                                    oilShopRecord.feeAmount.toString()
                                )?.toDouble()
                            this[i].includingShippingPrice =
                                NumbersUtils.add(
                                    this[i].includingShippingPrice.toString(),
                                    oilShopRecord.feeAmount.toString()
                                )?.toDouble()
                        }
                    }
                }

            }
            initPage(oilShopRecord)
            specialHeaderView(oilShopRecord)

            if (oilShopRecord.willSoldOut == true) {
                findViewById<TextView>(R.id.almost_sold_out)?.visibility = View.VISIBLE
            }
            // When iSsave is set, the seller list and the existing-order check are not fetched
            // again.
            if (!iSsave) {
                getListBySellerId()
                getOrderExistInfo()
            }
            getLocation()

            // The lock-in label is hidden only when includeLockinPriceLable is exactly 1.
            oilShopRecord.includeLockinPriceLable?.takeIf { it == 1 }?.run {
                //隐藏锁价标签
                findViewById<View>(R.id.view_space).visibility = View.GONE
                findViewById<TextView>(R.id.tv_delivery_right).visibility = View.GONE
            }
            // A null ratio leaves the previous lockinPricePayRatio in place.
            oilShopRecord.lockinPricePayRatio?.run { lockinPricePayRatio = this }
        }
    }
}
