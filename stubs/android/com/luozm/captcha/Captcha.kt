// Stand-in for Captcha (com.luozm.captcha), not served by Maven Central: a slider check. The picture is drawn at the
// width given to rebounds, the puzzle block moves with a SeekBar below it, and releasing it within a small tolerance of
// the target x (set by setPos, otherwise chosen at random) calls onAccess; otherwise onFailed, or onMaxFailed after
// MAX_FAILED failures. Without a block bitmap the block is cut from the picture itself, leaving a dark hole.
package com.luozm.captcha

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import kotlin.random.Random

/**
 * Here attrs reaches only LinearLayout. The library's Captcha reads its picture, mode, block size
 * and failure limit from XML attributes. In this stub the picture and block size must be set in
 * code, and the failure limit stays at MAX_FAILED.
 */
class Captcha @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface CaptchaListener {
        fun onAccess(time: Long): String
        fun onFailed(count: Int): String
        fun onMaxFailed(): String
    }

    private val density = resources.displayMetrics.density
    private val puzzle = PuzzleView(context)
    private val seekBar = SeekBar(context)
    private var listener: CaptchaListener? = null
    private var picture: Bitmap? = null
    private var block: Bitmap? = null
    private var areaWidth = 0
    private var blockSize = 0
    private var targetX = -1
    private var blockY = -1
    private var failed = 0
    private var touchStart = 0L

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(puzzle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = (8 * density).toInt() })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = puzzle.invalidate()
            override fun onStartTrackingTouch(bar: SeekBar) {
                touchStart = SystemClock.elapsedRealtime()
            }
            override fun onStopTrackingTouch(bar: SeekBar) = check()
        })
    }

    fun setCaptchaListener(listener: CaptchaListener?) {
        this.listener = listener
    }

    fun setBitmap(bitmap: Bitmap?) {
        picture = bitmap
        update()
    }

    fun setSlidBmp(bitmap: Bitmap?) {
        block = bitmap
        update()
    }

    fun setBlockSize(size: Int) {
        blockSize = size
        update()
    }

    /** The width in pixels the picture (and the block's track) is drawn at. */
    fun rebounds(width: Float) {
        areaWidth = width.toInt()
        update()
    }

    /** The answer x and the block's y, in the drawn picture's pixels. */
    fun setPos(x: Int, y: Int) {
        targetX = x
        blockY = y
        update()
    }

    fun reset(clearFailed: Boolean) {
        if (clearFailed) failed = 0
        seekBar.isEnabled = true
        seekBar.progress = 0
    }

    private fun width() = if (areaWidth > 0) areaWidth else puzzle.width

    private fun pictureHeight(): Int {
        val p = picture ?: return 0
        return p.height * width() / maxOf(1, p.width)
    }

    private fun blockHeight() = if (blockSize > 0) blockSize else width() / 6

    private fun blockWidth(): Int {
        val b = block ?: return blockHeight()
        return b.width * blockHeight() / maxOf(1, b.height)
    }

    private fun update() {
        val w = width()
        if (w > 0 && picture != null) {
            val range = maxOf(1, w - blockWidth())
            if (targetX < 0) targetX = Random.nextInt(range / 3, range + 1)
            if (blockY < 0) blockY = Random.nextInt(0, maxOf(1, pictureHeight() - blockHeight()))
            seekBar.max = range
        }
        seekBar.layoutParams = (seekBar.layoutParams as LayoutParams).apply {
            width = if (areaWidth > 0) areaWidth else LayoutParams.MATCH_PARENT
        }
        puzzle.requestLayout()
        puzzle.invalidate()
    }

    private fun check() {
        if (picture == null) return
        if (Math.abs(seekBar.progress - targetX) <= TOLERANCE_DP * density) {
            seekBar.isEnabled = false
            // The strings the listener methods return are dropped here, while the library shows
            // them as result text in the view.
            listener?.onAccess(SystemClock.elapsedRealtime() - touchStart)
        } else {
            failed++
            if (failed >= MAX_FAILED) listener?.onMaxFailed() else listener?.onFailed(failed)
        }
    }

    private inner class PuzzleView(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val holePaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val w = if (areaWidth > 0) areaWidth else MeasureSpec.getSize(widthMeasureSpec)
            val p = picture
            setMeasuredDimension(w, if (p == null) 0 else p.height * w / maxOf(1, p.width))
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            if (areaWidth == 0 && w > 0) post { update() }
        }

        override fun onDraw(canvas: Canvas) {
            val p = picture ?: return
            val w = width()
            val scale = w.toFloat() / p.width
            canvas.drawBitmap(p, null, RectF(0f, 0f, w.toFloat(), p.height * scale), paint)
            val bw = blockWidth()
            val bh = blockHeight()
            val x = seekBar.progress.toFloat()
            val y = blockY.toFloat()
            val b = block
            if (b != null) {
                canvas.drawBitmap(b, null, RectF(x, y, x + bw, y + bh), paint)
            } else {
                val src = Rect((targetX / scale).toInt(), (blockY / scale).toInt(), ((targetX + bw) / scale).toInt(), ((blockY + bh) / scale).toInt())
                canvas.drawRect(targetX.toFloat(), y, (targetX + bw).toFloat(), y + bh, holePaint)
                canvas.drawBitmap(p, src, RectF(x, y, x + bw, y + bh), paint)
            }
        }
    }

    companion object {
        private const val TOLERANCE_DP = 5
        private const val MAX_FAILED = 3
    }
}
