// Stand-in for HighlightPro (com.hyy.highlightpro), not served by Maven Central: a guide overlay added over the
// activity's window. It dims everything except a hole around the highlighted view, shows the step's tips layout next
// to it, moves to the next step on a tap and removes itself (calling the dismiss callback) after the last one.
package com.hyy.highlightpro

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter

class HighlightPro private constructor(private val activity: Activity) {
    private val steps = ArrayList<() -> HighlightParameter>()
    private var backgroundColor = Color.parseColor("#80000000")
    private var interceptBack = false
    private var dismissCallback: (() -> Unit)? = null
    private var overlay: Overlay? = null

    /** Adds one guide step; the parameter is built when the step is shown. */
    fun setHighlightParameter(parameter: () -> HighlightParameter): HighlightPro = apply { steps.add(parameter) }

    fun setBackgroundColor(color: Int): HighlightPro = apply { backgroundColor = color }

    fun setOnDismissCallback(callback: () -> Unit): HighlightPro = apply { dismissCallback = callback }

    /** When true, the back key does nothing while the guide is shown. */
    fun interceptBackPressed(intercept: Boolean): HighlightPro = apply { interceptBack = intercept }

    fun show() {
        if (overlay != null || steps.isEmpty()) return
        val view = Overlay()
        overlay = view
        (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.showStep(0)
        if (interceptBack) view.requestFocus()
    }

    fun dismiss() {
        val view = overlay ?: return
        overlay = null
        (view.parent as? ViewGroup)?.removeView(view)
        dismissCallback?.invoke()
    }

    private inner class Overlay : FrameLayout(activity) {
        private var step = 0
        private var param: HighlightParameter? = null
        private var tips: View? = null
        private val hole = RectF()

        init {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            setOnClickListener { if (step + 1 < steps.size) showStep(step + 1) else dismiss() }
            setOnKeyListener { _, keyCode, _ -> interceptBack && keyCode == KeyEvent.KEYCODE_BACK }
        }

        fun showStep(index: Int) {
            step = index
            val p = steps[index]()
            param = p
            tips?.let { removeView(it) }
            tips = if (p.tipsViewId != 0) LayoutInflater.from(activity).inflate(p.tipsViewId, this, false) else null
            tips?.let { addView(it) }
            requestLayout()
            invalidate()
        }

        private fun updateHole(): Boolean {
            val p = param ?: return false
            val target = activity.findViewById<View>(p.highlightViewId) ?: return false
            val at = IntArray(2)
            val me = IntArray(2)
            target.getLocationInWindow(at)
            getLocationInWindow(me)
            val left = (at[0] - me[0]).toFloat()
            val top = (at[1] - me[1]).toFloat()
            hole.set(
                left - p.horizontalPadding, top - p.verticalPadding,
                left + target.width + p.horizontalPadding, top + target.height + p.verticalPadding
            )
            return true
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            val p = param ?: return
            val t = tips ?: return
            if (!updateHole()) return
            // Only two placements are read here. Without TopToBottomOfHighlight the tips' top sits
            // at the hole's top, and without EndToEndOfHighlight their left edge sits at the
            // hole's left, clamped into the overlay. Only topMarginOffset shifts them. The library
            // has more constraints, such as bottom-to-top or start-to-end of the highlight, and
            // margins on every side, none of which this stub offers.
            val y = if (Constraints.TopToBottomOfHighlight in p.constraints) hole.bottom + p.marginOffset.topMarginOffset else hole.top
            val x = (if (Constraints.EndToEndOfHighlight in p.constraints) hole.right - t.measuredWidth else hole.left).coerceIn(0f, maxOf(0f, (width - t.measuredWidth).toFloat()))
            t.layout(x.toInt(), y.toInt(), x.toInt() + t.measuredWidth, y.toInt() + t.measuredHeight)
        }

        override fun dispatchDraw(canvas: Canvas) {
            val save = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawColor(backgroundColor)
            if (updateHole()) param?.shape?.draw(canvas, hole)
            canvas.restoreToCount(save)
            super.dispatchDraw(canvas)
        }
    }

    companion object {
        fun with(activity: Activity): HighlightPro = HighlightPro(activity)
    }
}
