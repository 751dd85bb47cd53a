/*
 * Bottom sheet that explains the bidding rules. Its only live value is a duration, shown in hours,
 * which BidPriceDialog passes in through setData each time the sheet is opened.
 */
package com.privora.auction.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privora.auction.R
import com.privora.base.utils.StringUtil
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class BiddingRulesDialog(
    context: Context
) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_bidding_rules_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(time: String?) {
        // A null time still yields text, through getStringNotNull, with the hours suffix appended.
        findViewById<TextView>(R.id.tv_time).text =
            StringUtil.getStringNotNull(time) + "小时"
    }
}
