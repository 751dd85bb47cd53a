/*
 * Shows a non-cancelable two-button dialog. Either button first dismisses it and then runs its own
 * callback: left for cancel_action, right for finish_action.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.privora.base.R

/**
 *  贸易后跳转信用借点
 */
class OrderDialog(
    context: Context,
    methodLeft: () -> Unit,
    methodRight: () -> Unit
) : Dialog(context, R.style.dialog_style) {

    init {
        init(context, methodLeft, methodRight)
    }

    private var mContext: Context? = null


    private fun  init(context: Context, methodLeft: () -> Unit, methodRight: () -> Unit) {
        this.mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_jump_to_credit)
        // Back presses and outside touches are disabled, so these two buttons are the only ways to
        // close the dialog.
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
            methodLeft()
        }
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            dismiss()
            methodRight()
        }
    }

}
