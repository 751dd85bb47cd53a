/*
 * Shows a bottom sheet where a buyer picks a purchase quantity for one oil record, either at a
 * single price or across two or three ladder price tiers, and reports the accepted quantity on the
 * "refresh_purchase_num" bus channel before dismissing. onCreate fills the quantity field and the
 * minimum, maximum and saleable limits from the record and the optional group activity response,
 * and wires the close, confirm, minus and plus controls. setData stores the coupon count, order
 * type and type, then fills the tier price rows through setPrice, which picks one of four display
 * routines by coupon presence and free-shipping flag. Every quantity change goes through
 * onWhichType, which clamps purchaseNum against the stored limits; only the confirm button can
 * post the event and close the sheet.
 */
package com.privora.order.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.bean.PurchaseNumEvent
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.LadderPrices
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.EditInputFilter
import com.privora.base.widget.getUnitType
import com.privora.base.widget.loadLocalResPic2
import com.privora.order.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import java.math.BigDecimal

/**
 * Takes the record and the optional group activity response at construction; either may be null,
 * and then the matching setup in onCreate and the pricing routines is skipped. All quantity state
 * lives in the private fields below and is shared by the click handlers, the text watcher and the
 * clamping methods.
 */
class StepOilDetailDialog(context: Context, var oilShopRecord: OilShopRecord?, var rsp: GroupActivityDetailRsp?) : BottomPopupView(context) {

    /**
     * Stock still for sale, in the record's unit; 0.0 until onCreate copies it from the record.
     * changePurchaseNum uses it as an upper clamp and, together with maxQuantity, to decide
     * whether any quantity is allowed at all.
     */
    private var saleableQuantity: Double = 0.0
    /**
     * Per-order ceiling from the record; the smaller of this and saleableQuantity is the effective
     * cap in changePurchaseNum.
     */
    private var maxQuantity: Double = 0.0
    /**
     * Lower bound for any accepted quantity. onCreate takes it from the record and lets
     * rsp.startingQuantity replace it, or in ladder mode takes it from the first tier's
     * minQuantity.
     */
    private var minQuantity: Double = 0.0
    /**
     * Unit code of the record as given. The minus and plus handlers compare it case-insensitively
     * to pick a step size, while the confirm handler compares it exactly with lower-case t.
     */
    private var unitStr: String? = null
    /**
     * Quantity currently entered. It starts at -1.0, below any minimum, so if nothing sets a
     * default the first clamp resets it to minQuantity. The text watcher overwrites it on every
     * edit, so it normally mirrors the field.
     */
    private var purchaseNum: Double = (-1).toDouble()
    /**
     * True when the last change came from minus or plus. The clamp methods then only correct the
     * field and return before posting, so stepping never closes the sheet; confirm sets it back to
     * false.
     */
    private var addSubtract:Boolean = false
    /**
     * Count passed to setData. In setPriceShow and setCouponPriceShow, a value of 0 makes tonne
     * records show each tier price minus the coupon discount, and shows the price background image
     * when rsp is null.
     */
    private var couponAvailableNum = 0
    /**
     * Chooses the clamp routine in onWhichType; set by setData after pricing is drawn.
     */
    private var orderType:String = "order"
    /**
     * Set by setData and read only by the confirm handler, where the value 2 enables the freight
     * notice.
     */
    private var type: Int = 0


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_step_oil_detail_layout
    }

    /**
     * Fills the views from oilShopRecord. A record whose ladderPriceFlag is not 1 uses a single
     * price with a minimum; a flag of 1 shows the tier table and picks a default quantity from the
     * tiers. Limit, unit, brand, name and depot views are set in both cases. Because the text
     * watcher is attached at the end, the setText calls above it do not reach the watcher, which
     * is why purchaseNum is assigned by hand next to each one.
     */
    override fun onCreate() {
        super.onCreate()
        oilShopRecord?.apply {
            if (ladderPriceFlag != 1) {
                // Inside apply, minQuantity here is the record's nullable property, not the dialog
                // field, so the field is written through the qualified this.
                minQuantity?.let {
                    this@StepOilDetailDialog.minQuantity = it.toDouble()
                    findViewById<EditText>(R.id.quantity).setText(NumbersUtils.getRound2(StringUtil.getString(this@StepOilDetailDialog.minQuantity.toString())))
                    findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
                    purchaseNum = this@StepOilDetailDialog.minQuantity
                }
                // A starting quantity from the group activity response replaces the record minimum
                // set just above, in the field, the label and the default quantity. Example:
                // record minimum 1 and startingQuantity 5 leave minQuantity and the default
                // quantity at 5.
                rsp?.startingQuantity?.let { startingQuantity ->
                    rsp?.unit?.let {
                        findViewById<TextView>(R.id.tv_min_quantity).text = NumbersUtils.getRound2(StringUtil.getString(startingQuantity.toString())) + it.getUnitType() + "起购"
                    }
                    this@StepOilDetailDialog.minQuantity = startingQuantity.toDouble()
                    findViewById<EditText>(R.id.quantity).setText(NumbersUtils.getRound2(StringUtil.getString(this@StepOilDetailDialog.minQuantity.toString())))
                    findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
                    purchaseNum = this@StepOilDetailDialog.minQuantity//默认最小值
                }
            } else {
                //阶梯价 设置默认值
                (findViewById<View>(R.id.iv_first_line).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DensityUtil.dip2px(context, 20)
                    bottomMargin = DensityUtil.dip2px(context, 20)
                }
                (findViewById<View>(R.id.left_center).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DensityUtil.dip2px(context, 20)
                    bottomMargin = DensityUtil.dip2px(context, 20)
                }
                (findViewById<View>(R.id.right_center).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DensityUtil.dip2px(context, 20)
                    bottomMargin = DensityUtil.dip2px(context, 20)
                }
                (findViewById<View>(R.id.view_right).layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = DensityUtil.dip2px(context, 20)
                    bottomMargin = DensityUtil.dip2px(context, 20)
                }
                findViewById<View>(R.id.stepPriceDetailLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.top_line).visibility = View.VISIBLE
                // An empty or null tier list leaves the field and purchaseNum untouched, so
                // purchaseNum stays -1.0 until the user types. The first tier must carry
                // minQuantity; the !! throws otherwise.
                ladderPrices?.takeIf { it.isNotEmpty() }?.apply {
                    this@StepOilDetailDialog.minQuantity = get(0)?.minQuantity!!.toDouble()
                    // The default is the upper bound of the next-to-last tier, which is where the
                    // top tier starts. Example: tiers [0,10), [10,20) and ≥20 give 20. Lists of
                    // any other size set no default.
                    when (size) {
                        2 -> {
                            findViewById<EditText>(R.id.quantity).setText(NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity!!.toString())))
                            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
                            purchaseNum = get(0)?.maxQuantity!!.toDouble()//默认最大值
                        }
                        3 -> {
                            findViewById<EditText>(R.id.quantity).setText(NumbersUtils.getRound2(StringUtil.getString(get(1)?.maxQuantity!!.toString())))
                            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
                            purchaseNum = get(1)?.maxQuantity!!.toDouble()//默认中间值
                        }
                    }
                }

                //阶梯价、处理团购 节点图片
                if (rsp?.startingQuantity == null) {
                    findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.VISIBLE
                    findViewById<View>(R.id.iv_first_line).visibility = View.GONE
                    findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                } else {
                    //团购节点图片
                    findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
                    findViewById<View>(R.id.iv_first_line).visibility = View.GONE
                    findViewById<View>(R.id.view_right).visibility = View.GONE
                }
            }
            // A null record value keeps the field's previous value, which is 0.0 on first use.
            maxQuantity?.let { this@StepOilDetailDialog.maxQuantity = it.toDouble() }
            saleableQuantity?.let { this@StepOilDetailDialog.saleableQuantity = it.toDouble() }
            unitStr = unit
            unit?.apply {
                // The field's length limit is sized from the larger of stock and per-order cap,
                // plus one character. Example: saleable 300.0 and max 500.0 give maxValue 500.0,
                // whose string has five characters, so six are allowed.
                var maxValue = this@StepOilDetailDialog.saleableQuantity.coerceAtLeast(this@StepOilDetailDialog.maxQuantity)
                when (uppercase()) {
                    "L" -> {
                        // Litres take whole numbers only; setFilters replaces any filters declared
                        // in the layout with the length filter.
                        findViewById<EditText>(R.id.quantity).inputType = InputType.TYPE_CLASS_NUMBER
                        findViewById<EditText>(R.id.quantity).setFilters(arrayOf(InputFilter.LengthFilter(maxValue.toString().length + 1)))
                    }

                    "T" -> {
                        // Tonnes use EditInputFilter with the same length bound instead of the
                        // integer input type. Units other than L and T, in either case, keep the
                        // layout's input settings.
                        findViewById<EditText>(R.id.quantity)
                            .filters = arrayOf(EditInputFilter(maxValue.toString().length + 1))
                    }

                    else -> {}
                }

            }
            findViewById<TextView>(R.id.oil_quality).text = "购油数量/${unit.getUnitType()}"
            // If stock is below the minimum, the starting label shows the stock instead. Example:
            // saleable 3 and min 5 show 3. This overwrites the label set from startingQuantity
            // above.
            if (this@StepOilDetailDialog.saleableQuantity < this@StepOilDetailDialog.minQuantity) {
                findViewById<TextView>(R.id.tv_min_quantity)
                    .setText(NumbersUtils.getRound2(StringUtil.getString(this@StepOilDetailDialog.saleableQuantity.toString())) + unit.getUnitType() + "起购")
            } else {
                findViewById<TextView>(R.id.tv_min_quantity)?.text = NumbersUtils.getRound2(StringUtil.getString(this@StepOilDetailDialog.minQuantity.toString())) + unit.getUnitType() + "起购"
            }
            // A non-blank limitTag is shown in tv_limit_day with a tonne label; otherwise that
            // line reads 0. setData applies its own rules to the same view, and whichever runs
            // later decides what is shown.
            limitTag?.takeIf { it.isNotBlank() }?.apply {
                findViewById<TextView>(R.id.tv_limit_day)?.text = context.getString(R.string.maxQuantityStr, StringUtil.getString(this), "吨")
            } ?: let {
                findViewById<TextView>(R.id.tv_limit_day)?.text = context.getString(R.string.maxQuantityStr, "0", "吨")
            }


            // oilBrand is converted to Int and mapped: 1 to 4 each select a brand string from the
            // base module, and any other value or a null hides the brand view.
            oilBrand?.toInt()?.apply {
                findViewById<TextView>(R.id.oilBrandTV).visibility = View.VISIBLE
                when (this) {
                    1 -> {
                        findViewById<TextView>(R.id.oilBrandTV).text = context.getString(com.privora.base.R.string.oilBrand_zsy)
                    }
                    2 -> {
                        findViewById<TextView>(R.id.oilBrandTV).text = context.getString(com.privora.base.R.string.oilBrand_zsh)
                    }
                    3 -> {
                        findViewById<TextView>(R.id.oilBrandTV).text = context.getString(com.privora.base.R.string.oilBrand_zhy)
                    }
                    4 -> {
                        findViewById<TextView>(R.id.oilBrandTV).text = context.getString(com.privora.base.R.string.oilBrand_zhjt)
                    }
                    else -> {
                        findViewById<TextView>(R.id.oilBrandTV).visibility = View.GONE
                    }
                }
            } ?: let {
                findViewById<TextView>(R.id.oilBrandTV).visibility = View.GONE
            }
            findViewById<TextView>(R.id.modelTV).text = StringUtil.getStringNotNull(name)
            // A blank depot name is treated like null and hides the city view.
            oilDepotShowName?.takeIf { it.isNotBlank() }?.let {
                findViewById<TextView>(R.id.city).visibility = View.VISIBLE
                findViewById<TextView>(R.id.city).text = it
            } ?: let {
                findViewById<TextView>(R.id.city).visibility = View.GONE
            }
            (context).loadLocalResPic2(this, findViewById<ImageView>(R.id.iv_img))
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            findViewById<EditText>(R.id.quantity)?.text?.toString()
                ?.takeIf {
                    it.isNotBlank()
                }?.trim()?.apply {
                purchaseNum = toDouble()
                // The freight notice appears only for unit exactly t, type 2 and a quantity from
                // 34 to 49 inclusive. It is informational and does not stop the clamp that
                // follows.
                if ((unitStr == "t") && (purchaseNum >= 34 && purchaseNum <= 49) && (type == 2)) {

                    toast("运费说明\n\n单车最大配送数量为33吨，超此购买数量将拆分为多车配送；非城市道路的计价会有变化。")
                }
                // Clearing the flag is what allows the clamp routine to post the quantity and
                // dismiss.
                addSubtract = false
                onWhichType()
            }
        }
        // Minus steps down by 1000 for litres or by 1 for tonnes, then clamps without posting.
        // Units other than L or T leave the value unchanged but still run the clamp.
        findViewById<TextView>(R.id.minus).setOnClickListener {
            unitStr?.apply {
                when (unitStr?.uppercase()) {
                    "L" -> {
                        purchaseNum = (purchaseNum - 1000)
                    }
                    "T" -> {
                        // The step uses BigDecimal built from the decimal string so it adds no
                        // binary fraction error: 2.3 minus 1 gives 1.3 rather than
                        // 1.2999999999999998.
                        purchaseNum = BigDecimal(purchaseNum.toString()).subtract(BigDecimal("1.0")).toDouble()
                    }
                    else -> {}
                }
            }
            addSubtract = true
            onWhichType()
        }
        // Plus mirrors minus with the same step sizes; upper limits are enforced only by the clamp
        // in onWhichType.
        findViewById<TextView>(R.id.plus).setOnClickListener {
            unitStr?.apply {
                when (unitStr?.uppercase()) {
                    "L" -> {
                        purchaseNum = (purchaseNum + 1000)
                    }
                    "T" -> {
                        purchaseNum = BigDecimal(purchaseNum.toString()).add(BigDecimal("1.0")).toDouble()
                    }
                    else -> {}
                }
            }
            addSubtract = true
            onWhichType()
        }
        findViewById<EditText>(R.id.quantity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<EditText>(R.id.quantity)?.text?.toString()
                    ?.takeIf { it.isNotBlank() }
                    ?.apply {
                        purchaseNum = trim().toDouble()
                    } ?: let {
                    purchaseNum = 0.0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Picks the price routine. With a coupon discount, a true freeShippingFlag goes to
     * setPriceShow and false to setCouponPriceShow, each choosing the background drawable by
     * newCorpFlag 0 or 1; other flag values draw nothing. Without a discount, true goes to
     * noCouponsDelivery and false to noCouponsSelf. A null flag draws nothing in either case.
     */
    private fun setPrice(oilShopRecord: OilShopRecord) {
        oilShopRecord.coupon?.discountAmount?.let { discountAmount ->
            when (oilShopRecord.freeShippingFlag) {
                true -> oilShopRecord.newCorpFlag?.toInt()?.let {
                    when (it) {
                        0 -> {
                            setPriceShow(oilShopRecord, discountAmount)
                            findViewById<ImageView>(R.id.iv_step_price_bg).setImageResource(R.drawable.icon_after_price_bg)
                        }
                        1 -> {
                            setPriceShow(oilShopRecord, discountAmount)
                            findViewById<ImageView>(R.id.iv_step_price_bg).setImageResource(R.drawable.icon_first_price_bg)
                        }
                        else -> {}
                    }
                }
                // This branch reads newCorpFlag from the dialog's oilShopRecord field, not from
                // the argument; setData passes its own record, which need not be the same object.
                false -> this.oilShopRecord?.newCorpFlag?.toInt()?.let {
                    when (it) {
                        0 -> {
                            setCouponPriceShow(oilShopRecord, discountAmount)
                            findViewById<ImageView>(R.id.iv_step_price_bg).setImageResource(R.drawable.icon_after_price_bg)
                        }
                        1 -> {
                            setCouponPriceShow(oilShopRecord, discountAmount)
                            findViewById<ImageView>(R.id.iv_step_price_bg).setImageResource(R.drawable.icon_first_price_bg)
                        }
                        else -> {}
                    }
                }
                null -> null
            }
        } ?: let {
            when (oilShopRecord.freeShippingFlag) {
                true -> noCouponsDelivery()
                false -> noCouponsSelf()
                null -> {}
            }
        }
    }

    /**
     * Routes every change: the down-payment group order type checks only the minimum, every other
     * type also checks stock and the per-order cap.
     */
    private fun onWhichType() {
        when (orderType) {
            "groupOrder_downPay" -> {
                //处理团购
                changeGroupPurchaseNum()
            }
            else -> {
                changePurchaseNum()
            }
        }
    }

    /**
     * Group clamp: a value below zero or below minQuantity is reset to the minimum with a toast
     * and not posted. Otherwise the rounded value is written back and, for confirm only, posted on
     * refresh_purchase_num before the sheet closes. Example: with min 5, input 3 resets to 5 and
     * input 8 posts 8.
     */
    private fun changeGroupPurchaseNum() {
        if (purchaseNum < 0 || purchaseNum < minQuantity) {
            // setText fires the text watcher, which sets purchaseNum from the new text; the
            // assignment below then fixes it to the exact minimum.
            findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
            purchaseNum = minQuantity
            toast("最小购买量为" + NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "，请重新输入。")
        } else {
            // Writing the rounded text back re-syncs purchaseNum through the watcher, so the
            // posted value is the one parsed from the text shown.
            findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(purchaseNum.toString())))
            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
            if (addSubtract) return
            val purchaseNumEvent = PurchaseNumEvent()
            purchaseNumEvent?.setPurchaseNum(purchaseNum);
            LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
            dismiss()
        }
    }

    /**
     * Full clamp against minQuantity, saleableQuantity and maxQuantity. When the smaller of stock
     * and cap is 0, or below the minimum, no quantity can pass and the method does nothing, so
     * confirm leaves the sheet open. Example: saleable 30, max 20 and min 25 give a cap of 20,
     * below 25, so nothing happens.
     */
    private fun changePurchaseNum() {
        if (saleableQuantity.coerceAtMost(maxQuantity) == 0.0 || minQuantity > saleableQuantity.coerceAtMost(maxQuantity)) {

        } else {
            if (purchaseNum < 0 || purchaseNum < minQuantity) {
                findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
                findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
                purchaseNum = minQuantity
                toast("最小购买量为" + NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "，请重新输入。")
            } else {
                // Stock no larger than the cap: stock is the binding limit. Example with saleable
                // 15 and max 20: input 15 posts at once, 18 is cut to 15 with a stock toast and
                // not posted, and 10 falls through to the final write and is posted.
                if (saleableQuantity <= maxQuantity) {
                    // The Double.MAX_VALUE bound holds for every finite value.
                    if (saleableQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                        if (saleableQuantity == purchaseNum) {
                            // An exact stock match posts the value as is, without rewriting the
                            // field, and returns.
                            if (addSubtract) return
                            val purchaseNumEvent = PurchaseNumEvent()
                            purchaseNumEvent?.setPurchaseNum(purchaseNum);
                            LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
                            dismiss()
                            return
                        } else {
                            // Over stock: the value is cut to the stock with a toast and the
                            // method returns, so even confirm does not post in this pass; a second
                            // confirm then posts the corrected value.
                            findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())))
                            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
                            purchaseNum = saleableQuantity
                            toast("当前库存不足（剩余" + NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "），请重新输入。")
                            return
                        }
                    } else if (maxQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                        findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())))
                        findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
                        purchaseNum = maxQuantity
                        toast("单笔采购量不能超过" + NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "，请重新输入。")
                    }
                } else if (saleableQuantity > maxQuantity) {
                    // No return follows this clamp, so execution continues to the final write; on
                    // confirm the capped value is posted and the sheet closes in the same pass,
                    // unlike the stock clamp.
                    if (maxQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                        findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())))
                        findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
                        purchaseNum = maxQuantity
                        toast("单笔采购量不能超过" + NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "，请重新输入。")
                    } else if (saleableQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                        if (saleableQuantity == purchaseNum) {
                            return
                        } else {
                            findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())))
                            findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity)?.text.toString().length)
                            purchaseNum = saleableQuantity
                            toast("当前库存不足（剩余" + NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())) + oilShopRecord?.unit.getUnitType() + "），请重新输入。")
                            return
                        }
                    }
                }
                // Accepted values are written back rounded, which re-syncs purchaseNum through the
                // watcher; minus and plus stop after this, confirm posts and dismisses.
                findViewById<EditText>(R.id.quantity)?.setText(NumbersUtils.getRound2(StringUtil.getString(purchaseNum.toString())))
                findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)
                if (addSubtract) return
                val purchaseNumEvent = PurchaseNumEvent()
                purchaseNumEvent?.setPurchaseNum(purchaseNum);
                LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
                dismiss()
            }
        }
    }

    /**
     * Writes straight to the views. couponAvailableNum and type are stored before setPrice because
     * the price routines read couponAvailableNum; orderType is stored last and matters only for
     * later clicks. The limit line is hidden for a null, blank or "0" tag and otherwise shows the
     * tag with a tonne label. A null record skips pricing.
     */
    fun setData(oilShopRecord: OilShopRecord?, orderType: String, couponAvailableNum: Int = 0, type:Int) {
        this.couponAvailableNum = couponAvailableNum
        this.type = type
        oilShopRecord?.limitTag?.takeIf { it.isNotBlank() }?.apply {
            when (this) {
                "0" -> {
                    findViewById<TextView>(R.id.tv_limit_day)?.visibility = View.GONE
                }
                else -> {
                    findViewById<TextView>(R.id.tv_limit_day)?.text = context.getString(R.string.maxQuantityStr, StringUtil.getString(this), "吨")
                }
            }
        } ?: let {
            findViewById<TextView>(R.id.tv_limit_day)?.visibility = View.GONE
        }
        // Moves the cursor to the end of whatever default onCreate placed in the field.
        findViewById<EditText>(R.id.quantity).setSelection(findViewById<EditText>(R.id.quantity).text!!.length)

        oilShopRecord?.let {
            setPrice(it)
        }
        this.orderType = orderType
    }

    /**
     * Pricing with a coupon and free shipping. The background image is hidden whenever rsp exists,
     * and otherwise shown only when no coupons are available. Only tonne records subtract the
     * discount from each tier price, and only when couponAvailableNum is 0: a sale price of 7000
     * with a discount of 200 shows 6800. Tier lists of sizes other than 2 or 3 leave the rows
     * unchanged.
     */
    private fun setPriceShow(oilShopRecord: OilShopRecord, discountAmount: Number) {
        rsp?.apply {
            findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        } ?: let {
            if (couponAvailableNum == 0) {
                findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
            }
        }
        oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.apply {
            when (size) {
                2 -> {
                    // Two tiers: the third row is hidden, the first interval is bounded, and the
                    // second comes from twoStepIntervalPrice, which allows an open upper end.
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                    // The unit check is case-sensitive, so a record unit of T shows undiscounted
                    // prices here.
                    if (oilShopRecord.unit == "t") {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                    } else {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                    }
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()
                    twoStepIntervalPrice(this@apply)
                    findViewById<View>(R.id.view_right).visibility = View.GONE
                }

                // Three tiers: all rows are shown, the last interval is open-ended from the third
                // tier's minimum, and the right-hand node is hidden when rsp exists.
                3 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                    if (oilShopRecord.unit == "t") {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                        get(2).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                    } else {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(2).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                    }
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit3).setText("/${oilShopRecord.unit.getUnitType()}")

                    rsp?.let {
                        findViewById<View>(R.id.view_right).visibility = View.GONE
                    } ?: let {
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                    }

                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()

                    findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(get(1)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(1)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()

                    findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(get(2)?.minQuantity.toString())) + oilShopRecord.unit.getUnitType()
                }
            }
        }
    }

    /**
     * Pricing without a coupon and with free shipping: plain sale prices, no discount, background
     * image hidden. The first node line is shown unless rsp exists. Unlike noCouponsSelf, the
     * two-tier case leaves view_right as it was.
     */
    private fun noCouponsDelivery() {
        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
        rsp?.apply {
            findViewById<View>(R.id.iv_first_line).visibility = View.GONE
        }

        // Reads the dialog's record field rather than the record passed to setData.
        oilShopRecord?.ladderPrices?.takeIf { it.isNotEmpty() }?.apply {
            when (size) {
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                    get(0).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(1).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                    twoStepIntervalPrice(this@apply)
                }

                3 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                    get(0).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(1).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(2).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit3).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(get(1)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(1)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(get(2)?.minQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                }
            }
        }
    }

    /**
     * Pricing with a coupon and without free shipping. For the same inputs it leaves every view in
     * the same state as setPriceShow, including the discount rule for tonne records when
     * couponAvailableNum is 0.
     */
    private fun setCouponPriceShow(oilShopRecord: OilShopRecord, discountAmount: Number) {
        rsp?.apply {
            findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        } ?: let {
            if (couponAvailableNum == 0) {
                findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
            }
        }

        oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.apply {
            when (size) {
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                    if (oilShopRecord.unit == "t") {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                    } else {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }

                    }
                    findViewById<View>(R.id.view_right).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()
                    twoStepIntervalPrice(this@apply)
                }

                3 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                    if (oilShopRecord.unit == "t") {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                        get(2).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if (couponAvailableNum == 0) NumbersUtils.subtract(toDouble(), discountAmount.toDouble()).toString() else toString()))
                        }

                    } else {
                        get(0).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(1).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }
                        get(2).salePrice?.apply {
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                        }

                    }

                    rsp?.let {
                        findViewById<View>(R.id.view_right).visibility = View.GONE
                    } ?: let {
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE

                    }
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit3).setText("/${oilShopRecord.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(get(1)?.minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(1)?.maxQuantity.toString())) + oilShopRecord.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(get(2)?.minQuantity.toString())) + oilShopRecord.unit.getUnitType()
                }
            }
        }
    }

    /**
     * Builds the second tier's interval for two-tier lists, where that tier may be open-ended;
     * callers pass only lists of size 2, so index 1 exists. Example: minQuantity 10 with
     * maxQuantity 20 gives the rounded form of 10≤数量＜20 plus the unit, while a null maxQuantity
     * gives 数量≥10 plus the unit.
     */
    private fun twoStepIntervalPrice(ladderPrices: List<LadderPrices>) {
        ladderPrices[1].maxQuantity?.apply {
            findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(ladderPrices[1].minQuantity.toString())) +
                    "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(toString())) + oilShopRecord?.unit.getUnitType()
        } ?: let {
            findViewById<TextView>(R.id.tv_interval2).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(ladderPrices[1].minQuantity.toString())) + oilShopRecord?.unit.getUnitType()
        }
    }

    /**
     * Shares noCouponsDelivery's rules for the background image and the first node line; in
     * addition its two-tier case hides view_right.
     */
    private fun noCouponsSelf() {
        // 无优惠券且不包邮时的阶梯价展示
        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
        rsp?.apply {
            findViewById<View>(R.id.iv_first_line).visibility = View.GONE
        }
        // Again reads the dialog's record field; an empty or null tier list leaves the rows
        // unchanged.
        oilShopRecord?.ladderPrices?.takeIf { it.isNotEmpty() }?.apply {
            when (size) {
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                    get(0).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(1).salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    findViewById<View>(R.id.view_right).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()

                    twoStepIntervalPrice(this@apply)
                }

                3 -> {
                    findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                    get(0)?.salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(1)?.salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }
                    get(2)?.salePrice?.apply {
                        findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(toString()))
                    }

                    rsp?.let {
                        findViewById<View>(R.id.view_right).visibility = View.GONE
                    } ?: let {
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                    }

                    findViewById<TextView>(R.id.tv_self_unit1).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit2).setText("/${oilShopRecord?.unit.getUnitType()}")
                    findViewById<TextView>(R.id.tv_self_unit3).setText("/${oilShopRecord?.unit.getUnitType()}")

                    findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(get(0)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(0)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(get(1)?.minQuantity.toString())) +
                            "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(get(1)?.maxQuantity.toString())) + oilShopRecord?.unit.getUnitType()
                    findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(get(2)?.minQuantity.toString())) + oilShopRecord?.unit.getUnitType()

                }
            }
        }
    }
}
