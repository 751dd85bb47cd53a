// Stand-in for HighlightPro (com.hyy.highlightpro), not served by Maven Central: a rounded-rectangle highlight hole.
package com.hyy.highlightpro.shape

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

class RectShape(private val rx: Float, private val ry: Float, private val blurRadius: Float) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        if (blurRadius > 0f) maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
    }

    /** Clears the shape out of what is already drawn on the canvas. */
    fun draw(canvas: Canvas, rect: RectF) {
        canvas.drawRoundRect(rect, rx, ry, paint)
    }
}
