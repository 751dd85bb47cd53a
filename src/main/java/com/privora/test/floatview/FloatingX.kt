package com.privora.test.floatview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.privora.base.AppLocalData
import com.privora.test.floatview.assist.Direction
import kotlin.math.abs

/**
 * 全局悬浮窗: one view, inflated once from the layout given to init, laid over the content of each
 * resumed activity (blacklisted ones excepted) while it is shown. It can be dragged, snaps to the
 * nearest side edge when let go, and keeps its place from one activity to the next.
 */
object FloatingX {
    private var control: FxControl? = null

    /**
     * Sets the float up from the settings made in block; a second call replaces the first float.
     */
    fun init(block: FxHelper.() -> Unit) {
        val app = AppLocalData.instance.mContext
        control?.let {
            it.hide()
            app.unregisterActivityLifecycleCallbacks(it)
        }
        control = FxControl(app, FxHelper().apply(block)).also { app.registerActivityLifecycleCallbacks(it) }
    }

    /**
     * The control of the float made by init; throws before init.
     */
    fun control(): FxControl = control ?: throw IllegalStateException("FloatingX.init has not been called")
}

/**
 * The float's settings. Sizes are in dp. Touch can be switched on and off later through
 * FxControl.helperControl.
 */
class FxHelper {
    @LayoutRes
    internal var layoutId = 0
    internal var gravity = Direction.RIGHT_OR_CENTER
    internal var enableLog = false
    internal var assist = FloatArray(4) // top, bottom, left, right
    internal var enableEdgeAdsorption = false
    internal var edgeOffset = 0f
    internal var enableScrollOutsideScreen = false
    internal var enableAbsoluteFix = false
    internal var clickTime = 0L
    internal var clickListener: ((View) -> Unit)? = null
    internal var enableAnimation = false
    internal var margin = FloatArray(4) // top, bottom, left, right
    internal var enableTouch = true
    internal var enableAllBlack = false
    internal var blackList: List<Class<*>> = emptyList()
    internal var enableFx = false

    fun setLayout(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setGravity(direction: Direction) {
        gravity = direction
    }

    fun setEnableLog(enable: Boolean) {
        enableLog = enable
    }

    /** Offsets of the first place from the edges that the gravity names. */
    fun setEnableAssistDirection(top: Float, bottom: Float, left: Float, right: Float) {
        assist = floatArrayOf(top, bottom, left, right)
    }

    /** When let go, the float moves to the nearer side edge. */
    fun setEnableEdgeAdsorption(enable: Boolean) {
        enableEdgeAdsorption = enable
    }

    /** Distance kept from the side edge the float snaps to. */
    fun setEdgeOffset(offset: Float) {
        edgeOffset = offset
    }

    /** While dragged, the float may leave the screen; it comes back when let go. */
    fun setEnableScrollOutsideScreen(enable: Boolean) {
        enableScrollOutsideScreen = enable
    }

    /** The float keeps the place it was dragged to in the next activity, instead of starting anew. */
    fun setEnableAbsoluteFix(enable: Boolean) {
        enableAbsoluteFix = enable
    }

    /** A tap on the float; taps closer together than time ms count once. */
    fun setOnClickListener(time: Long, listener: (View) -> Unit) {
        clickTime = time
        clickListener = listener
    }

    fun setEnableAnimation(enable: Boolean) {
        enableAnimation = enable
    }

    fun setBottomBorderMargin(margin: Float) {
        this.margin[1] = margin
    }

    fun setTopBorderMargin(margin: Float) {
        this.margin[0] = margin
    }

    fun setLeftBorderMargin(margin: Float) {
        this.margin[2] = margin
    }

    fun setRightBorderMargin(margin: Float) {
        this.margin[3] = margin
    }

    /** Whether the float can be dragged. */
    fun setEnableTouch(enable: Boolean) {
        enableTouch = enable
    }

    /** With isEnable the float follows every activity except the given ones. */
    fun setEnableAllBlackClass(isEnable: Boolean, vararg classes: Class<*>) {
        enableAllBlack = isEnable
        blackList = classes.toList()
    }

    /** The float is shown from the start. */
    fun enableFx() {
        enableFx = true
    }
}

/**
 * Shows, hides and moves the float between activities.
 */
class FxControl internal constructor(context: Context, val helperControl: FxHelper) :
    Application.ActivityLifecycleCallbacks {

    /** The float's root view, inflated from the layout set in init. */
    val managerView: View? = if (helperControl.layoutId != 0)
        LayoutInflater.from(context).inflate(helperControl.layoutId, FrameLayout(context), false) else null

    private var isShow = helperControl.enableFx
    private var fx = Float.NaN
    private var fy = Float.NaN
    private var lastClick = 0L
    private val density = context.resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        managerView?.setOnTouchListener(TouchHandler())
        // When the float grows or shrinks (its tip bubble shown or hidden) on the right half, its
        // right edge stays where it was.
        managerView?.addOnLayoutChangeListener { v, l, _, r, _, ol, _, or, _ ->
            val parent = v.parent as? View ?: return@addOnLayoutChangeListener
            if (or - ol != r - l && or != ol && v.x + (or - ol) / 2f > parent.width / 2f) {
                fx = v.x - ((r - l) - (or - ol))
                v.x = fx
            }
        }
    }

    /** Shows the float, on the given activity at once and on every allowed activity after it. */
    fun show(context: Context) {
        isShow = true
        (context as? Activity)?.let { attach(it) }
        log("show")
    }

    /** Takes the float off the screen until show is called. */
    fun hide() {
        isShow = false
        (managerView?.parent as? ViewGroup)?.removeView(managerView)
        log("hide")
    }

    private fun attach(activity: Activity) {
        val view = managerView ?: return
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        if (view.parent === content) return
        (view.parent as? ViewGroup)?.removeView(view)
        if (!helperControl.enableAbsoluteFix) {
            fx = Float.NaN
            fy = Float.NaN
        }
        val lp = view.layoutParams
        content.addView(view, FrameLayout.LayoutParams(lp?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            lp?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        content.post { place(content, view) }
        log("attach to ${activity.javaClass.simpleName}")
    }

    private fun place(parent: View, view: View) {
        if (fx.isNaN() || fy.isNaN()) {
            val helper = helperControl
            val absoluteGravity = Gravity.getAbsoluteGravity(helper.gravity.value, parent.layoutDirection)
            fx = when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.RIGHT -> parent.width - view.width - dp(helper.margin[3] + helper.assist[3])
                Gravity.CENTER_HORIZONTAL -> (parent.width - view.width) / 2f + dp(helper.assist[2] - helper.assist[3])
                else -> dp(helper.margin[2] + helper.assist[2])
            }
            fy = when (absoluteGravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> parent.height - view.height - dp(helper.margin[1] + helper.assist[1])
                Gravity.CENTER_VERTICAL -> (parent.height - view.height) / 2f + dp(helper.assist[0] - helper.assist[1])
                else -> dp(helper.margin[0] + helper.assist[0])
            }
        }
        view.x = fx
        view.y = fy
    }

    /** Moves the float into the margins, to the nearer side edge with edge adsorption. */
    private fun settle(parent: View, view: View) {
        val helper = helperControl
        val left = dp(helper.margin[2])
        val right = maxOf(left, parent.width - view.width - dp(helper.margin[3]))
        val top = dp(helper.margin[0])
        fx = if (helper.enableEdgeAdsorption) {
            if (view.x + view.width / 2f < parent.width / 2f) left + dp(helper.edgeOffset) else right - dp(helper.edgeOffset)
        } else view.x.coerceIn(left, right)
        fy = view.y.coerceIn(top, maxOf(top, parent.height - view.height - dp(helper.margin[1])))
        if (helper.enableAnimation) {
            view.animate().x(fx).y(fy).setDuration(200).start()
        } else {
            view.x = fx
            view.y = fy
        }
        log("moved to $fx, $fy")
    }

    private inner class TouchHandler : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var moved = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val parent = v.parent as? View ?: return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().cancel()
                    downX = event.rawX - v.x
                    downY = event.rawY - v.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> if (helperControl.enableTouch) {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    if (moved || abs(x - v.x) >= touchSlop || abs(y - v.y) >= touchSlop) {
                        moved = true
                        if (helperControl.enableScrollOutsideScreen) {
                            v.x = x
                            v.y = y
                        } else {
                            v.x = x.coerceIn(0f, maxOf(0f, (parent.width - v.width).toFloat()))
                            v.y = y.coerceIn(0f, maxOf(0f, (parent.height - v.height).toFloat()))
                        }
                    }
                }
                MotionEvent.ACTION_UP -> if (moved) settle(parent, v) else click(v)
                MotionEvent.ACTION_CANCEL -> if (moved) settle(parent, v)
            }
            return true
        }
    }

    private fun click(view: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick < helperControl.clickTime) return
        lastClick = now
        log("click")
        helperControl.clickListener?.invoke(view)
    }

    private fun dp(value: Float) = value * density

    private fun log(msg: String) {
        if (helperControl.enableLog) Log.d("FloatingX", msg)
    }

    override fun onActivityResumed(activity: Activity) {
        if (isShow && helperControl.enableAllBlack && helperControl.blackList.none { it.isInstance(activity) }) {
            attach(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        val view = managerView ?: return
        if (view.parent != null && view.parent === activity.findViewById<View>(android.R.id.content)) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
