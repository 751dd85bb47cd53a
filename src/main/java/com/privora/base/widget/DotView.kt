package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

/**
 * 小红点: a red dot drawn over the top-right corner of a target view, moved offsetX dp to the
 * right and offsetY dp down from that corner. It sits in the overlay of the target's parent, so
 * the page layout is left as it is, and it follows the target when that is laid out again.
 */
class DotView(context: Context, private val offsetX: Int = 0, private val offsetY: Int = 0) : View(context) {

    private val density = resources.displayMetrics.density
    private val dotSize = (8 * density).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3B30") }
    private val relayout = OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> place(v) }

    /**
     * Setting a view moves the dot onto it; null takes it away.
     */
    var targetView: View? = null
        set(value) {
            field?.let { detach(it) }
            field = value
            value?.let { attach(it) }
        }

    /**
     * Takes the dot off the given target.
     */
    fun remove(target: View) {
        detach(target)
        if (targetView === target) targetView = null
    }

    private fun attach(target: View) {
        val parent = target.parent as? ViewGroup ?: return
        parent.overlay.add(this)
        target.addOnLayoutChangeListener(relayout)
        place(target)
    }

    private fun detach(target: View) {
        target.removeOnLayoutChangeListener(relayout)
        (target.parent as? ViewGroup)?.overlay?.remove(this)
    }

    private fun place(target: View) {
        visibility = target.visibility
        val right = target.right + (offsetX * density).toInt()
        val top = target.top + (offsetY * density).toInt()
        measure(MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY))
        layout(right - dotSize, top, right, top + dotSize)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
