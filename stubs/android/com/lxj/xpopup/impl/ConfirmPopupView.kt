// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: centred confirm dialog built in code
// (title, message, cancel and confirm buttons) that reports the pressed button to its listeners.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.util.XPopupUtils

class ConfirmPopupView(context: Context) : CenterPopupView(context) {
    val titleTextView = TextView(context)
    val contentTextView = TextView(context)
    val cancelTextView = TextView(context)
    val confirmTextView = TextView(context)

    internal var confirmListener: OnConfirmListener? = null
    internal var cancelListener: OnCancelListener? = null

    init {
        val dp = resources.displayMetrics.density
        val pad = (20 * dp).toInt()

        titleTextView.textSize = 18f
        titleTextView.typeface = Typeface.DEFAULT_BOLD
        titleTextView.setTextColor(Color.BLACK)
        titleTextView.gravity = Gravity.CENTER
        contentTextView.textSize = 15f
        contentTextView.setTextColor(Color.DKGRAY)
        contentTextView.gravity = Gravity.CENTER
        contentTextView.setPadding(0, pad / 2, 0, pad)

        cancelTextView.textSize = 16f
        cancelTextView.setTextColor(Color.GRAY)
        confirmTextView.textSize = 16f
        confirmTextView.setTextColor(XPopup.confirmColor)
        for (button in listOf(cancelTextView, confirmTextView)) {
            button.setPadding(pad, pad / 2, pad / 2, pad / 2)
        }
        cancelTextView.setOnClickListener {
            cancelListener?.onCancel()
            if (popupOptions.autoDismiss) dismiss()
        }
        confirmTextView.setOnClickListener {
            confirmListener?.onConfirm()
            if (popupOptions.autoDismiss) dismiss()
        }

        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        buttons.addView(cancelTextView)
        buttons.addView(confirmTextView)

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad / 2, pad / 2)
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 12 * dp
        }
        root.addView(titleTextView)
        root.addView(contentTextView)
        root.addView(buttons)
        popupContentView.addView(
            root,
            LayoutParams((XPopupUtils.getAppWidth(context) * 0.8f).toInt(), LayoutParams.WRAP_CONTENT)
        )
    }

    internal fun setTexts(
        title: CharSequence?,
        content: CharSequence?,
        cancelText: CharSequence?,
        confirmText: CharSequence?,
        hideCancel: Boolean
    ) {
        titleTextView.text = title
        titleTextView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentTextView.text = content
        cancelTextView.text = if (cancelText.isNullOrEmpty()) "取消" else cancelText
        confirmTextView.text = if (confirmText.isNullOrEmpty()) "确定" else confirmText
        cancelTextView.visibility = if (hideCancel) View.GONE else View.VISIBLE
    }
}
