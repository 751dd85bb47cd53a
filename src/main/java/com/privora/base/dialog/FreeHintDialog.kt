/*
 * Shows a hint dialog that the back key and outside touches cannot close; its confirm button is
 * relabeled in code and dismisses the dialog before recording the click.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FreeHintDialog(context: Context) :
        Dialog(context, R.style.dialog_style) {
    private var mContext: Context? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_free_hint)
        // The label set here replaces any text the layout gives this button.
        findViewById<TextView>(R.id.comfirm).text = "我知道了"
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun show() {
        super.show()
    }
}
