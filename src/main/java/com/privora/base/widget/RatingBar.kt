/*
 * Draws five stars sized from the view's current bounds. onMeasure asks for 14dp stars with 4dp
 * gaps, while onDraw and touch handling recompute the star size from the actual width and height
 * through starSize. Each draw rebuilds one star path, paints every star empty, then clips to the
 * filled share and paints over it. Touches call setStar, which clamps the score and redraws.
 */
package com.privora.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

/**
 * 星级评分: five stars, filled up to the score (a part star for a fraction, e.g. 3.5 fills three
 * and a half). While clickable, a touch sets the score to the star touched.
 */
class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val starCount = 5
    /**
     * Gap between stars in pixels.
     */
    private val starGap = 4 * resources.displayMetrics.density
    private val defaultStarSize = 14 * resources.displayMetrics.density
    /**
     * Current score, always within 0..5 because setStar clamps it.
     */
    private var star = 0f
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF6600") }
    private val starPath = Path()

    init {
        isClickable = true
    }

    /**
     * Score from 0 to 5; values outside are clamped.
     */
    fun setStar(star: Float) {
        this.star = star.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With density 2, stars of 28px and gaps of 8px ask for 5*28 + 4*8 = 172px plus padding.
        val w = (defaultStarSize * starCount + starGap * (starCount - 1)).toInt() + paddingLeft + paddingRight
        val h = defaultStarSize.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    /**
     * Takes the smaller of the two limits so all five stars and their gaps fit both ways; the
     * result can be zero or negative in a small view, which onDraw and onTouchEvent check.
     */
    private fun starSize(): Float {
        val byHeight = (height - paddingTop - paddingBottom).toFloat()
        val byWidth = (width - paddingLeft - paddingRight - starGap * (starCount - 1)) / starCount
        return minOf(byHeight, byWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = starSize()
        if (size <= 0) return
        buildStar(size)
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (size + starGap)
            canvas.save()
            canvas.translate(left, paddingTop.toFloat())
            canvas.drawPath(starPath, emptyPaint)
            // The part of this star covered by the score, 0 to 1.
            val part = (star - i).coerceIn(0f, 1f)
            if (part > 0f) {
                // The clip is in the star's translated frame, so it covers the left share of this
                // star only; restore removes it before the next star.
                canvas.clipRect(0f, 0f, size * part, size)
                canvas.drawPath(starPath, fillPaint)
            }
            canvas.restore()
        }
    }

    /**
     * Five-pointed star inside a size x size square, point up.
     */
    private fun buildStar(size: Float) {
        starPath.reset()
        val cx = size / 2
        val cy = size / 2
        val outer = size / 2
        // The inner corners sit at 0.4 of the outer radius.
        val inner = outer * 0.4f
        // Ten points alternate outer and inner, 36 degrees apart, starting at -90 degrees so the
        // first point is at the top.
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + k * 36.0)
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false when not clickable leaves the touch to other views.
        if (!isClickable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val size = starSize()
                // ceil counts a partly covered star as whole. With 28px stars and 8px gaps, x = 40
                // past the padding gives 40/36 = 1.11, so 2 stars; a touch left of the padding
                // gives a value of zero or less, which setStar clamps to 0.
                if (size > 0) setStar(ceil((event.x - paddingLeft) / (size + starGap)))
                return true
            }
            // ACTION_UP calls performClick, so click listeners and accessibility see the tap.
            MotionEvent.ACTION_UP -> performClick()
        }
        return super.onTouchEvent(event)
    }
}
