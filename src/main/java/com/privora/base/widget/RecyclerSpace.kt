package com.privora.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView间距装饰类: a gap of space px between items. In a list the gap goes between rows
 * (or columns of a horizontal list); in a grid between rows and between columns, the columns
 * keeping equal widths. includeEdge also puts the gap before the first and after the last
 * row/column. left and right are extra insets on the outer sides of the items.
 */
open class RecyclerSpace private constructor(
    private val left: Int,
    private val right: Int,
    private val space: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    @JvmOverloads
    constructor(space: Int, includeEdge: Boolean = false) : this(0, 0, space, includeEdge)

    constructor(left: Int, right: Int, space: Int) : this(left, right, space, false)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = state.itemCount - 1
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = manager.spanCount
                val lookup = manager.spanSizeLookup
                val column = lookup.getSpanIndex(position, spanCount)
                val spanSize = lookup.getSpanSize(position)
                val row = lookup.getSpanGroupIndex(position, spanCount)
                val lastRow = lookup.getSpanGroupIndex(last, spanCount)
                // Each column gives up the same share of the gaps, e.g. 3 columns and 9px give
                // 0/6, 3/3 and 6/0 px on the left/right without edges.
                val before: Int
                val after: Int
                if (includeEdge) {
                    before = space - column * space / spanCount
                    after = (column + spanSize) * space / spanCount
                } else {
                    before = column * space / spanCount
                    after = space - (column + spanSize) * space / spanCount
                }
                val top = if (row > 0 || includeEdge) space else 0
                val bottom = if (includeEdge && row == lastRow) space else 0
                if (manager.orientation == RecyclerView.VERTICAL) {
                    outRect.set(before, top, after, bottom)
                    if (column == 0) outRect.left += left
                    if (column + spanSize >= spanCount) outRect.right += right
                } else {
                    outRect.set(top, before, bottom, after)
                }
            }
            is LinearLayoutManager -> {
                val start = if (position > 0 || includeEdge) space else 0
                val end = if (includeEdge && position == last) space else 0
                if (manager.orientation == RecyclerView.VERTICAL) {
                    outRect.set(left, start, right, end)
                } else {
                    outRect.set(start, 0, end, 0)
                }
            }
            else -> outRect.set(left, if (position > 0 || includeEdge) space else 0, right, 0)
        }
    }
}
