/*
 * Shows a dialog that can't be cancelled and reports a payment problem, with repay and acknowledge
 * buttons. Repay runs the caller's method and then dismisses, while acknowledge only dismisses.
 * When orderNo is non-null, the top line is shown and the content becomes HTML with the order
 * number inside a font color tag.
 */
package com.privora.mine.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.privora.mine.R

class TipErrorDialog(context: Context, isPick: Boolean, orderNo: String?, method: () -> Unit) :
    Dialog(context, R.style.dialog_style) {
    private lateinit var mContext: Activity

    init {
        init(context, isPick, orderNo, method)
    }

    private fun init(context: Context, isPick: Boolean, orderNo: String?, method: () -> Unit) {
        // The cast throws ClassCastException if the context is not an Activity.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.tip_error_dialog)
        findViewById<TextView>(R.id.tv_repay).text = "重新支付"
        findViewById<TextView>(R.id.comfirm).text = "我知道了"
        // A null orderNo leaves the top line and content as the layout defines them.
        orderNo?.let {
            findViewById<TextView>(R.id.tv_top_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_top_content).text = "当前选择的采购单 "
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("<font color='#FF100D'>$it </font> ，您已提交一笔订单支付信息到企业网银，若订单付款异常或失败，可重新发起支付")
        }
        findViewById<TextView>(R.id.tv_repay).setOnClickListener {
            // method runs before dismiss, so it executes while the dialog is still showing.
            method.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            dismiss()
        }
    }
}
