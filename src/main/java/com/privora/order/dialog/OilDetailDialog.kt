/*
 * A bottom sheet where the user picks how much oil to buy and, when the record carries the lock-in
 * label, a lock count. It then posts both on the "refresh_purchase_num" LiveEventBus channel and
 * closes. onCreate seeds minQuantity, maxQuantity, saleableQuantity and purchaseNum from the
 * OilShopRecord and the optional activity response, fills the labels, and wires the steppers, the
 * confirm button and two text watchers. Every quantity change goes through onWhichType, which
 * picks group or regular validation by orderType; both correct the field but post only when the
 * change came from confirm. setData, called on the inflated views, stores the coupon flag, order
 * type and type and is the only caller of setPrice, which renders the two price labels.
 */
package com.privora.order.dialog

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.bean.PurchaseNumEvent
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.EditInputFilter
import com.privora.base.widget.getUnitType
import com.privora.base.widget.loadLocalResPic2
import com.privora.order.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.dialog_oil_detail_layout.view.*
import java.math.BigDecimal

/**
 * Both the record and the activity response may be null; with a null record onCreate seeds nothing
 * and only wires the listeners.
 */
class OilDetailDialog(context: Context, var oilShopRecord: OilShopRecord?, var rsp: GroupActivityDetailRsp?) :
    BottomPopupView(context) {
    /**
     * The record's minQuantity, replaced by rsp.startingQuantity when that exists; stays 0.0 when
     * neither is present.
     */
    private var minQuantity: Double = 0.0
    /**
     * Per-order cap from the record; with saleableQuantity it bounds changePurchaseNum, while
     * changeGroupPurchaseNum applies no upper bound.
     */
    private var maxQuantity: Double = 0.0
    /**
     * Stock left; compared with maxQuantity to decide which of the two caps applies.
     */
    private var saleableQuantity: Double = 0.0
    /**
     * -1.0 means no quantity was seeded; both validators reset any negative value to minQuantity.
     * The quantity watcher overwrites it on every edit, and blank text gives 0.0.
     */
    private var purchaseNum: Double = -1.0
    private var unitStr: String? = null
    /**
     * True after minus or plus. The validators then only correct the field and return before
     * posting or dismissing; the confirm button sets it back to false.
     */
    private var addSubtract: Boolean = false
    /**
     * Set by setData; only the value 2 is checked, for the notice shown on confirm.
     */
    private var type: Int = 0
    /**
     * Set by setData; together with unit "t" it turns on the coupon prefix and the reduced price
     * in self and emailDelivery.
     */
    private var isHaveCoupon = false
    /**
     * "groupOrder_downPay" routes validation to changeGroupPurchaseNum and shows prices without
     * the coupon subtraction; any other value uses changePurchaseNum. setData replaces it.
     */
    private var orderType = "order"
    private var minlockinPricePayRatio = 0//最小锁价数量
    /**
     * Sent in the event only when includeLockinPriceLable is 1. It is seeded from
     * lockinPricePayRatio and kept within bounds by the steppers and the deposit_ratio watcher.
     */
    private var lockPriceNum = 0//锁价数量
    private var lockinPriceMaxQuantity = 0.0//锁价阈值最高数量


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_oil_detail_layout
    }

    override fun onCreate() {
        super.onCreate()
        // Seeding order matters: the record's minQuantity is applied first and the activity's
        // startingQuantity after it, so the activity value wins for both the field text and
        // purchaseNum.
        oilShopRecord?.let {
            it.minQuantity?.let {
                //最小数量起购
                minQuantity = it.toDouble()
                // No watcher is attached to quantity yet, because the watcher is added later in
                // onCreate, so purchaseNum is set by hand on the next lines.
                quantity.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
                quantity.setSelection(quantity.text.length)
                purchaseNum = minQuantity
            }
            var includeLockinPriceLable: Int? = it.includeLockinPriceLable
            // The lock-count row and its ratio label are shown only for 1; any other value or null
            // leaves their visibility untouched.
            if (includeLockinPriceLable == 1) {
                rl_deposit_ratio.visibility = View.VISIBLE
                tv_pricePayRatio.visibility = View.VISIBLE
            }
            it.lockinPricePayRatio?.let {//锁价数量的最小值
                minlockinPricePayRatio = it
                // The deposit_ratio watcher is attached only at the end of onCreate, so this
                // seeded text skips its checks.
                deposit_ratio.setText(NumbersUtils.getRound2(StringUtil.getString(minlockinPricePayRatio.toString())))
                deposit_ratio.setSelection(deposit_ratio.text.length)
                lockPriceNum = minlockinPricePayRatio
            }
            it.lockinPriceMaxQuantity?.let {
                lockinPriceMaxQuantity = it.toDouble()
            }
            //有活动 活动中最小起购
            rsp?.startingQuantity?.let { startingQuantity ->
                //活动起购数量
                rsp?.unit?.let { unit ->
                    tv_min_quantity.setText(
                        NumbersUtils.getRound2(StringUtil.getString(startingQuantity.toString())) + getUnitType(unit) + "起购"
                    )
                }
                //最小数量起购
                minQuantity = startingQuantity.toDouble()
                quantity.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
                quantity.setSelection(quantity.text.length)
                purchaseNum = minQuantity
            }
            //最大数量
            it.maxQuantity?.let {
                maxQuantity = it.toDouble()
            }
            //库存数量
            it.saleableQuantity?.let {
                saleableQuantity = it.toDouble()
            }
            //单位
            unitStr = it.unit
            unitStr?.let {
                // The input length cap comes from the larger of stock and per-order maximum. With
                // saleableQuantity 120.0 and maxQuantity 50.0 the limit is 120.0, whose string
                // "120.0" has 5 characters, so 6 are allowed. Units other than T or L, in any
                // case, get no filter.
                var limitQuantity = saleableQuantity.coerceAtLeast(maxQuantity)
                when (it.uppercase()) {
                    "T" -> {
                        quantity.filters = arrayOf(
                            EditInputFilter(
                                limitQuantity.toString().length + 1
                            )
                        )
                    }
                    "L" -> {
                        // For L the field accepts whole numbers only, which matches the 1000 step
                        // of the minus and plus buttons.
                        quantity.inputType = InputType.TYPE_CLASS_NUMBER
                        quantity.filters = arrayOf(
                            InputFilter.LengthFilter(limitQuantity.toString().length + 1)
                        )
                    }
                }
            }

            oil_quality.setText("购油数量/${getUnitType(it.unit)}")
            // When stock is below the starting amount, the hint shows the stock instead: with
            // saleableQuantity 5 and minQuantity 10 it shows 5 plus the unit. Either branch
            // replaces the text set in the activity block above.
            if (saleableQuantity < minQuantity) {
                tv_min_quantity.setText(
                    NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())) + getUnitType(it.unit) + "起购"
                )
            } else {
                tv_min_quantity.setText(
                    NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())) +
                            getUnitType(it.unit) + "起购"
                )
            }
            // A blank limitTag counts as missing, and the label then shows "0"; setData later
            // rewrites or hides this label.
            val content = it.limitTag?.takeIf { it.isNotBlank() }
            if (content != null) {
                tv_limit_day.setText(
                    this@OilDetailDialog.context.getString(
                        R.string.maxQuantityStr,
                        StringUtil.getString(content),
                        "吨"
                    )
                )
            } else {
                tv_limit_day.setText(
                    this@OilDetailDialog.context.getString(
                        R.string.maxQuantityStr,
                        "0",
                        "吨"
                    )
                )
            }
            // Codes 1 to 4 each pick a brand string; any other code, or a null oilBrand, hides the
            // label.
            it.oilBrand?.let {
                oilBrandTV.visibility = View.VISIBLE
                when (it) {
                    1 -> {
                        oilBrandTV.text = context.getString(com.privora.base.R.string.oilBrand_zsy)
                    }
                    2 -> {
                        oilBrandTV.text = context.getString(com.privora.base.R.string.oilBrand_zsh)
                    }
                    3 -> {
                        oilBrandTV.text = context.getString(com.privora.base.R.string.oilBrand_zhy)
                    }
                    4 -> {
                        oilBrandTV.text = context.getString(com.privora.base.R.string.oilBrand_zhjt)
                    }
                    else -> {
                        oilBrandTV.visibility = View.GONE
                    }
                }
            } ?: run {
                oilBrandTV.visibility = View.GONE
            }
            modelTV.text = StringUtil.getStringNotNull(it.name)
            // The depot label is shown only for a non-blank name.
            if (it.oilDepotShowName.isNullOrBlank()) {
                city.visibility = View.GONE
            } else {
                city.visibility = View.VISIBLE
                city.text = it.oilDepotShowName
            }
            //商品图片
            loadLocalResPic2(context, it, findViewById<ImageView>(R.id.iv_img))
        }
        // Closing posts nothing, so the caller's quantity stays as it was.
        iv_close.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        var callBack = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including the setText calls made by the validators, so
            // purchaseNum follows the displayed text. Blank text yields 0.0, which the validators
            // then compare with minQuantity.
            override fun afterTextChanged(s: Editable?) {
                purchaseNum = findViewById<EditText>(R.id.quantity)?.text?.toString()
                    ?.takeIf { it.isNotBlank() }?.trim()?.toDouble() ?: 0.0
            }
        }
        // Confirm reads the field itself instead of relying on the watcher, then validates with
        // addSubtract false, so a valid quantity is posted and the dialog closes. Blank text does
        // nothing.
        tv_confirm.setOnClickListener {
            //采购数量的处理
            findViewById<EditText>(R.id.quantity)?.text?.toString()
                ?.takeIf { it.isNotBlank() }?.trim()?.let { result ->
                    purchaseNum = result.toDouble()
                    //特殊处理
                    if (unitStr == "t") {
                        // The unit check is case-sensitive, so only a lowercase "t" with type 2
                        // and a quantity from 34 to 49 inclusive shows this notice. Validation
                        // runs either way.
                        if (purchaseNum >= 34 && purchaseNum <= 49 && type == 2) {
                            toast("运费说明\n\n单车最大配送数量为33吨，超此购买数量将拆分为多车配送；非城市道路的计价会有变化。")
                        }
                    }
                    addSubtract = false
                    onWhichType()
                }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        minus.setOnClickListener {
            unitStr?.let {
                when (it.uppercase()) {
                    "T" -> {
                        // Building the BigDecimal from the decimal string keeps the step exact:
                        // 2.3 minus 1.0 gives 1.3, where plain Double arithmetic gives
                        // 1.2999999999999998.
                        purchaseNum = BigDecimal(purchaseNum.toString()).subtract(BigDecimal("1.0")).toDouble()
                    }
                    "L" -> {
                        // With any unit other than T or L, purchaseNum is unchanged, but it is
                        // still revalidated and written back.
                        purchaseNum -= 1000
                    }
                }
            }
            // Stepper changes are checked and written to the field but never posted; only confirm
            // submits.
            addSubtract = true
            onWhichType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        plus.setOnClickListener {
            unitStr?.let {
                when (it.uppercase()) {
                    "T" -> {
                        purchaseNum = BigDecimal(purchaseNum.toString()).add(BigDecimal("1.0")).toDouble()
                    }
                    "L" -> {
                        purchaseNum += 1000
                    }
                }
            }
            addSubtract = true
            onWhichType()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Added after the seeding above, so those initial setText calls did not reach it.
        quantity.addTextChangedListener(callBack)
        deposit_ratio_minus.setOnClickListener {
            // changeLockPrice puts a floor under this. With lockinPricePayRatio 10, a press at 10
            // gives 9, which is reset to 10 with a toast.
            lockPriceNum = BigDecimal(lockPriceNum.toString()).subtract(BigDecimal("1.0")).toInt()
            changeLockPrice()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        deposit_ratio_plus.setOnClickListener {
            // changeMaxLockPrice caps this at 99: a press at 99 gives 100, which is reset to 99
            // with a toast.
            lockPriceNum = BigDecimal(lockPriceNum.toString()).add(BigDecimal("1.0")).toInt()
            changeMaxLockPrice()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Checks typed lock counts on every edit. Above 99 resets to 99; zero or below resets to
        // the record's lockinPricePayRatio, read with !!, so the record must carry it; blank text
        // sets lockPriceNum to 0. Each reset calls setText, which re-enters this watcher with the
        // corrected text.
        deposit_ratio.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only blank text leaves this false at the end, because both reset branches return
                // early.
                var hasSetValue = false
                deposit_ratio?.text?.toString()?.takeIf { !it.isNullOrBlank() }?.let { innerVal ->
                    if (innerVal.trim().toDouble() > 99) {
                        lockPriceNum = 99
                        deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString("99")))
                        deposit_ratio.setSelection(deposit_ratio.text.length)
                        toast("锁价数量阈值不能大于99请重新输入。")
                        return
                    } else if (innerVal.trim().toDouble() <= 0.0) {
                        lockPriceNum = oilShopRecord?.lockinPricePayRatio!!
                        deposit_ratio?.setText(
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    oilShopRecord?.lockinPricePayRatio.toString()
                                )
                            )
                        )
                        deposit_ratio.setSelection(deposit_ratio.text.length)
                        toast("不能低于锁价数量阈值" + NumbersUtils.getRound2(StringUtil.getString(oilShopRecord?.lockinPricePayRatio.toString())) + "请重新输入。")
                        return
                    } else {
                        // Here only zero or below triggers the reset; the floor at
                        // lockinPricePayRatio comes from the stepper path in changeLockPrice.
                        lockPriceNum = innerVal.trim().toInt()
                        hasSetValue = true
                    }
                }
                if (!hasSetValue) {
                    lockPriceNum = 0
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }



    /**
     * Floor check for the minus button. A count below lockinPricePayRatio resets the field and
     * lockPriceNum to it with a toast; otherwise the new count is written out. It reads
     * lockinPricePayRatio with !!, so the record and that field must be present when minus is
     * pressed.
     */
    private fun changeLockPrice() {//只能大于等于
        if (lockPriceNum.toDouble() < oilShopRecord?.lockinPricePayRatio!!.toDouble()) {
            deposit_ratio?.setText(
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        oilShopRecord?.lockinPricePayRatio.toString()
                    )
                )
            )
            // The new text passes through the deposit_ratio watcher as well.
            deposit_ratio.setSelection(deposit_ratio?.text.toString().length)
            lockPriceNum = oilShopRecord?.lockinPricePayRatio!!
            toast("不能低于锁价数量阈值" + NumbersUtils.getRound2(StringUtil.getString(oilShopRecord?.lockinPricePayRatio.toString())) + "请重新输入。")
        } else {
            deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString(lockPriceNum.toString())))
            deposit_ratio.setSelection(deposit_ratio.text.length)
        }
    }

    //只能小于等于99
    private fun changeMaxLockPrice() {
        // Ceiling check for the plus button, the mirror of changeLockPrice with a fixed limit of
        // 99.
        if (lockPriceNum > 99) {
            deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString("99")))
            deposit_ratio.setSelection(deposit_ratio?.text.toString().length)
            lockPriceNum = 99
            toast("锁价数量阈值不能大于99请重新输入。")
        } else {
            deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString(lockPriceNum.toString())))
            deposit_ratio.setSelection(deposit_ratio.text.length)
        }
    }

    /**
     * With a coupon, its discountAmount and freeShippingFlag all present, freeShippingFlag false
     * goes to self and true goes to emailDelivery. The prefix depends on newCorpFlag: 0 gives "券后"
     * and 1 gives "首单", but only when isHaveCoupon is set and the unit is exactly "t"; otherwise
     * it is empty.
     */
    private fun setPrice(record: OilShopRecord) {
        // The elvis fallback runs whenever this chain yields null, not only for a missing coupon.
        // A null discountAmount, freeShippingFlag or newCorpFlag also ends there, because the
        // inner let then returns null. A newCorpFlag other than 0 or 1 yields Unit, so neither
        // path writes a price.
        record.coupon?.let { coupon ->
            coupon.discountAmount?.let { cAmount ->
                record.freeShippingFlag?.let { freeship ->
                    if (!freeship) {
                        // This branch reads newCorpFlag from oilShopRecord and the other branch
                        // from record; setData passes oilShopRecord itself, so both read the same
                        // object.
                        oilShopRecord?.newCorpFlag?.let { newCorpFlag ->
                            when (newCorpFlag) {//首单类型
                                0 -> {
                                    if (isHaveCoupon) {
                                        when (oilShopRecord?.unit) {
                                            "t" -> {
                                                self(
                                                    record,
                                                    "券后", cAmount
                                                )
                                            }
                                            else -> self(record, "", cAmount)
                                        }
                                    } else {
                                        self(record, "", cAmount)
                                    }
                                }
                                1 -> {
                                    if (isHaveCoupon) {
                                        when (oilShopRecord?.unit) {
                                            "t" -> {
                                                self(
                                                    record,
                                                    "首单", cAmount
                                                )
                                            }
                                            else -> self(record, "", cAmount)
                                        }
                                    } else {
                                        self(record, "", cAmount)
                                    }
                                }
                                else -> {}
                            }
                        }
                    } else {
                        record.newCorpFlag?.let { newCorpFlag ->
                            when (newCorpFlag) {//首单类型
                                0 -> {
                                    if (isHaveCoupon) {
                                        when (oilShopRecord?.unit) {
                                            "t" -> {
                                                emailDelivery(
                                                    record,
                                                    "券后", cAmount
                                                )
                                            }
                                            else -> emailDelivery(
                                                record,
                                                "", cAmount
                                            )
                                        }
                                    } else {
                                        emailDelivery(record, "", cAmount)
                                    }
                                }
                                1 -> {
                                    if (isHaveCoupon) {
                                        when (oilShopRecord?.unit) {
                                            "t" -> {
                                                emailDelivery(
                                                    record,
                                                    "首单", cAmount
                                                )
                                            }
                                            else -> emailDelivery(
                                                record,
                                                "", cAmount
                                            )
                                        }
                                    } else {
                                        emailDelivery(record, "", cAmount)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        } ?: run {
            // Without a usable coupon the labels show plain prices. Free shipping shows delivery
            // and pickup prices; otherwise they show the purchase price and a struck-through
            // market price. A missing price shows ￥0, and a null freeShippingFlag leaves both
            // labels untouched.
            record.freeShippingFlag?.let { freeship ->
                if (freeship) {
                    //配送价
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setText(
                        record.includingShippingPrice?.let { price ->
                            "配送价：￥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(
                                        price.toString()
                                    )
                                )
                            }" + "/${getUnitType(record.unit)}"
                        } ?: ("配送价：￥0" + "/${getUnitType(record.unit)}")
                    )
                    //自提
                    findViewById<TextView>(R.id.selfOrSalePriceTV).setText(
                        record.pickupSelfPrice?.let { price ->
                            "自提价：￥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(
                                        price.toString()
                                    )
                                )
                            }" + "/${getUnitType(record.unit)}"
                        } ?: ("自提价：￥0" + "/${getUnitType(record.unit)}")
                    )
                } else {
                    //采购价
                    findViewById<TextView>(R.id.selfOrSalePriceTV).setText(
                        record.salePrice?.let { price ->
                            "采购价：￥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(
                                        price
                                    )
                                )
                            }" + "/${getUnitType(record.unit)}"
                        } ?: ("采购价：￥0" + "/${getUnitType(record.unit)}")
                    )
                    //市场价
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setText(
                        record.marketPrice?.let { price ->
                            "市场价：￥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(
                                        price.toString()
                                    )
                                )
                            }" + "/${getUnitType(record.unit)}"
                        } ?: ("市场价：￥0" + "/${getUnitType(record.unit)}")
                    )
                    // The market price is drawn struck through, as in self.
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags =
                        Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
    }

    /**
     * 自提
     */
    private fun self(record: OilShopRecord, addText: String, cAmount: Number) {
        // The group order type shows the raw salePrice with no prefix. Any other type prepends
        // addText and, for unit "t" with isHaveCoupon, shows what NumbersUtils.subtract returns
        // for salePrice and the coupon amount.
        when (orderType) {
            "groupOrder_downPay" -> {
                //采购价
                findViewById<TextView>(R.id.selfOrSalePriceTV).setText(
                    record.salePrice?.let {
                        "采购价：￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it
                                )
                            )
                        }" + "/${getUnitType(record.unit)}"
                    } ?: ("采购价：￥0" + "/${getUnitType(record.unit)}")
                )
            }
            else -> {
                findViewById<TextView>(R.id.selfOrSalePriceTV).setText(
                    record.salePrice?.let {
                        addText + "采购价：￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (record.unit == "t" && isHaveCoupon) {
                                        NumbersUtils.subtract(it.toDouble(), cAmount.toDouble()).toString()
                                    } else {
                                        it
                                    }
                                )
                            )
                        }" + "/${getUnitType(record.unit)}"
                    } ?: (addText + "采购价：￥0" + "/${getUnitType(record.unit)}")
                )
            }
        }
        //市场价
        // The market price is never discounted.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setText(
            record.marketPrice?.let {
                "市场价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}" + "/${getUnitType(record.unit)}"
            } ?: ("市场价：￥0" + "/${getUnitType(record.unit)}")
        )
        // This runs after the when, so the market price is struck through in every order type.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * 配送
     */
    private fun emailDelivery(record: OilShopRecord, addText: String, cAmount: Number) {
        //配送价
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setText(
            record.includingShippingPrice?.let {
                // Here deliveryFreeOrMarketPriceTv holds the delivery price and selfOrSalePriceTV
                // the pickup price. Unlike self, the group order type still prepends addText, but
                // it skips the coupon subtraction; other types subtract the coupon amount for unit
                // "t" with isHaveCoupon.
                when (orderType) {
                    "groupOrder_downPay" -> {
                        addText + "配送价：￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        }"
                    }
                    else -> {
                        addText + "配送价：￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (record.unit == "t" && isHaveCoupon) {
                                        NumbersUtils.subtract(it.toDouble(), cAmount.toDouble()).toString()
                                    } else {
                                        it.toString()
                                    }
                                )
                            )
                        }"
                    }
                } + "/${getUnitType(record.unit)}"
            } ?: (addText + "配送价：￥0" + "/${getUnitType(record.unit)}")
        )
        //自提价
        findViewById<TextView>(R.id.selfOrSalePriceTV).setText(
            record.pickupSelfPrice?.let {
                // Same rule for the pickup price; the unit suffix is appended after the when, so
                // both order types get it.
                when (orderType) {
                    "groupOrder_downPay" -> {
                        addText + "自提价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}"
                    }
                    else -> {
                        addText + "自提价：￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (record.unit == "t" && isHaveCoupon) {
                                        NumbersUtils.subtract(it.toDouble(), cAmount.toDouble()).toString()
                                    } else {
                                        it.toString()
                                    }
                                )
                            )
                        }"
                    }
                } + "/${getUnitType(record.unit)}"
            } ?: (addText + "自提价" + "：￥0" + "/${getUnitType(record.unit)}")
        )
    }

    /**
     * The single entry into validation for confirm and both steppers.
     */
    private fun onWhichType() {
        when (orderType) {
            "groupOrder_downPay" -> {
                changeGroupPurchaseNum()
            }
            else -> {
                changePurchaseNum()
            }
        }
    }

    /**
     * Group orders enforce only the minimum, with no stock or maximum check. A negative or
     * below-minimum value resets to minQuantity with a toast and stops, even on confirm, so the
     * user has to confirm again.
     */
    private fun changeGroupPurchaseNum() {
        if (purchaseNum < 0) {
            quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
            quantity.setSelection(quantity?.text.toString().length)
            purchaseNum = minQuantity
            toast("最小购买量为${NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
            return
        }
        //已选数量不能小于起购
        if (purchaseNum < minQuantity) {
            quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
            quantity.setSelection(quantity?.text.toString().length)
            purchaseNum = minQuantity
            toast("最小购买量为${NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
            return
        }

        // Writes the value back in rounded form; the watcher then reloads purchaseNum from that
        // text.
        quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(purchaseNum.toString())))
        quantity.setSelection(quantity?.text.toString().length)

        if (addSubtract) {
            return
        }
        // The event carries the quantity and, when the lock row is shown, the lock count. A count
        // above 99 blocks posting and resets the lock field instead.
        var purchaseNumEvent = PurchaseNumEvent()
        purchaseNumEvent.setPurchaseNum(purchaseNum)
        if (oilShopRecord?.includeLockinPriceLable == 1) {
            purchaseNumEvent.setLockinPricePayRatio(lockPriceNum)
            if (lockPriceNum > 99) {
                toast("锁价数量阈值不能大于99请重新输入。")
                deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString("99")))
                deposit_ratio.setSelection(deposit_ratio?.text.toString().length)
                return
            }
        }
        // Posted before dismiss, so subscribers to this channel get the values while the dialog is
        // still open.
        LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
        dismiss()
    }

    /**
     * Regular orders are also capped by stock and by maxQuantity.
     */
    private fun changePurchaseNum() {
        // limit is the smaller of the two caps. When it is 0, or minQuantity exceeds it, the
        // method returns without touching the field or posting, so confirm does nothing; for
        // example saleableQuantity 0 with maxQuantity 50 gives limit 0.
        var limit = saleableQuantity.coerceAtMost(maxQuantity)
        if (limit == 0.0) {
            return
        }
        if (minQuantity > limit) {
            return
        }
        if (purchaseNum < 0) {
            quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
            quantity.setSelection(quantity?.text.toString().length)
            purchaseNum = minQuantity
            toast("最小购买量为${NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
            return
        }
        //已选数量不能小于起购
        if (purchaseNum < minQuantity) {
            quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString())))
            quantity.setSelection(quantity?.text.toString().length)
            purchaseNum = minQuantity
            toast("最小购买量为${NumbersUtils.getRound2(StringUtil.getString(minQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
            return
        }


        // When stock is at or below the per-order maximum, stock is the real cap. A value equal to
        // stock is accepted and posted. A larger value is pulled back to stock with a low-stock toast.
        if (saleableQuantity <= maxQuantity) {
            // 购买数量最大可填最大购买量和销售库存量中的小值
            if (saleableQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                // With saleableQuantity 30 and maxQuantity 50: 30 is posted here, 40 is pulled
                // back to 30 below, and 20 skips this block and is posted at the end. The
                // Double.MAX_VALUE bound keeps infinity and NaN out of these branches.
                if (saleableQuantity == purchaseNum) {
                    if (addSubtract) {
                        return
                    }
                    var purchaseNumEvent = PurchaseNumEvent()
                    purchaseNumEvent.setPurchaseNum(purchaseNum)
                    if (oilShopRecord?.includeLockinPriceLable == 1) {
                        purchaseNumEvent.setLockinPricePayRatio(lockPriceNum)
                        if (lockPriceNum > 99) {
                            toast("锁价数量阈值不能大于99请重新输入。")
                            deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString(purchaseNum.toString())))
                            deposit_ratio.setSelection(deposit_ratio?.text.toString().length)
                            return
                        }
                    }
                    LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
                    dismiss()
                    return
                }
                quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())))
                quantity.setSelection(quantity?.text.toString().length)
                purchaseNum = saleableQuantity
                toast("当前库存不足（剩余${NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}），请重新输入。")
                return
            } else if (maxQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())))
                quantity.setSelection(quantity?.text.toString().length)
                purchaseNum = maxQuantity
                toast("单笔采购量不能超过${NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
                return
            }
        } else if (saleableQuantity > maxQuantity) {
            // With saleableQuantity 100 and maxQuantity 50: 60 is reduced to 50 with a toast,
            // while 50 and 40 fall through and are posted at the end.
            if (maxQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                if (purchaseNum > maxQuantity) {
                    quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString())))
                    quantity.setSelection(quantity?.text.toString().length)
                    purchaseNum = maxQuantity
                    toast("单笔采购量不能超过${NumbersUtils.getRound2(StringUtil.getString(maxQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}，请重新输入。")
                    return
                }
            } else if (saleableQuantity <= purchaseNum && purchaseNum <= Double.MAX_VALUE) {
                //采购数量 大于库存数量
                if (saleableQuantity == purchaseNum) {//相等判断 不用提示
                    return
                }
                quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString())))
                quantity.setSelection(quantity?.text.toString().length)
                purchaseNum = saleableQuantity
                toast("当前库存不足（剩余${NumbersUtils.getRound2(StringUtil.getString(saleableQuantity.toString()))}${getUnitType(oilShopRecord?.unit)}），请重新输入。")
                return
            }
        }
        // Reached when the quantity is within both caps. The field is normalised and, for confirm
        // only, the event is posted and the dialog closed.
        quantity?.setText(NumbersUtils.getRound2(StringUtil.getString(purchaseNum.toString())))
        quantity.setSelection(quantity?.text.toString().length)
        if (addSubtract) {
            return
        }
        var purchaseNumEvent = PurchaseNumEvent()
        purchaseNumEvent.setPurchaseNum(purchaseNum)
        // Same lock-count handling as in the group path: the count rides along only for label 1,
        // and above 99 it blocks the post.
        if (oilShopRecord?.includeLockinPriceLable == 1) {
            purchaseNumEvent.setLockinPricePayRatio(lockPriceNum)
            if (lockPriceNum > 99) {
                toast("锁价数量阈值不能大于99请重新输入。")
                deposit_ratio?.setText(NumbersUtils.getRound2(StringUtil.getString("99")))
                deposit_ratio.setSelection(deposit_ratio?.text.toString().length)
                return
            }
        }
        LiveEventBus.get<Any>("refresh_purchase_num").post(purchaseNumEvent)
        dismiss()
    }

    /**
     * Sets isHaveCoupon, type and orderType before setPrice runs, because self and emailDelivery
     * read them. A limitTag of "0", blank or null hides the limit label; any other tag replaces
     * the text written in onCreate.
     */
    fun setData(limitTag: String?, orderType: String, isHaveCoupon: Boolean, type: Int) {
        this.isHaveCoupon = isHaveCoupon
        this.type = type
        limitTag?.takeIf { it.isNotBlank() }?.let {
            when (it) {
                "0" -> {
                    tv_limit_day?.visibility = View.GONE
                }
                else -> {
                    tv_limit_day?.setText(
                        this@OilDetailDialog.context.getString(
                            R.string.maxQuantityStr,
                            StringUtil.getString(it),
                            "吨"
                        )
                    )
                }
            }
        } ?: run {
            tv_limit_day?.visibility = View.GONE
        }
        this.orderType = orderType
        // Puts the cursor after the seeded quantity text.
        quantity.setSelection(quantity?.text.toString().length)
        oilShopRecord?.let { setPrice(it) }
    }
}
