package com.privora.order.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.order.R

/**
 * context must be an Activity. Back and outside taps are disabled, so confirm is the only way to
 * close.
 */
class RefreshCostsDialog(context: Context, method: () -> Unit) :
    Dialog(context, R.style.dialog_style) {

    private var mContext: Activity? = null

    init {
        init(context, method)
    }


    private fun init(context: Context, method: () -> Unit) {
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.refresh_costs_dialog)
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            // Here method runs before the dialog is dismissed.
            method()
            dismiss()
        }
    }
}
