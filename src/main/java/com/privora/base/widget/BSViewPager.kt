/*
 * Lets swiping be switched off. When canSlide is false, the touch and intercept handlers return
 * false so no swipe is consumed, and setCurrentItem(item) animates only while swiping is allowed.
 */
package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class BSViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var canSlide = true

    /**
     * 是否可以滑动切换item
     */
    fun setCanSlide(canSlide: Boolean) {
        this.canSlide = canSlide
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (canSlide) super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (canSlide) super.onInterceptTouchEvent(event) else false
    }

    override fun setCurrentItem(item: Int) {
        // canSlide doubles as the smoothScroll flag, so with swiping off the page jumps without
        // animation.
        super.setCurrentItem(item, canSlide)
    }

}
