package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.tencent.smtt.sdk.WebView
import kotlin.math.abs

/**
 * X5 WebView used for the app's H5 pages. A tap on the page (a touch that lifts without moving
 * away) is reported to the listener set with setMcEventListener; the page gets the touch as well.
 */
class X5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var mcEventListener: (() -> Unit)? = null

    /**
     * 默认设置: JavaScript and DOM storage on, UTF-8 text, pages fitted to the view width, no zoom
     * controls.
     */
    fun setDefault() {
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setDefaultTextEncodingName("UTF-8")
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setBuiltInZoomControls(false)
        settings.setDisplayZoomControls(false)
    }

    /**
     * 点击页面事件
     */
    fun setMcEventListener(listener: () -> Unit) {
        mcEventListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop) {
                    mcEventListener?.invoke()
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
