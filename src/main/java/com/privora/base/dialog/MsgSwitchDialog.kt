/*
 * A modal dialog that back presses and outside taps cannot close. Each of its two buttons closes
 * the dialog first and then runs the callback passed for it.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R

class MsgSwitchDialog(
    context: Context,
    methodLeft: () -> Unit,
    methodRight: () -> Unit,
) : Dialog(context, R.style.dialog_style) {

    private var mContext: Context? = null
    private fun init(context: Context,
                     methodLeft: () -> Unit,
                     methodRight: () -> Unit) {
        mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_switch_msg)

        // finish_action runs methodLeft and cancel_action runs methodRight, each after dismiss.
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            dismiss()
            methodLeft()
        }
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
            methodRight()
        }
    }

    init {
        init(context, methodLeft, methodRight)
    }
}
