/*
 * Draws divider lines between RecyclerView items and reserves room for them. The thicknesses hH
 * and vW come from the theme's listDivider drawable or from setDivider, and both onDraw and
 * getItemOffsets read them. getItemOffsets leaves a gap of hH below an item and vW to its right,
 * and onDraw paints the drawables into those gaps around each attached child. For a linear list,
 * onDraw zeroes the thickness of the unused axis, which also changes the offsets on later layouts.
 */
package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecycleViewDivider(context: Context) : RecyclerView.ItemDecoration(){
    /**
     * Thickness in pixels of the horizontal lines under items, used as the bottom offset.
     */
    var hH: Int=0
    /**
     * Width in pixels of the vertical lines right of items, used as the right offset.
     */
    var vW: Int=0
    private var hDivider: Drawable? = null
    private var vDivider: Drawable? = null
    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in source order.
     */
    private val ATTRS = intArrayOf(android.R.attr.listDivider)

    init {
        val array = context.obtainStyledAttributes(ATTRS)
        hDivider = array.getDrawable(0)
        vDivider = hDivider
        // The theme must supply a listDivider drawable, or the non-null assertion throws here.
        // Both sizes start from the drawable's intrinsic height.
        hH = hDivider!!.intrinsicHeight
        vW = vDivider!!.intrinsicHeight

        array.recycle()
    }

    /**
     * @param divider 繪製的drawable
     * @param h　繪製drawble的高
     */
    fun setDivider(divider: Drawable, h: Int) {
        hDivider = divider
        vDivider = divider
        // A positive h overrides both thicknesses, so one value sizes both axes. Zero or a
        // negative h falls back to the drawable's own height.
        if (h > 0) {
            hH = h
            vW = h
        } else {
            hH = divider.intrinsicHeight
            vW = vDivider!!.intrinsicHeight
        }
    }

    /**
     * 水平和垂直方向的分割線
     * @param hDivider 繪製水平橫線的drawable
     * @param vDivider 繪製垂直分割線的分割線
     */
    fun setDivider(hDivider: Drawable, vDivider: Drawable) {
        this.hDivider = hDivider
        this.vDivider = vDivider
        hH = hDivider.intrinsicHeight
        // Unlike the single-drawable overload, the vertical size here is the drawable's intrinsic
        // width.
        vW = vDivider.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager

        // GridLayoutManager extends LinearLayoutManager, so it is excluded here and handled by the
        // grid branch. Any other layout manager draws nothing.
        if (layoutManager is LinearLayoutManager &&
                layoutManager !is GridLayoutManager) {
            if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.HORIZONTAL) {
                // The zeroing persists in the field, so getItemOffsets also stops reserving bottom
                // space, and no horizontal line can be drawn later.
                hH = 0
                drawVertical(c, parent)
            } else if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.VERTICAL) {
                vW = 0
                drawHorizontal(c, parent)
            }
        } else if (layoutManager is GridLayoutManager ||
                layoutManager is StaggeredGridLayoutManager) {
            drawHorizontal(c, parent)
            drawVertical(c, parent)
        }
    }

    /**
     * 獲取列的數量
     * @return  列的數量
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // Returns -1 for layout managers without spans. getItemOffsets calls this only for a
        // GridLayoutManager.
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = (layoutManager as GridLayoutManager).spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = (layoutManager as StaggeredGridLayoutManager).spanCount
        }
        return spanCount
    }

    /**
     * 繪製水平分割線
     */
    fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left - params.leftMargin
            // Extends past the item by vW, so in a grid the horizontal line also covers the
            // crossing with the vertical line. For example, right 100, margin 0 and vW 4 give a
            // line ending at 104.
            val right = child.right + params.rightMargin + vW
            val top = child.bottom + params.bottomMargin
            val bottom = top + hH

            hDivider!!.setBounds(left, top, right, bottom)
            hDivider!!.draw(c)
        }
    }

    /**
     * 繪製垂直分割線
     */
    fun drawVertical(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top - params.topMargin
            val bottom = child.bottom + params.bottomMargin
            // Starts at the outer edge of the right margin, matching the vW offset that
            // getItemOffsets reserves there.
            val left = child.right + params.rightMargin
            val right = left + vW

            vDivider!!.setBounds(left, top, right, bottom)
            vDivider!!.draw(c)
        }
    }

    /**
     * @param isVertical 多列表的時候，true(垂直滾動)，false(水平滾動)
     * @param pos      列的位置
     * @param spanCount 列的總數
     * @param childCount 總數
     */
    private fun isLastColumCalculate(isVertical: Boolean = true, pos: Int, spanCount: Int, childCount: Int): Boolean {
        var childCount = childCount
        if (isVertical) {
            // With spanCount 3, positions 2, 5 and 8 are the last in their span group. A spanCount
            // of 0 would throw here too.
            if ((pos + 1) % spanCount == 0) {
                return true
            }
        } else {
            // The count is rounded down to whole spans, or one full span less when it divides
            // evenly. 10 items with spanCount 3 give 9, so only pos 9 matches. spanCount must not be 0.
            val remainder = childCount % spanCount
            childCount = childCount - (if (remainder == 0) spanCount else remainder)
            if (pos >= childCount)
            // 如果是最後一列，則不需要繪製右邊
                return true
        }
        return false
    }

    /**
     * 是否是最後一列
     */
    private fun isLastColum(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val orientation = layoutManager.orientation
        // A vertical grid takes the modulo branch, so this finds the last item of each row.
        return isLastColumCalculate(orientation == LinearLayoutManager.VERTICAL, pos, spanCount,
                childCount)
    }

    /**
     * 是否是最後一行
     */
    private fun isLastRaw(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        val layoutManager = parent.layoutManager as GridLayoutManager
        val orientation = layoutManager.orientation
        // Passing the opposite flag reuses the same calculation for rows. In a vertical grid the
        // count branch marks the items of the final span group.
        return isLastColumCalculate(orientation == LinearLayoutManager.HORIZONTAL, pos, spanCount,
                childCount)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val pos = parent.getChildLayoutPosition(view)
        if (layoutManager is LinearLayoutManager &&
                layoutManager !is GridLayoutManager) {
            // The last adapter item gets no gap, so no space is left after the final line. The
            // adapter must be set, or the assertion throws.
            if (parent.adapter!!.itemCount == pos + 1) {
                outRect.set(0, 0, 0, 0)
            } else {
                if ((layoutManager as LinearLayoutManager).orientation == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, 0, 0, hH)
                } else {
                    outRect.set(0, 0, vW, 0)
                }
            }
        } else if (layoutManager is GridLayoutManager) {
            val spanCount = getSpanCount(parent)
            // Example: a vertical grid with spanCount 3 and 10 items. Position 2 is a last column,
            // so it gets only a bottom gap. Position 9 is in the last row, so it gets only a right
            // gap. Position 4 gets both.
            if (isLastColum(parent, pos, spanCount, parent.adapter!!.itemCount)) {
                outRect.set(0, 0, 0, hH)
            } else if (isLastRaw(parent, pos, getSpanCount(parent), parent.adapter!!.itemCount)) {
                outRect.set(0, 0, vW, 0)
            } else {
                outRect.set(0, 0, vW, hH)
            }

        } else if (layoutManager is StaggeredGridLayoutManager) {
            // Staggered grids get both gaps on every item, with no edge checks.
            outRect.set(0, 0, vW, hH)
        }
    }
}
