/*
 * Builds a dialog that can't be cancelled, shows an optional message, and opens
 * InvoiceRiseActivity on confirm. All setup runs from the constructor, so the dialog is ready as
 * soon as it is built.
 */
package com.privora.mine.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.utils.start
import com.privora.mine.R
import com.privora.mine.activity.InvoiceRiseActivity

class RiseInvoiceDialog(context: Context, text: String?) : Dialog(context, R.style.dialog_style) {
    private lateinit var mContext: Activity

    init {
        init(context, text)
    }

    private fun init(context: Context, textStr: String?) {
        // The cast throws ClassCastException if the context is not an Activity.
        mContext = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.rise_invoice_dialog)
        // ifBlank turns blank text into null, so null or blank text keeps the layout's own
        // subtitle.
        textStr?.ifBlank { null }?.let {
            findViewById<TextView>(R.id.subTitle).text = it
        }
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            InvoiceRiseActivity::class.java.start(context)
            dismiss()
        }
    }
}
