/*
 * An attachable bubble popup with a transparent bubble background, offering a confirm button and a
 * close button. Confirm only calls confirmListener and leaves the popup open; close dismisses the
 * popup first and then calls cancelListener. showBubble and hideBubble toggle the root layout,
 * which is bound in onCreate, so both do nothing before creation.
 */
package com.privora.base.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.privora.base.R
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class BubblePopup constructor(mContext: Context) : BubbleAttachPopupView(mContext) {
    private var rootBubble: RelativeLayout? = null
    override fun getImplLayoutId(): Int {
        return R.layout.bubble_layout
    }

    /**
     * Assign these before the buttons are tapped; a listener left null is skipped.
     */
    var confirmListener: OnConfirmListener? = null
    var cancelListener: OnCancelListener? = null

    override fun onCreate() {
        super.onCreate()
        setBubbleBgColor(ContextCompat.getColor(context, R.color.transparent))
        val tvBtn = findViewById<TextView>(R.id.tvBtn)
        val tvClose = findViewById<TextView>(R.id.tvClose)
        rootBubble = findViewById<RelativeLayout>(R.id.root_bubble)
        tvBtn.setOnClickListener {
            if (confirmListener != null) {
                confirmListener!!.onConfirm()
            }
        }
        tvClose.setOnClickListener {
            dismiss()
            if (cancelListener != null) {
                cancelListener!!.onCancel()
            }
        }
    }

    fun showBubble() {
        rootBubble?.visibility = View.VISIBLE
    }

    fun hideBubble() {
        rootBubble?.visibility = View.GONE
    }
}
