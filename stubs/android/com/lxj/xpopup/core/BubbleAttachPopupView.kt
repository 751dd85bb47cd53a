// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: popup shown in a coloured bubble just below its anchor view.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup

abstract class BubbleAttachPopupView(context: Context) : BasePopupView(context) {
    private val bubble = GradientDrawable().apply {
        setColor(Color.WHITE)
        cornerRadius = 8 * context.resources.displayMetrics.density
    }

    init {
        popupContentView.background = bubble
    }

    fun setBubbleBgColor(color: Int) {
        bubble.setColor(color)
    }

    internal override fun arrange(host: ViewGroup, overlay: LayoutParams, content: LayoutParams) {
        val anchor = anchorRect(host)
        if (anchor == null) {
            content.gravity = Gravity.CENTER
            return
        }
        content.gravity = Gravity.TOP or Gravity.START
        content.leftMargin = anchor.left
        content.topMargin = anchor.bottom
    }
}
