// Stand-in for TextBannerView (com.superluo.textbannerlibrary), not served by Maven Central: shows the given strings one
// at a time, sliding to the next every few seconds while started.
package com.superluo.textbannerlibrary

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView

class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * The interval is fixed at 3000 ms and no XML attributes are read, unlike the library's view,
     * which takes its interval, text colour, size and animation from layout attributes.
     */
    private val interval = 3000L
    private val switcher = TextSwitcher(context)
    private val handler = Handler(Looper.getMainLooper())
    private var items: List<String> = emptyList()
    private var index = 0
    private var running = false
    private val next = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                index = (index + 1) % items.size
                switcher.setText(items[index])
            }
            handler.postDelayed(this, interval)
        }
    }

    init {
        repeat(2) {
            switcher.addView(TextView(context).apply {
                setTextColor(Color.DKGRAY)
                textSize = 13f
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        switcher.inAnimation = slide(1f, 0f)
        switcher.outAnimation = slide(0f, -1f)
        addView(switcher, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to
    ).apply { duration = 300 }

    /** Shows the strings with the icon (sizeDp square) on the given side: Gravity.LEFT, TOP, RIGHT or BOTTOM. */
    fun setDatasWithDrawableIcon(datas: List<String>?, drawable: Drawable?, sizeDp: Int, direction: Int) {
        items = datas?.toList() ?: emptyList()
        index = 0
        val size = (sizeDp * resources.displayMetrics.density).toInt()
        drawable?.setBounds(0, 0, size, size)
        for (i in 0 until switcher.childCount) {
            val text = switcher.getChildAt(i) as TextView
            text.compoundDrawablePadding = size / 2
            when (direction) {
                Gravity.TOP -> text.setCompoundDrawables(null, drawable, null, null)
                Gravity.RIGHT, Gravity.END -> text.setCompoundDrawables(null, null, drawable, null)
                Gravity.BOTTOM -> text.setCompoundDrawables(null, null, null, drawable)
                else -> text.setCompoundDrawables(drawable, null, null, null)
            }
        }
        switcher.setCurrentText(items.firstOrNull() ?: "")
        if (running) {
            handler.removeCallbacks(next)
            handler.postDelayed(next, interval)
        }
    }

    fun startViewAnimator() {
        if (!running) {
            running = true
            handler.postDelayed(next, interval)
        }
    }

    fun stopViewAnimator() {
        running = false
        handler.removeCallbacks(next)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopViewAnimator()
    }
}
