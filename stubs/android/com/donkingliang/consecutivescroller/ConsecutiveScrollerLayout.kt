// Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), not served by Maven Central: a vertical
// scroll container whose children are stacked in one column and scroll as a whole; children with
// app:layout_isSticky="true" stick to the top (plus stickyOffset) while scrolled past, and the sticky listener is told
// when the stuck child changes.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

class ConsecutiveScrollerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {

    fun interface OnStickyChangeListener {
        fun onStickyChange(oldStickyView: View?, newStickyView: View?)
    }

    /** Layout params made from a child's XML attributes; isSticky comes from layout_isSticky. */
    class LayoutParams(context: Context, attrs: AttributeSet?) : FrameLayout.LayoutParams(context, attrs) {
        var isSticky = false

        init {
            if (attrs != null) {
                for (i in 0 until attrs.attributeCount) {
                    if (attrs.getAttributeName(i) == "layout_isSticky") isSticky = attrs.getAttributeBooleanValue(i, false)
                }
            }
        }
    }

    /**
     * Unlike the ConsecutiveScroller library, whose layout holds and lays out its children itself,
     * this stub puts them in one inner vertical LinearLayout, so childCount and getChildAt on this
     * view see only that column.
     */
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var stickyListener: OnStickyChangeListener? = null
    private var currentSticky: View? = null
    private val stickyViews = HashSet<View>()

    var stickyOffset = 0
        set(value) {
            field = value
            updateSticky()
        }

    init {
        super.addView(column, -1, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setOnStickyChangeListener(listener: OnStickyChangeListener?) {
        stickyListener = listener
    }

    override fun addView(child: View) = column.addView(child)
    override fun addView(child: View, index: Int) = column.addView(child, index)
    override fun addView(child: View, params: ViewGroup.LayoutParams) = addView(child, -1, params)
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child === column) {
            super.addView(child, index, params)
            return
        }
        if ((params as? LayoutParams)?.isSticky == true) stickyViews.add(child)
        val columnParams = when (params) {
            is LinearLayout.LayoutParams -> params
            is FrameLayout.LayoutParams -> LinearLayout.LayoutParams(params).apply { gravity = params.gravity }
            is ViewGroup.MarginLayoutParams -> LinearLayout.LayoutParams(params)
            else -> LinearLayout.LayoutParams(params)
        }
        column.addView(child, index, columnParams)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams = LayoutParams(context, attrs)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateSticky()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateSticky()
    }

    private fun updateSticky() {
        val stickies = (0 until column.childCount).map { column.getChildAt(it) }
            .filter { it.visibility != View.GONE && it in stickyViews }
        val line = scrollY + stickyOffset
        val stuck = if (scrollY > 0) stickies.lastOrNull { it.top <= line } else null
        for ((i, view) in stickies.withIndex()) {
            if (view === stuck) {
                val next = stickies.getOrNull(i + 1)
                val top = if (next != null) minOf(line, next.top - view.height) else line
                view.translationY = (maxOf(view.top, top) - view.top).toFloat()
                view.translationZ = 1f
            } else {
                view.translationY = 0f
                view.translationZ = 0f
            }
        }
        if (stuck !== currentSticky) {
            val old = currentSticky
            currentSticky = stuck
            stickyListener?.onStickyChange(old, stuck)
        }
    }
}
