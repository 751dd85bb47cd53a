/*
 * Tab strip driven by a ViewPager. setViewPager registers pageListener and builds one TextView tab
 * per adapter page. onPageScrolled stores the page position and fraction, scrolls the strip and
 * redraws, and onDraw uses those two values to place the underline between tabs. onPageSelected
 * and the style setters restyle the tabs by the pager's current item. The setters return this for
 * chaining and apply at once, while setExpand rebuilds all tabs.
 */
package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * Tab strip for a ViewPager: one tab per page title, an underline under the selected tab that
 * follows the scroll, and a tap on a tab selects its page. Text sizes are in sp, the indicator
 * height in px. With expand, the tabs share the strip's width equally.
 */
class SimpleViewpagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * The scroll view's only child; every tab goes in here.
     */
    private val tabsContainer = LinearLayout(context)
    private var viewPager: ViewPager? = null
    private var expand = false
    private var indicatorColor = Color.parseColor("#FE6501")
    /**
     * Underline height in pixels, drawn at the bottom of the strip.
     */
    private var indicatorHeight = 4
    private var tabTextSize = 15
    private var tabTextColor = Color.parseColor("#333333")
    private var selectedTabTextSize = 15
    private var selectedTabTextColor = Color.parseColor("#FE6501")
    /**
     * Horizontal padding, 12dp on each side of every tab.
     */
    private var tabPadding = (12 * resources.displayMetrics.density).toInt()
    /**
     * Last scroll state, with the page on the left and the fraction towards the next, read by
     * onDraw.
     */
    private var currentPosition = 0
    private var currentOffset = 0f
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower,
        // which lets weighted tabs in expand mode share the full width.
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // Needed for onDraw to run; a ViewGroup with no background skips its own drawing, and the
        // underline would not appear.
        setWillNotDraw(false)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        addView(tabsContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Initialised after the init block runs, so init must not use it.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position
            currentOffset = positionOffset
            scrollToTab(position, positionOffset)
            invalidate()
        }

        override fun onPageSelected(position: Int) {
            // Restyles by the pager's current item, so the selected tab's size and colour switch
            // when the page changes.
            updateTabStyles()
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    fun setIndicatorColor(color: Int): SimpleViewpagerIndicator {
        indicatorColor = color
        invalidate()
        return this
    }

    fun setIndicatorHeight(height: Int): SimpleViewpagerIndicator {
        indicatorHeight = height
        invalidate()
        return this
    }

    fun setTabTextSize(size: Int): SimpleViewpagerIndicator {
        tabTextSize = size
        updateTabStyles()
        return this
    }

    fun setTabTextColor(color: Int): SimpleViewpagerIndicator {
        tabTextColor = color
        updateTabStyles()
        return this
    }

    fun setSelectedTabTextSize(size: Int): SimpleViewpagerIndicator {
        selectedTabTextSize = size
        updateTabStyles()
        return this
    }

    fun setSelectedTabTextColor(color: Int): SimpleViewpagerIndicator {
        selectedTabTextColor = color
        updateTabStyles()
        return this
    }

    fun setExpand(expand: Boolean): SimpleViewpagerIndicator {
        this.expand = expand
        notifyDataSetChanged()
        return this
    }

    /**
     * Removing the same listener object from any earlier pager keeps the strip from following two
     * pagers.
     */
    fun setViewPager(viewPager: ViewPager) {
        this.viewPager?.removeOnPageChangeListener(pageListener)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        // Starts the underline under the current page with no offset until the first scroll
        // callback.
        currentPosition = viewPager.currentItem
        currentOffset = 0f
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    private fun notifyDataSetChanged() {
        // Does nothing without a pager or an adapter, so the adapter must be set before
        // setViewPager. Tabs are rebuilt only here, through setViewPager or setExpand, so a later
        // change to the adapter's pages is not shown until one of those runs.
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        tabsContainer.removeAllViews()
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setSingleLine()
            tab.setPadding(tabPadding, 0, tabPadding, 0)
            // Each tab captures its own index; setting currentItem starts the pager's scroll
            // callbacks, which move the underline.
            tab.setOnClickListener { pager.currentItem = i }
            // Expand uses width 0 with weight 1, so three tabs on a 360px strip get 120px each;
            // otherwise each tab wraps its text.
            val params = if (expand) LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            tabsContainer.addView(tab, params)
        }
        updateTabStyles()
        invalidate()
    }

    private fun updateTabStyles() {
        // Uses the pager's current item and not currentPosition, which during a scroll is the page
        // on the left.
        val selected = viewPager?.currentItem ?: 0
        for (i in 0 until tabsContainer.childCount) {
            // Every child is a TextView, since notifyDataSetChanged adds nothing else.
            val tab = tabsContainer.getChildAt(i) as TextView
            if (i == selected) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTabTextSize.toFloat())
                tab.setTextColor(selectedTabTextColor)
            } else {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize.toFloat())
                tab.setTextColor(tabTextColor)
            }
        }
    }

    private fun scrollToTab(position: Int, offset: Float) {
        val tab: View = tabsContainer.getChildAt(position) ?: return
        // Centres the tab, moved by the scroll fraction. Example: left 300, width 100, strip 400
        // and offset 0 give 300 - 150 = 150, so the tab sits in the middle.
        val x = tab.left + (tab.width * offset).toInt() - (width - tab.width) / 2
        scrollTo(x, 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn in content coordinates, so the underline scrolls with the tabs; nothing is drawn
        // before any tab exists.
        val tab = tabsContainer.getChildAt(currentPosition) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        // Between two pages the underline slides from one tab towards the next.
        val next = tabsContainer.getChildAt(currentPosition + 1)
        if (currentOffset > 0f && next != null) {
            // Example: at offset 0.5, with this tab's left at 0 and the next tab's left at 120,
            // the underline's left edge is at 60.
            left += (next.left - left) * currentOffset
            right += (next.right - right) * currentOffset
        }
        indicatorPaint.color = indicatorColor
        canvas.drawRect(left, (height - indicatorHeight).toFloat(), right, height.toFloat(), indicatorPaint)
    }
}
