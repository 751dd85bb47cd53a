package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 阴影布局: holds its children on a rounded card with a soft shadow around it and an optional
 * stroke. A plain colour set as the view's background in a layout becomes the card colour
 * (white otherwise); the shadow takes its width inside the view's padding.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val cornerRadius = 4 * density
    private val shadowLimit = (3 * density).toInt()
    private val shadowColor = Color.parseColor("#1A000000")
    private val strokeWidth = 1 * density
    private var layoutBackground = Color.WHITE
    private var strokeColor = Color.TRANSPARENT
    private val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val cardRect = RectF()

    init {
        setWillNotDraw(false)
        (background as? ColorDrawable)?.let {
            layoutBackground = it.color
            background = null
        }
        setPadding(
            paddingLeft + shadowLimit, paddingTop + shadowLimit,
            paddingRight + shadowLimit, paddingBottom + shadowLimit
        )
    }

    /**
     * 设置卡片背景色
     */
    fun setLayoutBackground(color: Int) {
        layoutBackground = color
        invalidate()
    }

    /**
     * 设置边框颜色; transparent draws no stroke.
     */
    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        cardRect.set(
            shadowLimit.toFloat(), shadowLimit.toFloat(),
            (width - shadowLimit).toFloat(), (height - shadowLimit).toFloat()
        )
        if (cardRect.isEmpty) return
        cardPaint.color = layoutBackground
        cardPaint.setShadowLayer(shadowLimit * 2f / 3, 0f, shadowLimit / 3f, shadowColor)
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint)
        if (Color.alpha(strokeColor) != 0) {
            strokePaint.color = strokeColor
            strokePaint.strokeWidth = strokeWidth
            cardRect.inset(strokeWidth / 2, strokeWidth / 2)
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, strokePaint)
        }
    }
}
