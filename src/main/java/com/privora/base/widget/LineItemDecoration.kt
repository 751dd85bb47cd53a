/*
 * Draws divider lines between RecyclerView items for grid, staggered grid and linear layouts.
 * getItemOffsets reserves space for each line, and onDrawOver then paints the drawable into that
 * space after the items are drawn. Both methods pick their path by layout manager type in the same
 * order. With overlap on, no space is reserved and each line is instead shifted back inside the
 * item by one divider size. The padding settings only shorten the ends of each line, and the
 * padding type chooses which ends.
 */
package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.privora.base.R

/**
 * 分割线
 */
class LineItemDecoration : RecyclerView.ItemDecoration {
    /**
     * A source-only marker for the padding-type ints. The companion values are what paddingStart
     * and paddingEnd compare mPaddingType against.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LineItemPaddingType {
        companion object {
            /**
             * 上下、或左右两端留空
             */
            var PADDING_BOTH = 0

            /**
             * 上或左留空
             */
            var PADDING_START = 1

            /**
             * 下或右留空
             */
            var PADDING_END = 2
        }
    }

    /** item 两边留空的位置  */
    @LineItemPaddingType
    private var mPaddingType = LineItemPaddingType.PADDING_BOTH
    /** 分隔线的 Drawable  */
    private var mDivider: Drawable? = null
    /** 分隔线的宽度或高度  */
    private var mDividerSize = 0
    /** item 两边留边  */
    private var mPadding = 0
    /**
     * 分隔线是否与 item 重叠（不留偏移位）
     */
    private var isOverlap = false

    /**
     * 带内边距的
     *
     * @param context
     * @param divider
     * @param dividerSize
     * @param padding
     */
    @JvmOverloads
    constructor(context: Context, divider: Drawable?, dividerSize: Int, padding: Int = 0) {
        // A null drawable falls back to the line_divider resource.
        mDivider = divider ?: ContextCompat.getDrawable(context, R.drawable.line_divider)
        val metrics = context.resources.displayMetrics
        // A size of zero or less becomes half a dp, truncated: density 3 gives 1.5 + 0.5 = 2 px,
        // and density 2 gives 1 + 0.5 = 1 px.
        mDividerSize = if (dividerSize <= 0) {
            (metrics.density * 0.5f + 0.5).toInt()
        } else {
            dividerSize
        }
        mPadding = padding
        isOverlap = false
    }

    /**
     * 没有内边距的
     *
     * @param context
     * @param dividerSize 宽度或高度大小
     */
    constructor(context: Context, dividerSize: Int = 0) : this(context, R.drawable.line_divider, dividerSize)

    /**
     * 没有内边距的
     *
     * @param context
     * @param dividerRes  背景
     * @param dividerSize 宽度或高度大小
     */
    constructor(context: Context, @DrawableRes dividerRes: Int, dividerSize: Int) : this(
        context,
        ContextCompat.getDrawable(context, dividerRes),
        dividerSize
    )

    /**
     * 设置 item 两边留边
     *
     * @param padding
     * @return
     */
    fun setPadding(padding: Int): LineItemDecoration {
        // Returns this so calls can be chained; the new padding is applied the next time dividers
        // are drawn.
        mPadding = padding
        return this
    }

    /**
     * item 两边留空留在哪边
     *
     * @param paddingType [LineItemPaddingType]
     * @return
     */
    fun setPaddingType(@LineItemPaddingType paddingType: Int): LineItemDecoration {
        // Any int is accepted. A value that is neither PADDING_START nor PADDING_END shortens both
        // ends, the same as PADDING_BOTH.
        mPaddingType = paddingType
        return this
    }

    /**
     * 设置可否重合
     */
    fun setOverlap(overlap: Boolean): LineItemDecoration {
        // This flag changes both steps: true reserves no space in getItemOffsets and makes the
        // draw methods place lines inside the item edges.
        isOverlap = overlap
        return this
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call sets outRect to zero, so a layout manager that matches no branch below
        // gets no offsets.
        super.getItemOffsets(outRect, view, parent, state)
        val manager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it must be tested before the linear
        // branch. The staggered branch passes the span index, and the grid branch passes the
        // adapter position, which setGridItemOffsets reduces modulo spanCount.
        if (manager is StaggeredGridLayoutManager) {
            //瀑布流布局
            setGridItemOffsets(
                outRect,
                manager.spanCount,
                (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
            )
        } else if (manager is GridLayoutManager) {
            //网格布局
            setGridItemOffsets(
                outRect,
                manager.spanCount,
                parent.getChildAdapterPosition(view)
            )
        } else if (manager is LinearLayoutManager) {
            //线性布局
            setLinearItemOffsets(outRect, manager.orientation)
        }
    }

    /**
     * 网格布局留出分隔位的偏移
     *
     * @param outRect
     * @param spanCount
     * @param childPosition
     */
    private fun setGridItemOffsets(outRect: Rect, spanCount: Int, childPosition: Int) {
        // This local copy shadows the field, so overlap can set it to zero without changing the
        // stored size.
        var mDividerSize = mDividerSize
        // With overlap on, both offsets become 0. The indexed assignments below call
        // Rect.set(left, top, right, bottom): outRect[0, 0, 0] = n reserves n at the bottom only,
        // and outRect[0, 0, n] = n reserves n at the right and the bottom.
        if (isOverlap) mDividerSize = 0
        // The last column is found from childPosition (span index for staggered grids): with 3 spans, positions 2, 5 and 8 get no
        // right offset. NO_POSITION (-1) also passes this test.
        if ((childPosition + 1) % spanCount == 0) {
            //item仅靠底部最后一列留偏移位
            outRect[0, 0, 0] = mDividerSize
        } else {
            //item靠底部和右列留偏移位
            outRect[0, 0, mDividerSize] = mDividerSize
        }
    }

    /**
     * 线性布局留出分隔位的偏移
     *
     * @param outRect
     * @param orientation
     */
    private fun setLinearItemOffsets(outRect: Rect, orientation: Int) {
        // This is the same shadowing and overlap rule as in setGridItemOffsets.
        var mDividerSize = mDividerSize
        if (isOverlap) mDividerSize = 0
        // Vertical lists reserve space below each item and horizontal lists reserve it to the
        // right; the last item gets this space too.
        if (orientation == OrientationHelper.VERTICAL) {
            //纵向布局 staggerType : StaggeredGridLayoutManager#VERTICAL
            //item底留出偏移位
            outRect[0, 0, 0] = mDividerSize
        } else {
            //横向布局 staggerType : StaggeredGridLayoutManager#HORIZONTAL
            //item右留出偏移位
            outRect[0, 0, mDividerSize] = 0
        }
    }

    /**
     * 绘制分隔线
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The lines are drawn after the items so they sit above item content, which matters when
        // overlap places them inside the items.
        val manager = parent.layoutManager
        if (manager is StaggeredGridLayoutManager) {
            drawGridDivider(c, parent, manager.spanCount)
        } else if (manager is GridLayoutManager) {
            drawGridDivider(c, parent, manager.spanCount)
        } else if (manager is LinearLayoutManager) {
            drawLinearDivider(c, parent, manager)
        }
    }

    /**
     * 上或左两边留边
     *
     * @return
     */
    private val paddingStart: Int
        /**
         * Zero only for PADDING_END, so both PADDING_BOTH and PADDING_START shorten the start of
         * each line.
         */
        private get() = if (mPaddingType == LineItemPaddingType.PADDING_END) 0 else mPadding

    /**
     * 下或右两边留边
     *
     * @return
     */
    private val paddingEnd: Int
        /**
         * Zero only for PADDING_START, so both PADDING_BOTH and PADDING_END shorten the end of
         * each line.
         */
        private get() = if (mPaddingType == LineItemPaddingType.PADDING_START) 0 else mPadding

    /**
     * 绘制网格布局的分隔线
     *
     * @param spanCount 跨距
     */
    private fun drawGridDivider(c: Canvas, parent: RecyclerView, spanCount: Int) {
        // With overlap on, every line is moved back by one divider size so it lies inside the
        // item, because no gap was reserved; otherwise the shift is 0.
        val mDividerSizeTmp = if (isOverlap) mDividerSize else 0
        val start = paddingStart
        val end = paddingEnd
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            //横向
            var left = child.left + params.leftMargin + start
            // The horizontal line under each child spans the child's width within its margins,
            // shortened by start and end. With overlap on, its right end also stops one divider
            // size short.
            var right = child.right - params.rightMargin - end - mDividerSizeTmp
            var bottom = child.bottom + params.bottomMargin - mDividerSizeTmp
            // The names are swapped: bottom holds the line's upper edge and top its lower edge,
            // which matches the setBounds call that follows.
            var top = bottom + mDividerSize
            mDivider?.setBounds(left, bottom, right, top)
            mDivider?.draw(c)
            // The vertical line is skipped for every spanCount-th child, counting by i among the
            // attached children, so that child gets no line on its right.
            if ((i + 1) % spanCount == 0) {
                continue
            }
            //竖向
            left = child.right + params.rightMargin - mDividerSizeTmp
            // The vertical line is one divider size wide and sits to the right of the child, with
            // its top and bottom shortened by start and end.
            right = left + mDividerSize
            top = child.top + params.topMargin + start
            bottom = child.bottom - params.bottomMargin - end - mDividerSizeTmp
            mDivider?.setBounds(left, top, right, bottom)
            mDivider?.draw(c)
        }
    }

    /**
     * 绘制线性布局的分隔线
     */
    private fun drawLinearDivider(c: Canvas, parent: RecyclerView, manager: LinearLayoutManager) {
        // Applies the same overlap shift as drawGridDivider.
        val mDecorDividerSize = if (isOverlap) mDividerSize else 0
        val start = paddingStart
        val end = paddingEnd
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            var left: Int
            var top: Int
            var right: Int
            var bottom: Int
            if (manager.orientation == RecyclerView.VERTICAL) {
                //纵向线性布局：item的底边绘制分隔线
                left = parent.paddingLeft + start
                // Lines in a vertical list run across the parent's padded width rather than the
                // child's, so child left and right margins do not affect them.
                right = parent.width - parent.paddingRight - end
                top = child.bottom + params.bottomMargin - mDecorDividerSize
                // For example, with size 2, a child bottom at 100, a bottom margin of 0 and no
                // overlap, the line covers 100 to 102, which is exactly the space getItemOffsets
                // reserved.
                bottom = top + mDividerSize
            } else {
                //横向线性布局：item的右边绘制分隔线
                left = child.right + params.rightMargin - mDecorDividerSize
                right = left + mDividerSize
                top = parent.paddingTop + start
                // Lines in a horizontal list run from the parent's top padding to the child's
                // bottom, shortened by start and end.
                bottom = child.bottom - params.bottomMargin - end
            }
            mDivider?.setBounds(left, top, right, bottom)
            mDivider?.draw(c)
        }
    }
}
