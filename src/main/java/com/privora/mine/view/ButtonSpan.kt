/*
 * Defines a clickable text span drawn in a resource color without an underline; taps go to an
 * optional listener and are then reported to the analytics click tracker.
 */
package com.privora.mine.view

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privora.mine.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ButtonSpan @JvmOverloads constructor(
    private val context: Context,
    var onClickListener: View.OnClickListener?,
    private val colorId: Int = R.color.color_999999
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(colorId)
        ds.isUnderlineText = false//去掉下划线
    }

    override fun onClick(widget: View) {
        // A null listener skips straight to tracking, so taps are still recorded.
        onClickListener?.onClick(widget)
        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }
}
