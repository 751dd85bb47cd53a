/*
 * Modal dialog that appears after a successful bid and offers two actions. Each button first
 * dismisses the dialog and then runs its own callback, methodL or methodR. Back and outside
 * touches are disabled, so one of the two buttons must be chosen.
 */
package com.privora.auction.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.auction.R

class SuccBiddingDialog(
    context: Context,
    methodL: () -> Unit,
    methodR: () -> Unit
) :
    Dialog(context, R.style.dialog_style) {

    private var mContext: Activity? = null

    init {
        init(context, methodL, methodR)
    }

    private fun init(context: Context, methodL: () -> Unit, methodR: () -> Unit) {
        // The cast throws if the context passed in is not an Activity.
        mContext = context as Activity?
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.offer_success_dialog)
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // screen starts after this dialog has closed.
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
            methodL()
        }
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            dismiss()
            methodR()
        }
    }

}
