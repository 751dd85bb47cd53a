/*
 * Notice dialog that neither the back key nor a touch outside can close, so the user must tap the
 * confirm button to dismiss it.
 */
package com.privora.auction.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.auction.R

class MarginFreeDialog(context: Context): Dialog(context, R.style.dialog_style) {

    private var mContext: Context? = null

    init {
        init(context)
    }

    /**
     * Runs from the init block, so the content view and the button label are set as soon as the
     * dialog is constructed.
     */
    private fun init(context: Context) {
        mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_free_margin)
        findViewById<TextView>(R.id.comfirm).text = "我知道了"
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }
}
