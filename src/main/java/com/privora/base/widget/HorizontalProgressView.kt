/*
 * Draws a rounded horizontal progress bar with a centred percentage label. onMeasure fixes mWidth,
 * mHeight and mRound. onDraw then paints in three passes: the track fill and outline, the progress
 * fill sized from mProcess, and the text from mProcessText. The four paints are built in init;
 * resetPaint rebuilds three of them, and the String form of setProgress recolours them in place.
 * The bar value and the label are stored separately, so the bar and the text can show different
 * values.
 */
package com.privora.base.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.privora.base.R

/**
 *
 * 横向进度条
 *
 */
class HorizontalProgressView : View {
    /**
     * Set only in onMeasure and read by every draw pass, so the drawing geometry is only
     * meaningful after the first measure.
     */
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Half the measured height, used as both corner radii so each end of the track and the bar is
     * a full semicircle.
     */
    private var mRound = 0
    private var mPaintRoundRect: Paint? = null
    private var mPaintBg: Paint? = null
    private var mPaint: Paint? = null
    private var mPaintText: Paint? = null

    //进度条与 View 内边框的 Padding
    private var mPadding = 5

    //进度条画笔的宽度
    private var mStrokeWidth = 1

    //进度文本的大小
    private var mTextSize = 10

    //进度条动画执行时间
    private var mDuration: Long = 3500

    //进度条
    private var mProcess = 0

    //显示的进度文本
    private var mProcessText = "0"

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Each paint has one role: mPaintRoundRect strokes the outline, mPaintBg fills the track,
     * mPaint fills the progress and mPaintText draws the label. mStrokeWidth and mTextSize are
     * copied in here, so later setter calls do not change paints that already exist.
     */
    private fun init() {
        mPaintRoundRect = Paint()
        mPaintRoundRect!!.color = resources.getColor(R.color.color_FF6600)
        mPaintRoundRect!!.isAntiAlias = true
        mPaintRoundRect!!.style = Paint.Style.STROKE
        mPaintRoundRect!!.strokeWidth = mStrokeWidth.toFloat()

        mPaintBg = Paint()
        mPaintBg!!.color = resources.getColor(R.color.color_FFF8F6)
        mPaintBg!!.isAntiAlias = true
        mPaintBg!!.style = Paint.Style.FILL
        mPaintBg!!.strokeWidth = mStrokeWidth.toFloat()

        mPaint = Paint()
        mPaint!!.color = resources.getColor(R.color.color_FB5710)
        mPaint!!.style = Paint.Style.FILL_AND_STROKE
        mPaint!!.isAntiAlias = true
        mPaint!!.strokeWidth = mStrokeWidth.toFloat()

        mPaintText = Paint()
        mPaintText!!.isAntiAlias = true
        mPaintText!!.style = Paint.Style.FILL
        mPaintText!!.color = resources.getColor(R.color.color_682508)
        // The size is converted from sp, so the label follows the user's font scale.
        mPaintText!!.textSize = sp2px(mTextSize)
    }

    /**
     * Switches to a grey look. The outline paint becomes a grey fill that covers the track fill
     * drawn before it, mPaintBg is left as it was, and progress returns to 0, so no bar is drawn
     * and the label reads 0%. The String form of setProgress switches the outline back to an
     * orange stroke.
     */
    fun resetPaint() {
        mPaintRoundRect = Paint()
        mPaintRoundRect!!.color = resources.getColor(R.color.color_DCDCDC)
        mPaintRoundRect!!.isAntiAlias = true
        mPaintRoundRect!!.style = Paint.Style.FILL
        mPaintRoundRect!!.strokeWidth = mStrokeWidth.toFloat()

        mPaint = Paint()
        mPaint!!.color = resources.getColor(R.color.color_FB5710)
        mPaint!!.style = Paint.Style.FILL_AND_STROKE
        mPaint!!.isAntiAlias = true
        mPaint!!.strokeWidth = mStrokeWidth.toFloat()

        mPaintText = Paint()
        mPaintText!!.isAntiAlias = true
        mPaintText!!.style = Paint.Style.FILL
        mPaintText!!.color = resources.getColor(R.color.color_682508)
        mPaintText!!.textSize = sp2px(mTextSize)
        mProcess = 0
        mProcessText = "0"
        //重新绘制
        invalidate()
    }

    /**
     * 设置进度条与 View 内边框的 Padding
     */
    fun setPadding(padding: Int) {
        // The value is only stored and no repaint is requested. The next draw uses it as the inset
        // for both the track and the bar.
        this.mPadding = padding
    }

    fun setStrokeWidth(strokeWidth: Int) {
        // drawProcess uses this value for the bar inset on the next draw, but the paints keep the
        // stroke width they were built with.
        this.mStrokeWidth = strokeWidth
    }

    /**
     * 设置进度文本的大小
     */
    fun setTextSize(textSize: Int) {
        // This value is read only when init or resetPaint builds a new text paint.
        mTextSize = textSize
    }

    /**
     * 设置进度条动画执行时间
     */
    fun setDuration(duration: Long) {
        // This value is read when start creates its animator, so it must be set before start to
        // take effect.
        mDuration = duration
    }

    /**
     * 设置进度条
     * @param process  取值：0-100 的一个 int 数值
     */
    fun setProgress(process: Int) {
        // Above 100, drawProcess draws a full bar; at 0 it draws no bar.
        mProcess = process
        mProcessText = process.toString()
        //重新绘制
        invalidate()
    }

    /**
     * 设置进度条
     * @param process  取值：0-100 的一个 String 数值，包括小数
     */
    fun setProgress(process: String?) {
        // Null or blank input leaves every field unchanged and requests no redraw.
        if (process.isNullOrBlank()) return
        // Restores the normal colours and the outlined stroke, undoing the grey look set by
        // resetPaint, before taking the value.
        mPaintBg?.color = resources.getColor(R.color.color_FFF8F6)
        mPaintRoundRect?.color = resources.getColor(R.color.color_FF6600)
        mPaintRoundRect?.style = Paint.Style.STROKE
        mPaint?.color = resources.getColor(R.color.color_FB5710)
        // The bar uses the whole-number part while the label keeps the text as given. For example,
        // "12.5" gives mProcess 12 and the label 12.5%, and a non-numeric string draws no bar but
        // still shows that string with %.
        mProcess = (process.toFloatOrNull() ?: 0f).toInt()
        mProcessText = process.toString()
        //重新绘制
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // EXACTLY and AT_MOST both take the offered width, so under wrap_content the bar fills the
        // available space; UNSPECIFIED gives 0.
        mWidth =
            if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) widthSpecSize else 0
        // Only an exact height is kept; any other mode falls back to the 20dp default.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSpecSize = defaultHeight()
        }
        mHeight = heightSpecSize
        mRound = mHeight / 2
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawProcess(canvas)
        updateText(canvas)
    }

    //绘制进度条的背景
    private fun drawBackground(canvas: Canvas) {
        // The track is inset by mPadding on every side. For example, a 300×60 view with padding 5
        // gives a track from (5,5) to (295,55).
        val rectF = RectF(
            mPadding.toFloat(), mPadding.toFloat(), (mWidth - mPadding).toFloat(), (mHeight
                    - mPadding).toFloat()
        )
        // The fill is drawn first and the outline on top, so the border stays visible over the
        // track colour.
        mPaintBg?.let {
            canvas.drawRoundRect(rectF, mRound.toFloat(), mRound.toFloat(), it)
        }
        mPaintRoundRect?.let {
            canvas.drawRoundRect(rectF, mRound.toFloat(), mRound.toFloat(), it)
        }
    }

    //绘制进度特效
    private fun drawProcess(canvas: Canvas) {
        if (mProcess == 0) return
        // Values above 100 clamp to the inner right edge; otherwise the share is taken from the
        // width inside padding and stroke, measured from the inner left edge.
        val currentWidth = if ((mProcess > 100)) {
            mWidth - mPadding - mStrokeWidth
        } else {
            // Integer arithmetic truncates. With width 300, padding 5 and stroke 1, the inner span
            // is 300 − 12 = 288, so progress 50 ends at 6 + 144 = 150.
            mPadding + mStrokeWidth + mProcess * (mWidth - 2 * (mPadding + mStrokeWidth)) / 100
        }

        // The bar sits inside the outline stroke on the top, left and bottom, and its right edge
        // is currentWidth. It uses the track's corner radius so their rounded ends match.
        val rectF = RectF(
            (mPadding + mStrokeWidth).toFloat(), (mPadding + mStrokeWidth).toFloat(), currentWidth.toFloat(), (mHeight
                    - mPadding - mStrokeWidth).toFloat()
        )
        mPaint?.let {
            canvas.drawRoundRect(rectF, mRound.toFloat(), mRound.toFloat(), it)
        }
    }

    //绘制动画中的文字
    private fun updateText(canvas: Canvas) {
        // The whole label, including the trailing "%", is measured for centring.
        mPaintText?.let {
            //画笔字体测量
            val fontMetrics = it.fontMetrics

            //根据文字个数，设置文字的起点位置
            val textWidth = it.measureText(mProcessText + "%").toInt()
            // Text height is the ascent-to-descent distance rounded up. Adding a third of it to
            // the vertical centre moves the baseline down so the glyphs sit roughly centred.
            val textHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toFloat()
            // Uses the View's width and halves with integer division: a 300-wide view and a
            // 40-pixel label start the text at x = 130.
            val x = width / 2 - textWidth / 2
            val y = height / 2.0f + textHeight / 3.0f

            //动态更新文字
            canvas.drawText(mProcessText + "%", x.toFloat(),y, it)
        }
    }

    //拉动画
    fun start() {
        // The animated value runs from 0 to 100 and is stored in mProcess, which drawProcess
        // reads as a percentage.
        val animator = ValueAnimator.ofFloat(0f, 100f)
        // Each call builds and starts a new animator. It only changes mProcess, so the label keeps
        // its last text while the bar grows.
        animator.duration = mDuration
        // The decelerating curve makes the bar grow quickly at first and slow down as it
        // approaches 100.
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation ->
            mProcess = (animation.animatedValue as Float).toInt()
            invalidate()
        }
        animator.start()
    }

    /**
     * sp 转换为 px
     */
    private fun sp2px(sp: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(), resources.displayMetrics
        )
    }

    private fun defaultHeight(): Int {
        val density = context.resources.displayMetrics.density
        // This is 20dp rounded to the nearest pixel: density 2.625 gives 52.5 + 0.5 = 53.
        return (20 * density + 0.5f).toInt()
    }


}
