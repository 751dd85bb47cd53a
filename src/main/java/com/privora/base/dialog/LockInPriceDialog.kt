/*
 * Everything is built in the constructor. The unit is read once, the four quantities go through
 * quantity(), and the three amounts go through getMoney. The only button dismisses the dialog and
 * then reports the click to Sensors analytics.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.privora.base.http.PriceLockOrder
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 锁价明细: the quantities and amounts of one price-lock order, split into the down payment and
 * the final payment (尾款), quantities rounded to two places with the order's unit. A missing
 * quantity counts as 0. Only the button closes it.
 */
class LockInPriceDialog(context: Context, data: PriceLockOrder) : Dialog(context, R.style.dialog_style) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_lock_in_price)
        val unit = getUnitType(data.unit)
        findViewById<TextView>(R.id.tv_lock_order_code).text = StringUtil.getStringNotNull(data.lockinOrderId)
        findViewById<TextView>(R.id.tv_lock_quantity).text = quantity(data.priceLockinQuantity) + unit
        findViewById<TextView>(R.id.tv_down_pay_quantity).text = quantity(data.downPayQuantity) + unit
        // Amounts are not defaulted: a null amount reaches getMoney as null, unlike the
        // quantities.
        findViewById<TextView>(R.id.tv_down_pay_amount).text = "¥" + NumbersUtils.getMoney(data.downPayAmount?.toString())
        findViewById<TextView>(R.id.tv_final_pay_quantity).text = quantity(data.finalPayQuantity) + unit
        findViewById<TextView>(R.id.tv_final_unpay_quantity).text = quantity(data.finalUnpayQuantity) + unit
        findViewById<TextView>(R.id.tv_final_pay_amount).text = "¥" + NumbersUtils.getMoney(data.finalPayAmount?.toString())
        findViewById<TextView>(R.id.tv_final_unpay_amount).text = "¥" + NumbersUtils.getMoney(data.finalUnpayAmount?.toString())
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun quantity(value: Number?): String {
        // The value becomes text before rounding. For example, 12.5 becomes "12.5" and goes to
        // getRound2, while a null value becomes "0".
        return "${NumbersUtils.getRound2(StringUtil.getString((value ?: 0).toString()))}"
    }
}
