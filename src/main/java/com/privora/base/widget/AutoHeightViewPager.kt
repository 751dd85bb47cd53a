package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose height wraps the page shown now; call requestLayout after a page switch to fit
 * the new page.
 */
class AutoHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childWidthSpec = MeasureSpec.makeMeasureSpec(
            measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY
        )
        // The shown page is the child laid out at the current item's offset. Before the first
        // layout no child has its place yet, and the tallest page is taken.
        val pageLeft = paddingLeft + currentItem * (measuredWidth - paddingLeft - paddingRight + pageMargin)
        var current = 0
        var tallest = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child.visibility == View.GONE || (child.layoutParams as LayoutParams).isDecor) continue
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            tallest = maxOf(tallest, child.measuredHeight)
            if (child.left == pageLeft) current = maxOf(current, child.measuredHeight)
        }
        val height = (if (current > 0) current else tallest) + paddingTop + paddingBottom
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
