/*
 * WebView that lays a thin horizontal ProgressBar over its content as a child view and drives it
 * with page-load progress. The inner WebChromeClient sets the bar's progress, hides it when
 * loading reaches 100 and shows it again when a later load reports less. Because the bar is placed
 * at WebView content coordinates, onScrollChanged moves it to the scroll offset so that it stays
 * at the top of the visible area. Each constructor builds the bar, installs the client and removes
 * three named JavaScript interfaces, and onDraw reports each finished draw to an optional
 * listener.
 */
package com.privora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar

class ProgressWebView : WebView {
    /**
     * Assigned once in each constructor, so it is never null once construction finishes.
     */
    val progressbar: ProgressBar
        get() = field

    private var mOnDrawListener: OnDrawListener? = null

    /**
     * The !! throws a NullPointerException when a null context is passed.
     */
    constructor(context: Context?) : super(context!!) {
        progressbar = ProgressBar(
            context,
            null,
            android.R.attr.progressBarStyleHorizontal
        )
        progressbar.setBackgroundColor(Color.parseColor("#00000000"))
        // The bar shows progress through its drawable's level, so the ClipDrawable reveals the
        // color from the left; 40 of 100 shows the left 40 percent.
        progressbar.progressDrawable =
            ClipDrawable(ColorDrawable(Color.parseColor("#f34b4e")), Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // Raw int sizes are pixels, so the bar is 6 px high on every screen density, starting at
        // content position 0, 0.
        progressbar.layoutParams = AbsoluteLayout.LayoutParams(
            AbsoluteLayout.LayoutParams.MATCH_PARENT,
            6,
            0,
            0
        )
        this.addView(progressbar)
        // A WebView holds one chrome client, so a caller that sets its own replaces this one and
        // the bar stops updating.
        webChromeClient = WebChromeClient()
        // Any failure while removing the interfaces is caught and ignored, so construction goes
        // on.
        try {
            // 移除系统注入的 JavaScript 接口
            this.removeJavascriptInterface("searchBoxJavaBridge_")
            this.removeJavascriptInterface("accessibility")
            this.removeJavascriptInterface("accessibilityTraversal")
        } catch (e: Throwable) {
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        progressbar = ProgressBar(
            context,
            null,
            android.R.attr.progressBarStyleHorizontal
        )
        setBackgroundColor(Color.parseColor("#00000000"))
        progressbar.progressDrawable =
            ClipDrawable(ColorDrawable(Color.parseColor("#f34b4e")), Gravity.LEFT, ClipDrawable.HORIZONTAL)
        progressbar.layoutParams = AbsoluteLayout.LayoutParams(
            AbsoluteLayout.LayoutParams.MATCH_PARENT,
            6,
            0,
            0
        )
        addView(progressbar)
        webChromeClient = WebChromeClient()
        try {
            // 移除系统注入的 JavaScript 接口
            this.removeJavascriptInterface("searchBoxJavaBridge_")
            this.removeJavascriptInterface("accessibility")
            this.removeJavascriptInterface("accessibilityTraversal")
        } catch (e: Throwable) {
        }
    }

    inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress == 100) {
                progressbar.visibility = GONE
            } else {
                // Only a hidden bar is made visible again, which happens when a new page load
                // starts after an earlier one finished.
                if (progressbar.visibility == GONE) progressbar.visibility = VISIBLE
                progressbar.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // With t = 500 after scrolling, the bar is placed at content y 500, which is the top edge
        // of the viewport.
        val lp = progressbar.layoutParams as AbsoluteLayout.LayoutParams
        lp.x = l
        lp.y = t
        progressbar.layoutParams = lp
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Called after every draw on the UI thread, so the callback should stay light.
        mOnDrawListener?.onDrawCallBack()
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnDrawListener(onDrawListener: OnDrawListener?) {
        mOnDrawListener = onDrawListener
    }

    interface OnDrawListener {
        fun onDrawCallBack()
    }

}
