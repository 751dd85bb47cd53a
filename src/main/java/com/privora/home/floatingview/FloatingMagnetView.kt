/*
 * Lets a floating view be dragged by the finger inside its parent and then glide to the left or
 * right side. A down records where the view and the finger were, reads the parent's size and stops
 * any glide. Each move sets x and y from those start points, with y kept below the status bar and
 * above the parent's bottom. The up starts MoveAnimator towards the nearer side and reports a
 * click to the listener when the press was short.
 */
package com.privora.home.floatingview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privora.base.utils.QMUIStatusBarHelper

/**
 * 可拖动的悬浮按钮：跟随手指移动，松手后吸附到最近的左右边缘，短按视为点击
 */
open class FloatingMagnetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Finger position in screen coordinates at the down; moves are measured from it rather than
     * from the previous move.
     */
    private var mOriginalRawX = 0f
    private var mOriginalRawY = 0f
    /**
     * View position at the down, to which the finger's travel is added.
     */
    private var mOriginalX = 0f
    private var mOriginalY = 0f
    private var mMagnetViewListener: MagnetViewListener? = null
    private var mLastTouchDownTime = 0L
    private val mMoveAnimator = MoveAnimator()
    /**
     * Parent width less this view's width, which is the largest x at which the view still fits.
     */
    private var mScreenWidth = 0
    private var mScreenHeight = 0
    private val mStatusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(context)

    init {
        isClickable = true
    }

    fun setMagnetViewListener(magnetViewListener: MagnetViewListener?) {
        mMagnetViewListener = magnetViewListener
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                changeOriginalTouchParams(event)
                updateSize()
                mMoveAnimator.stop()
            }
            MotionEvent.ACTION_MOVE -> updateViewPosition(event)
            MotionEvent.ACTION_UP -> {
                moveToEdge()
                // 按下到抬起不足阈值时间视为点击
                if (System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD) {
                    mMagnetViewListener?.onClick(this)
                }
            }
        }
        // Returning true keeps the following moves and the up coming to this view.
        return true
    }

    private fun updateViewPosition(event: MotionEvent) {
        x = mOriginalX + event.rawX - mOriginalRawX
        // 限制不可超出屏幕高度
        var desY = mOriginalY + event.rawY - mOriginalRawY
        if (desY < mStatusBarHeight) desY = mStatusBarHeight.toFloat()
        // mScreenHeight is the parent's height, so this keeps the view's bottom inside the parent.
        if (desY > mScreenHeight - height) desY = (mScreenHeight - height).toFloat()
        y = desY
    }

    private fun changeOriginalTouchParams(event: MotionEvent) {
        mOriginalX = x
        mOriginalY = y
        mOriginalRawX = event.rawX
        mOriginalRawY = event.rawY
        mLastTouchDownTime = System.currentTimeMillis()
    }

    private fun updateSize() {
        (parent as? ViewGroup)?.also {
            mScreenWidth = it.width - width
            mScreenHeight = it.height
        }
    }

    private fun moveToEdge() {
        // The side is chosen by comparing x with half the free width. With a free width of 600 px,
        // x 250 goes left to x 13 and x 350 goes right to x 587.
        val isLeft = x < mScreenWidth / 2
        val moveDistance = if (isLeft) MARGIN_EDGE.toFloat() else (mScreenWidth - MARGIN_EDGE).toFloat()
        // y is kept between 0 and the lowest place where the view fits.
        mMoveAnimator.start(moveDistance, y.coerceAtMost((mScreenHeight - height).toFloat()).coerceAtLeast(0f))
    }

    /**
     * 移除时通知监听
     */
    fun onRemove() {
        mMagnetViewListener?.onRemove(this)
    }

    private inner class MoveAnimator : Runnable {
        private val handler = Handler(Looper.getMainLooper())
        private var destinationX = 0f
        private var destinationY = 0f
        private var startingTime = 0L

        fun start(x: Float, y: Float) {
            destinationX = x
            destinationY = y
            startingTime = System.currentTimeMillis()
            handler.post(this)
        }

        override fun run() {
            // Stops when the root of the view's hierarchy has no parent, so a glide ends once the
            // view is no longer in an attached window.
            if (rootView == null || rootView.parent == null) return
            // Progress runs from 0 to 1 over 400 ms; each frame moves the view by that fraction of
            // the remaining distance, so the view eases in and lands exactly at progress 1.
            val progress = ((System.currentTimeMillis() - startingTime) / 400f).coerceAtMost(1f)
            x += (destinationX - x) * progress
            y += (destinationY - y) * progress
            if (progress < 1) handler.post(this)
        }

        fun stop() {
            handler.removeCallbacks(this)
        }
    }

    companion object {
        const val MARGIN_EDGE = 13
        private const val TOUCH_TIME_THRESHOLD = 150
    }
}
