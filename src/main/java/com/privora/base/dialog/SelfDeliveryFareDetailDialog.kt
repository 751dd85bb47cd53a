/*
 * A bottom popup that shows the price breakdown of an order, either for self pickup or for
 * delivery, using one RecommendModelResItem. The caller passes a mode, the item and an isIm flag
 * to setData, which stores them and fills the text views at once, so the views from
 * dialog_free_detail_self_delivery must already exist when it is called. onCreate only wires the
 * close icon and the confirm button, and both of them dismiss the popup. Every label and amount is
 * built inside initFreeDetail, and that is the only place the views are written.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.R
import com.privora.base.http.RecommendModelResItem
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.lxj.xpopup.core.BottomPopupView

/**
 * Must be constructed with a Context and then have setData called on it; onCreate does not fill
 * any data itself.
 */
class SelfDeliveryFareDetailDialog(context: Context) : BottomPopupView(context) {

    /**
     * A value of 1 selects the self-pickup layout of the breakdown, and any other value selects
     * the delivery layout.
     */
    private var type = 1
    /**
     * Holds the last model given to setData; the rendering reads the argument passed to
     * initFreeDetail instead.
     */
    private var resData: RecommendModelResItem? = null
    /**
     * When true, the title text is left as the layout defines it rather than being set to the
     * pickup or delivery heading.
     */
    private var isIm=false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_free_detail_self_delivery
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        // Neither button carries a result back to the caller; both just close the popup.
        findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener {

                dismiss()
            }

        findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                dismiss()
            }

    }

    /**
     * Does nothing when the item is null, so views keep whatever text they had before.
     */
    @SuppressLint("SetTextI18n")
    private fun initFreeDetail(calcCostRsp: RecommendModelResItem?) {
        if (calcCostRsp != null) {
            when (type) {
                1 -> {
                    if (!isIm)
                    {
                        findViewById<TextView>(R.id.title)?.text = "自提费用明细"

                    }

                    // The "free" row is hidden for pickup and shown again in the delivery branch,
                    // so reusing one popup across modes switches it correctly.
                    findViewById<LinearLayout>(R.id.free).visibility = View.GONE
                    // With a coupon, the total subtracts the per-unit discount times the quantity.
                    // For example, selfPickupPrice 1000, discountAmount 0.5 and purchaseQuantity
                    // 200 give stationSales 100, so the text is built from 900.
                    if (calcCostRsp.coupon?.discountAmount != null && calcCostRsp.selfPickupPrice != null) {
                        //单价加油站优惠券折扣
                        val stationSales = NumbersUtils.multiply(
                            calcCostRsp.coupon?.discountAmount.toString(), calcCostRsp.purchaseQuantity.toString()
                        )
                        findViewById<TextView>(R.id.tv_total).text =
                            "预估总金额：¥" + NumbersUtils.getRound2(
                                NumbersUtils.subtract(calcCostRsp.selfPickupPrice.toString().toDouble(), stationSales.toDouble()).toString()
                                )
                    } else {
                        // Without a coupon, the label drops the estimate wording, and tv_total is
                        // left untouched if selfPickupPrice is null.
                        if (calcCostRsp.selfPickupPrice != null) {
                            findViewById<TextView>(R.id.tv_total)
                                .text = "总金额：¥" + NumbersUtils.getRound2(calcCostRsp.selfPickupPrice.toString())
                        }
                    }
                    // The purchase-price label is the default; only freeShippingFlag true swaps it
                    // for the pickup-price label, while false or null keeps it.
                    var data = "采购价格：¥"
                    if (calcCostRsp.freeShippingFlag != null)
                    {
                        when(calcCostRsp.freeShippingFlag)
                        {
                            true->{
                                data = "自提价格：¥"
                            }
                            false->{

                            }
                            null->{}
                        }
                    }

                    // The unit price subtracts the discount once, not multiplied by quantity as in
                    // the total. For example, pickupSelfPrice 7.5 and discountAmount 0.5 give 7.0.
                    if (calcCostRsp.coupon?.discountAmount != null && calcCostRsp.pickupSelfPrice != null) {
                        findViewById<TextView>(R.id.oilPriceTV)
                            .text = data + NumbersUtils.getRound2(
                            NumbersUtils.subtract(calcCostRsp.pickupSelfPrice.toDouble(), calcCostRsp.coupon?.discountAmount!!.toDouble()).toString()
                        )
                    } else {
                        if (calcCostRsp.pickupSelfPrice != null) {
                            findViewById<TextView>(R.id.oilPriceTV)
                                .text = data + NumbersUtils.getRound2(calcCostRsp.pickupSelfPrice)
                        } else {
                            // A missing pickupSelfPrice is shown as zero instead of leaving stale
                            // text.
                            findViewById<TextView>(R.id.oilPriceTV)
                                .text = data + "0.00"
                        }
                    }
                }
                else -> {
                    if (!isIm)
                    {
                        findViewById<TextView>(R.id.title)?.text = "配送费用明细"
                    }


                    findViewById<LinearLayout>(R.id.free).visibility = View.VISIBLE
                    // Same total rule as the pickup branch, but it starts from deliveryPrice. For
                    // example, deliveryPrice 1200 with discount 0.5 over 200 units gives 1100.
                    if (calcCostRsp.coupon?.discountAmount != null && calcCostRsp.deliveryPrice != null) {
                        //单价加油站优惠券折扣
                        val stationSales = NumbersUtils.multiply(
                           calcCostRsp.coupon?.discountAmount.toString(), calcCostRsp.purchaseQuantity.toString()
                        )
                        findViewById<TextView>(R.id.tv_total).text =
                            "预估总金额：¥" + NumbersUtils.getRound2(
                                NumbersUtils.subtract(calcCostRsp.deliveryPrice.toString().toDouble(), stationSales.toDouble()).toString()
                                )
                    } else {
                        if (calcCostRsp.deliveryPrice != null) {
                            findViewById<TextView>(R.id.tv_total)
                                .text = "总金额：¥" + NumbersUtils.getRound2(calcCostRsp.deliveryPrice.toString())
                        }
                    }

                    // In delivery mode, the unit-price row depends on freeShippingFlag. True shows
                    // includingShippingPrice, and false shows pickupSelfPrice. Each has the coupon
                    // discount taken off once when present and falls back to zero when missing. A
                    // null flag leaves oilPriceTV unchanged.
                    if (calcCostRsp.freeShippingFlag != null)
                    {
                        when(calcCostRsp.freeShippingFlag)
                        {
                            true->{
                                // The non-null check on discountAmount here is what makes the !!
                                // below safe to evaluate.
                                if (calcCostRsp.coupon?.discountAmount != null)
                                {
                                    if (calcCostRsp.includingShippingPrice !=null) {
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "配送价格：¥" + NumbersUtils.getRound2(
                                            NumbersUtils.subtract(
                                                calcCostRsp.includingShippingPrice.toDouble(),
                                                calcCostRsp.coupon?.discountAmount!!.toDouble()
                                            ).toString()
                                        )
                                    }else{
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "配送价格：¥0.00"

                                    }

                                }else{
                                    if (calcCostRsp.includingShippingPrice !=null) {
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "配送价格：¥" + NumbersUtils.getRound2(calcCostRsp.includingShippingPrice.toString())
                                    }else{
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "配送价格：¥0.00"
                                    }

                                }
                            }
                            false->{
                                // Mirrors the true case but labels and prices the row as a
                                // purchase, using pickupSelfPrice.
                                if (calcCostRsp.coupon?.discountAmount != null)
                                {
                                    if (calcCostRsp.pickupSelfPrice !=null) {
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "采购价格：¥" + NumbersUtils.getRound2(
                                            NumbersUtils.subtract(
                                                calcCostRsp.pickupSelfPrice.toDouble(),
                                                calcCostRsp.coupon?.discountAmount!!.toDouble()
                                            ).toString()
                                        )
                                    }else{
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "采购价格：¥0.00"

                                    }

                                }else{
                                    if (calcCostRsp.pickupSelfPrice !=null) {
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "采购价格：¥" + NumbersUtils.getRound2(calcCostRsp.pickupSelfPrice)
                                    }else{
                                        findViewById<TextView>(R.id.oilPriceTV)
                                            .text = "采购价格：¥0.00"
                                    }

                                }

                            }
                            null->{}
                        }
                    }

                }
            }
            // The quantity, freight and mileage rows below are filled in both modes, after the
            // mode-specific rows.
            val purchaseNum =
                StringUtil.getString(calcCostRsp.purchaseQuantity.toString())
            // The unit suffix comes from getUnitType applied to the item's unit field.
            findViewById<TextView>(R.id.purchase_num)
                .text = "采购数量：${NumbersUtils.getRound2(purchaseNum)}${getUnitType(calcCostRsp.unit)}"
            val freightPrice = calcCostRsp.freight.toString()
            // Freight is shown as an estimate whatever the freeShippingFlag value, including in
            // pickup mode.
            findViewById<TextView>(R.id.freeMileTv)
                .text = "预估运费：¥" + NumbersUtils.getRound2(freightPrice)

            //里程
            val distance = calcCostRsp.distance
            // A null distance is displayed as 0.00 km rather than leaving the previous mileage.
            if (distance != null) {
                findViewById<TextView>(R.id.mile)
                    .text = "运输里程：${NumbersUtils.getRound2(distance.toString())}公里"
            } else {
                findViewById<TextView>(R.id.mile)
                    .text = "运输里程：0.00公里"
            }
        }
    }

    /**
     * This is the only entry that renders data, and calling it again with new values rewrites the
     * views for the new mode and item.
     */
    fun setData(type: Int, model: RecommendModelResItem?,isIm:Boolean) {
        this.type = type
        this.resData = model
        this.isIm=isIm
        initFreeDetail(model)
    }
}
