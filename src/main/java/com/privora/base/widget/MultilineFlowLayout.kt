/*
 * Flows child views into wrapped rows. onMeasure walks the visible children and wraps greedily to
 * find the needed size, and onLayout walks them again with the same fit test to place them. Item
 * views come in through setAllViews, which also wires each tap to the listener with its index.
 * GONE children take no room and do not start a line.
 */
package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 多行流式布局: lays its item views out left to right and starts a new line when the next one
 * does not fit. Spaces are in dp. A tap on an item reports its position and view. T is the type
 * of the data the item views stand for.
 */
class MultilineFlowLayout<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Receives the item's index in the list given to setAllViews and the tapped view.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    private val density = resources.displayMetrics.density
    /**
     * Both gaps are stored in pixels; the default is 10dp.
     */
    private var horizontalSpace = (10 * density).toInt()
    private var verticalSpace = (10 * density).toInt()
    /**
     * Read at tap time, so a listener set after setAllViews still receives clicks.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Takes dp and converts it to pixels, then asks for a new layout so the wrapping is redone.
     */
    fun setHorizontalSpace(space: Int) {
        horizontalSpace = (space * density).toInt()
        requestLayout()
    }

    /**
     * Replaces the items with the given views, in order.
     */
    fun setAllViews(views: List<View>) {
        clearViews()
        // Each click lambda captures its own index, so positions match the list's order even when
        // items are later hidden.
        views.forEachIndexed { index, view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.setOnClickListener { onItemClickListener?.onItemClick(index, it) }
            addView(view)
        }
    }

    fun clearViews() {
        removeAllViews()
    }

    /**
     * Views added without params, as setAllViews does, get wrap-content size.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // With an UNSPECIFIED width there is no limit to wrap against, so all children stay on one
        // line.
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        val maxLine = widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // The first child of a line never wraps, so a child wider than the line still gets a
            // line of its own. Example: a 100px line, 10px gaps and three 40px children give 40,
            // then 90, then 140 > 100, so the third starts line two.
            if (lineWidth > 0 && !unbounded && lineWidth + horizontalSpace + w > maxLine) {
                height += lineHeight + verticalSpace
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += if (lineWidth > 0) horizontalSpace + w else w
            lineHeight = maxOf(lineHeight, h)
            usedWidth = maxOf(usedWidth, lineWidth)
        }
        height += lineHeight
        // An EXACTLY width is kept as given; otherwise the widest line plus padding is requested,
        // then resolveSize fits it to the parent's limit.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) widthSize
        else usedWidth + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            // x already includes the gap after the previous child, so this equals the measure test
            // lineWidth + gap + w > maxLine whenever the laid-out width equals the measured width.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight + verticalSpace
                lineHeight = 0
            }
            child.layout(x, y, x + w, y + h)
            x += w + horizontalSpace
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
