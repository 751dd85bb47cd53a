/*
 * Shows a non-cancellable two-button prompt: the cancel button only closes it, and the finish
 * button closes it and then runs the methodRight callback.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R

class ReviewQualificationDialog(
    context: Context,
    methodLeft: () -> Unit, methodRight: () -> Unit
) :
    Dialog(context, R.style.dialog_style) {
    private var mContext: Context? = null

    init {
        init(context, methodLeft, methodRight)
    }

    private fun init(context: Context, methodLeft: () -> Unit, methodRight: () -> Unit) {
        mContext = context//获取传参上下文
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_review_qualifition)
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            // Dismissing first means the methodRight callback runs with this dialog already
            // closed.
            dismiss()
            methodRight()
        }
    }

}
