/*
 * Shows a bottom sheet that breaks an oil order's price into rows: total, oil, storage, freight,
 * mileage, service fee and discount. It also offers a button that opens ModifyTransportationAct to
 * change transport. Callers pass the cost response, shop record and order values through setData,
 * which stores them in fields and then fills the rows through initFreeDetail. The fill step reads
 * several of those fields instead of its parameters, so the fields must be stored first. The
 * pickup type decides which delivery and service-fee rows are visible, and the shop record's fee
 * settings decide the service fee amount. The transport button reads the same fields at tap time
 * and forwards them as intent extras.
 */
package com.privora.order.dialog

import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.DeliveryInfo_1 as DeliveryInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.activity.ModifyTransportationAct
import com.lxj.xpopup.core.BottomPopupView

class FareDetailDialog(context: Context) : BottomPopupView(context) {
    /**
     * Pickup type. The value 1 hides the free-distance, mileage and transport-change rows and
     * shows the service fee in self_service_tv. Any other value shows those rows and uses
     * serviceFreeTv instead. It is also forwarded as the frontPickupWay extra.
     */
    private var type = 1
    /**
     * Holds -1.0 until setData runs. It is compared with the ladder tier bounds and the
     * new-customer limit, and it is sent to the activity as a double.
     */
    private var purchaseQuantity: Number = -1.0
    /**
     * Only whether this is null matters for display: when it is non-null the coupon row shows
     * lastDiscountAmount, otherwise it shows 0.00. The value itself is forwarded only in the
     * intent.
     */
    private var discountAmount: Number? = null
    /**
     * Supplies the mileage row and is forwarded unchanged to the transport activity.
     */
    private var deliveryInfo: DeliveryInfo? = null
    /**
     * Kept only so the transport button can forward it; the rows are filled from the parameter
     * passed to initFreeDetail.
     */
    private var calcCostRsp: CalcCostRsp? = null
    private var currentOilShopRecord: OilShopRecord? = null
    /**
     * The popup base class inflates this layout as the sheet content; every view id looked up
     * below must exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_free_detail_layout
    }

    /**
     * Both click handlers read the fields when tapped, so the extras reflect the most recent
     * setData call, not the values present when the listener was attached.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.expectAddTv).setOnClickListener {
            val hasQuantity = purchaseQuantity != -1
            context.startActivity(Intent(context, ModifyTransportationAct::class.java).apply {
                putExtra("calcCostRsp", calcCostRsp)
                // The activity reads the pickup type under the key "frontPickupWay", not "type"
                // (inside apply, a bare type would be the intent's MIME type).
                putExtra("frontPickupWay", this@FareDetailDialog.type)
                putExtra("oilShopRecord", currentOilShopRecord)
                putExtra("purchaseQuantity", purchaseQuantity.toDouble())
                putExtra("discountAmount", discountAmount?.toDouble())
                putExtra("deliveryInfo", deliveryInfo)
            })
        }
        // The close icon and the confirm button do the same thing: they dismiss the sheet without
        // sending anything back.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }

    /**
     * Fills every row from the two arguments plus the type, purchaseQuantity, discountAmount,
     * deliveryInfo and orderType fields. It must run after setData has stored those fields. Rows
     * whose inputs are null keep whatever text they already had.
     */
    private fun initFreeDetail(
        calcCostRsp: CalcCostRsp?,
        currentOilShopRecord: OilShopRecord?,
        lastDiscountAmount: Number
    ) {
        // With a null cost response this whole block is skipped: the total, oil, storage, freight
        // and new-customer rows are left unchanged, but mileage, service fee and coupon are still
        // filled below.
        calcCostRsp?.let {
            it.totalCost?.let {
                it.takeIf { it.isNotBlank() }?.let {
                    // The shown total is the server total minus the last discount. For example, a
                    // totalCost of "1000.5" with lastDiscountAmount 20 gives 980.5 before money
                    // formatting. A null or blank totalCost leaves tv_total untouched.
                    val amount = NumbersUtils.subtract(it.toDouble(), lastDiscountAmount.toDouble())
                    findViewById<TextView>(R.id.tv_total).text =
                        "总计：¥${NumbersUtils.getMoney(StringUtil.getStringNotNull(amount.toString()))}"
                }
            }
            // Falls back to the text 0.00 when there is no resource cost, so the oil row still
            // gets a value.
            val totalCost: Any? = it.resourceCostInfo?.totalCost?.let {
                NumbersUtils.getMoney(
                    it
                )
            } ?: "0.00"

            // Only the first resource item is checked. A missing or empty items list counts as no
            // flag. A flag of 1 swaps the oil price and coupon rows for the
            // new-customer breakdown.
            if (it.resourceCostInfo?.items?.getOrNull(0)?.useDiscountFlag==1){

                // In new-customer mode the plain oil and coupon rows are hidden, and the discount
                // and platform-price breakdown takes their place.
                findViewById<TextView>(R.id.oilPriceTV).visibility=View.GONE
                findViewById<TextView>(R.id.couponTV).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_useDiscountFlag).visibility=View.VISIBLE
                // Builds price x quantity unit = product from item 0. For example, discountPrice
                // 7.5 and discountQuantity 100 show ¥7.5x100 followed by the unit, then the
                // product of the two computed by NumbersUtils.multiply.
                findViewById<TextView>(R.id.tv_new_discount).text= Html.fromHtml(
                    "新客价金额：<font color='#222222'>¥" + it.resourceCostInfo?.items!![0].discountPrice + "x" +it.resourceCostInfo?.items!![0].discountQuantity
                        .toString() +getUnitType(currentOilShopRecord?.unit).toString()+
                            "= ¥"+ NumbersUtils.multiply(it.resourceCostInfo?.items!![0].discountPrice.toString(),it.resourceCostInfo?.items!![0].discountQuantity.toString())+
                    "</font>"
                )
                Log.e("=====================","videoFrame == "+purchaseQuantity+" =="+purchaseQuantity+"  width= "+currentOilShopRecord?.customerQuantityLimit)
                // The platform-price row appears only when the purchase exceeds the new-customer
                // limit strictly. With a limit of 50, a purchase of 80 shows it and a purchase of
                // 50 hides it. On this path the shop record and its customerQuantityLimit must be
                // non-null, or the !! throws.
                if (purchaseQuantity.toDouble()>currentOilShopRecord?.customerQuantityLimit!!.toDouble()){
                    findViewById<TextView>(R.id.platformPriceTv).visibility=View.VISIBLE
                }
                else{
                    findViewById<TextView>(R.id.platformPriceTv).visibility=View.GONE
                }
                // The text is set whether or not the row was just hidden, so it is ready if a
                // later setData makes it visible.
                findViewById<TextView>(R.id.platformPriceTv).text= Html.fromHtml(
                    "平台价金额：<font color='#222222'>¥" + it.resourceCostInfo?.items!![0].platformPrice + "x" +it.resourceCostInfo?.items!![0].platformQuantity
                        .toString() +getUnitType(currentOilShopRecord?.unit).toString()+
                            "= ¥"+ NumbersUtils.multiply(it.resourceCostInfo?.items!![0].platformPrice.toString(),it.resourceCostInfo?.items!![0].platformQuantity.toString())+
                            "</font>"
                )

            }
            else{
                // These are reset to visible so that a previous new-customer fill on the same
                // sheet does not leave the plain rows hidden.
                findViewById<TextView>(R.id.oilPriceTV).visibility= View.VISIBLE
                findViewById<TextView>(R.id.couponTV).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_useDiscountFlag).visibility=View.GONE

            }
            // Set in both branches, even when the row is hidden.
            findViewById<TextView>(R.id.oilPriceTV).text =
                Html.fromHtml("油品金额：<font color='#222222'>¥" + totalCost + "</font>")
            // The storage fee comes from otStoreCostInfo and is shown for every pickup type.
            val savePrice = NumbersUtils.getMoney(it.otStoreCostInfo?.totalCost)
            findViewById<TextView>(R.id.storage_tv).text =
                Html.fromHtml("仓储费用：<font color='#222222'>¥" + savePrice + "</font>")
            // Type 1 hides every delivery-related row. Note that expectAddTv can be made visible
            // again by the freight check below.
            if (type == 1) {
                findViewById<LinearLayout>(R.id.free).visibility = View.GONE
                findViewById<TextView>(R.id.mile).visibility = View.GONE
                findViewById<TextView>(R.id.expectAddTv).visibility = View.GONE
                findViewById<TextView>(R.id.tv_free_description).visibility = View.GONE

                // For type 1 the service fee is shown in self_service_tv, and only for shops that
                // support same-day arrival.
                if (currentOilShopRecord?.supportTodayArrive == 1) {
                    findViewById<TextView>(R.id.self_service_tv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.self_service_tv).visibility = View.GONE
                }

            } else {
                // For the other types the service fee moves to serviceFreeTv, with the same
                // same-day-arrival condition, while self_service_tv stays hidden.
                findViewById<TextView>(R.id.tv_free_description).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.free).visibility = View.VISIBLE
                findViewById<TextView>(R.id.expectAddTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.self_service_tv).visibility = View.GONE
                if (currentOilShopRecord?.supportTodayArrive == 1) {
                    findViewById<TextView>(R.id.serviceFreeTv).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.serviceFreeTv).visibility = View.GONE
                }
                findViewById<TextView>(R.id.mile).visibility = View.VISIBLE

            }

            // The freight row is filled for every type, including type 1, where nothing hides it.
            val freightPrice = NumbersUtils.getMoney(it.logiCostInfo?.totalCost)
            findViewById<TextView>(R.id.predictFreeTV).text =
                Html.fromHtml("实际运费：<font color='#222222'>¥" + freightPrice + "</font>")
            // When there is a non-blank freight other than "0", this overrides the type-based
            // visibility of the transport-change button set above. For example, with type 1 and
            // freight 35 it becomes visible again, unless the order type is groupOrder_downPay.
            if (!it.logiCostInfo?.totalCost.isNullOrBlank()) {
                val totalCost = it.logiCostInfo?.totalCost?.let { StringUtil.getString(it) }
                if (totalCost != "0") {
                    // Reads the orderType field, which is why setData assigns it before calling
                    // this method.
                    if (orderType == "groupOrder_downPay") {
                        findViewById<TextView>(R.id.expectAddTv).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.expectAddTv).visibility = View.VISIBLE
                    }
                }
            }

        }
        // Runs even without a cost response. A missing delivery record or mileage shows 0 km.
        val mileage = deliveryInfo?.mileage
        if (mileage != null)
            findViewById<TextView>(R.id.mile).text =
                Html.fromHtml("运输里程：<font color='#222222'>" + mileage.toString() + "公里</font>")
        else {
            findViewById<TextView>(R.id.mile).text =
                Html.fromHtml("运输里程：<font color='#222222'>" + "0" + "公里</font>")
        }
        // With a null shop record, neither the service-fee rows nor the coupon row are updated.
        currentOilShopRecord?.let {
            val freeDistance = it.freeDistance?.toString()?.twoDigst()
            // The row is hidden in both branches; the free distance text is only filled when
            // freeShippingFlag is true.
            if (it.freeShippingFlag == true) {
                findViewById<TextView>(R.id.freeMileTv).visibility = View.GONE
                findViewById<TextView>(R.id.freeMileTv).text =
                    Html.fromHtml("免运里程：<font color='#222222'>" + "$freeDistance" + "公里</font>")
            } else {
                findViewById<TextView>(R.id.freeMileTv).visibility = View.GONE
            }
            // Any fee type other than 2 means no service fee, and both fee rows show 0.00. Both
            // rows always get the same text because only one of them is visible for a given pickup
            // type.
            if (it.feeType != 2) {
                findViewById<TextView>(R.id.self_service_tv).text =
                    Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                findViewById<TextView>(R.id.serviceFreeTv).text =
                    Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
            } else {
                // With ladder pricing the fee depends on which quantity tier the purchase falls
                // in. Without it, the single feeAmount is used.
                if (it.ladderPriceFlag == 1) {
                    it.ladderPrices?.let {
                        // Only two-tier and three-tier tables are handled. A null table, or any
                        // other size, leaves the fee rows with their previous text.
                        when (it.size) {
                            2 -> {
                                // Tier 0 covers quantities below its maxQuantity, and the boundary
                                // itself goes to the next tier. With maxQuantity 100, a purchase
                                // of 80 uses tier 0 and a purchase of 100 uses tier 1. A null
                                // maxQuantity throws.
                                if (purchaseQuantity.toDouble() < it[0].maxQuantity!!.toDouble()) {

                                    val ladderFeeAmount = it[0].ladderFeeAmount
                                    if (ladderFeeAmount != null) {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                    } else {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                    }
                                } else if (purchaseQuantity.toDouble() >= it[0].maxQuantity!!.toDouble()) {
                                    // The last tier needs no upper-bound check: everything from
                                    // tier 0's max upward uses it.
                                    val ladderFeeAmount = it[1].ladderFeeAmount
                                    if (ladderFeeAmount != null) {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                    } else {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                    }
                                }
                            }
                            // Three tiers are matched in order. With tier 0 max 50, tier 1 max 200
                            // and tier 2 min 200, purchases of 30, 120 and 250 select tiers 0, 1
                            // and 2.
                            3 -> {
                                if (purchaseQuantity.toDouble() < it[0].maxQuantity!!.toDouble()) {
                                    val ladderFeeAmount = it[0].ladderFeeAmount

                                    if (ladderFeeAmount != null) {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                ladderFeeAmount.toString()
                                            ) + "</font>")
                                    } else {
                                        findViewById<TextView>(R.id.self_service_tv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                        findViewById<TextView>(R.id.serviceFreeTv).text =
                                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                    }
                                } else if (purchaseQuantity.toDouble() >= it[0].maxQuantity!!.toDouble()) {
                                    if (purchaseQuantity.toDouble() < it[1].maxQuantity!!.toDouble()) {
                                        val ladderFeeAmount = it[1].ladderFeeAmount
                                        if (ladderFeeAmount != null) {
                                            findViewById<TextView>(R.id.self_service_tv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                    ladderFeeAmount.toString()
                                                ) + "</font>")
                                            findViewById<TextView>(R.id.serviceFreeTv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                    ladderFeeAmount.toString()
                                                ) + "</font>")
                                        } else {
                                            findViewById<TextView>(R.id.self_service_tv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                            findViewById<TextView>(R.id.serviceFreeTv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                        }
                                    } else if (purchaseQuantity.toDouble() >= it[2].minQuantity!!.toDouble()) {
                                        // Tier 2 is chosen by its own minQuantity, not by tier 1's
                                        // max. A purchase that is at least tier 1's max but below
                                        // tier 2's min matches no tier and leaves the fee rows as
                                        // they were.
                                        val ladderFeeAmount = it[2].ladderFeeAmount
                                        if (ladderFeeAmount != null) {
                                            findViewById<TextView>(R.id.self_service_tv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                    ladderFeeAmount.toString()
                                                ) + "</font>")
                                            findViewById<TextView>(R.id.serviceFreeTv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                                    ladderFeeAmount.toString()
                                                ) + "</font>")
                                        } else {
                                            findViewById<TextView>(R.id.self_service_tv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                            findViewById<TextView>(R.id.serviceFreeTv).text =
                                                Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Flat fee for fee type 2 without ladder pricing. A null amount shows 0.00.
                    val feeAmount = it.feeAmount
                    if (feeAmount != null) {
                        findViewById<TextView>(R.id.self_service_tv).text =
                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                feeAmount.toString()
                            ) + "</font>")
                        findViewById<TextView>(R.id.serviceFreeTv).text =
                            Html.fromHtml("服务费用：<font color='#222222'>¥" + NumbersUtils.getMoney(
                                feeAmount.toString()
                            ) + "</font>")
                    } else {
                        findViewById<TextView>(R.id.self_service_tv).text =
                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                        findViewById<TextView>(R.id.serviceFreeTv).text =
                            Html.fromHtml("服务费用：<font color='#222222'>¥0.00</font>")
                    }
                }
            }
            // The discountAmount field only decides whether a discount is shown; the amount
            // displayed is lastDiscountAmount, the same value subtracted from the total above.
            if (discountAmount != null) {
                findViewById<TextView>(R.id.couponTV).text =
                    Html.fromHtml("优惠金额：<font color='#222222'>¥" + NumbersUtils.getMoney(
                        lastDiscountAmount.toString()
                    ) + "</font>")
            } else {
                findViewById<TextView>(R.id.couponTV).text =
                    Html.fromHtml("优惠金额：<font color='#222222'>¥0.00</font>")
            }
        }

    }


    /**
     * Public entry point: stores the values, then fills the rows. lastDiscountAmount is not
     * stored, so it affects only the displayed total and coupon row and is not forwarded to the
     * transport activity.
     */
    fun setData(
        calcCostRsp: CalcCostRsp?,
        currentOilShopRecord: OilShopRecord?,
        type: Int,
        purchaseQuantity: Number,
        lastDiscountAmount: Number,
        discountAmount: Number?,
        deliveryInfo: DeliveryInfo?,
        orderType: String?
    ) {
        // Every assignment must come before initFreeDetail, because that method and the click
        // handler read type, purchaseQuantity, discountAmount, deliveryInfo and orderType from
        // these fields.
        this.type = type
        this.purchaseQuantity = purchaseQuantity
        this.discountAmount = discountAmount
        this.deliveryInfo = deliveryInfo
        this.calcCostRsp = calcCostRsp
        this.currentOilShopRecord = currentOilShopRecord
        this.orderType = orderType
        // Fills immediately using findViewById, so the sheet's layout must already be available
        // when setData is called.
        initFreeDetail(calcCostRsp, currentOilShopRecord, lastDiscountAmount)
    }

    /**
     * Read only by the freight check, where the value groupOrder_downPay keeps the
     * transport-change button hidden.
     */
    private var orderType: String? = null
}
