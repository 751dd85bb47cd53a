// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: a popup is a full-size overlay added to the
// host Activity's content frame, holding the subclass layout in a size-limited box.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.lxj.xpopup.animator.PopupAnimator

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var popupOptions = PopupOptions()

    var isShow = false
        private set

    val animationDuration = 300

    private val box = BoundedFrame(context)
    val popupContentView: FrameLayout
        get() = box

    private var created = false
    private var backCallback: OnBackPressedCallback? = null

    init {
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    protected open fun getImplLayoutId(): Int = 0
    protected open fun getMaxWidth(): Int = 0
    protected open fun getMaxHeight(): Int = 0
    protected open fun getPopupAnimator(): PopupAnimator? = null
    protected open fun onCreate() {}
    protected open fun onShow() {}
    protected open fun onDismiss() {}
    protected open fun onDestroy() {}

    // Places the overlay in the host and the box in the overlay; each popup kind sets its own.
    internal open fun arrange(host: ViewGroup, overlay: LayoutParams, content: LayoutParams) {
        content.gravity = Gravity.CENTER
    }

    open fun show(): BasePopupView {
        if (isShow) return this
        val activity = findActivity(context) ?: throw IllegalStateException("A popup needs an Activity context")
        val host = checkNotNull(activity.findViewById<ViewGroup>(android.R.id.content)) { "The Activity has no content view" }
        if (!created) {
            val layoutId = getImplLayoutId()
            if (layoutId != 0) LayoutInflater.from(context).inflate(layoutId, box, true)
            created = true
            onCreate()
        }
        val options = popupOptions
        val overlayParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val contentParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        arrange(host, overlayParams, contentParams)
        if (options.popupHeight > 0) contentParams.height = options.popupHeight
        box.maxW = getMaxWidth()
        box.maxH = if (options.maxHeight > 0) options.maxHeight else getMaxHeight()
        box.layoutParams = contentParams
        setBackgroundColor(if (options.hasShadowBg) options.shadowBgColor else Color.TRANSPARENT)
        // Keep the overlay above elevated views of the page, without casting a shadow.
        outlineProvider = null
        translationZ = 1000f
        host.addView(this, overlayParams)
        isShow = true
        if (options.requestFocus) {
            isFocusableInTouchMode = true
            requestFocus()
        }
        if (activity is ComponentActivity) {
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (popupOptions.dismissOnBackPressed) dismiss()
                }
            }
            activity.onBackPressedDispatcher.addCallback(callback)
            backCallback = callback
        }
        getPopupAnimator()?.animateShow()
        onShow()
        options.callback?.onShow(this)
        return this
    }

    fun dismiss() {
        if (!isShow) return
        isShow = false
        backCallback?.remove()
        backCallback = null
        (parent as? ViewGroup)?.removeView(this)
        onDismiss()
        popupOptions.callback?.onDismiss(this)
        if (popupOptions.destroyOnDismiss) onDestroy()
    }

    fun toggle() {
        if (isShow) dismiss() else show()
    }

    // Touches the content does not take end here: inside the box they are swallowed, outside they
    // dismiss the popup if asked, and pass on to the page below for touch/click-through popups.
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val inside = event.x >= box.left && event.x < box.right && event.y >= box.top && event.y < box.bottom
        if (inside) return true
        val options = popupOptions
        if (options.touchThrough || options.clickThrough) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && options.dismissOnTouchOutside) dismiss()
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_UP && options.dismissOnTouchOutside) dismiss()
        return true
    }

    // Anchor bounds in the host's coordinates, or null without an anchor.
    internal fun anchorRect(host: ViewGroup): Rect? {
        val anchor = popupOptions.atView ?: return null
        val a = IntArray(2)
        val h = IntArray(2)
        anchor.getLocationInWindow(a)
        host.getLocationInWindow(h)
        val left = a[0] - h[0]
        val top = a[1] - h[1]
        return Rect(left, top, left + anchor.width, top + anchor.height)
    }

    private fun findActivity(start: Context): Activity? {
        var c: Context? = start
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    // Frame that never measures larger than maxW x maxH (0 means no limit).
    private class BoundedFrame(context: Context) : FrameLayout(context) {
        var maxW = 0
        var maxH = 0

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(bound(widthMeasureSpec, maxW), bound(heightMeasureSpec, maxH))
        }

        private fun bound(spec: Int, max: Int): Int {
            if (max <= 0) return spec
            val mode = MeasureSpec.getMode(spec)
            return if (mode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            else MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(spec), max), mode)
        }
    }
}
