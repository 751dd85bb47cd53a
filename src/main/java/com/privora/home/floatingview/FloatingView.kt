/*
 * Keeps one floating button for the whole app and moves it between containers. add creates the
 * button and puts it in the container remembered from an earlier attach. attach(container) moves
 * an existing button there, or only remembers the container when there is no button yet; detach
 * takes the button out of that container. The container is held weakly and the button strongly,
 * and remove posts to the main thread to notify the button's listener and take it out of the
 * container.
 */
package com.privora.home.floatingview

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import com.privora.base.AppLocalData
import com.privora.home.R
import java.lang.ref.WeakReference

/**
 * 全局唯一的悬浮按钮：add 创建按钮，attach 把它放进 Activity 的内容区，detach 从中移出
 */
class FloatingView private constructor() : IFloatingView {
    private var mEnFloatingView: FloatingMagnetView? = null
    /**
     * Held weakly, so a remembered activity content view can still be collected after that
     * activity is gone.
     */
    private var mContainer: WeakReference<FrameLayout>? = null

    @LayoutRes
    private var mLayoutId = R.layout.en_floating_view

    @DrawableRes
    private var mIconRes = 0
    /**
     * Default placement for the button made by add; layoutParams replaces it.
     */
    private var mLayoutParams: ViewGroup.LayoutParams = getParams()

    override val view: FloatingMagnetView?
        get() = mEnFloatingView

    val layoutParams: FrameLayout.LayoutParams?
        get() = mLayoutParams as? FrameLayout.LayoutParams

    override fun remove(): FloatingView {
        // Posted to the main thread, so the view is changed on the UI thread whichever thread
        // calls remove; the field is cleared only when that post runs.
        Handler(Looper.getMainLooper()).post {
            mEnFloatingView?.also {
                it.onRemove()
                if (ViewCompat.isAttachedToWindow(it)) {
                    getContainer()?.removeView(it)
                }
            }
            mEnFloatingView = null
        }
        return this
    }

    private fun ensureFloatingView() {
        // The lock, with the check inside it, lets concurrent add calls create at most one button.
        synchronized(this) {
            if (mEnFloatingView != null) return
            // 按钮用应用的 Context 创建，可在各页面之间移动
            val enFloatingView = EnFloatingView(AppLocalData.getInstance().mContext, mLayoutId)
            mEnFloatingView = enFloatingView
            enFloatingView.layoutParams = mLayoutParams
            // An icon chosen with icon before add is applied to the new button; icon by itself
            // does not change a button that already exists.
            if (mIconRes != 0) enFloatingView.setIconImage(mIconRes)
            getContainer()?.addView(enFloatingView)
        }
    }

    override fun add(): FloatingView {
        ensureFloatingView()
        return this
    }

    override fun attach(activity: Activity?): FloatingView {
        getActivityRoot(activity)?.also { attach(it) }
        return this
    }

    override fun attach(container: FrameLayout): FloatingView {
        val floatingView = mEnFloatingView
        // With no button yet, the container is only remembered, so a later add puts the button
        // straight into it.
        if (floatingView == null) {
            mContainer = WeakReference(container)
            return this
        }
        // When the button is already in this container, nothing moves.
        if (floatingView.parent == container) return this
        (floatingView.parent as? ViewGroup)?.removeView(floatingView)
        mContainer = WeakReference(container)
        container.addView(floatingView)
        return this
    }

    override fun detach(activity: Activity?): FloatingView {
        getActivityRoot(activity)?.also { detach(it) }
        return this
    }

    override fun detach(container: FrameLayout): FloatingView {
        mEnFloatingView?.also {
            // The button is removed only when it is in the given container, so a detach from a
            // page that does not hold it leaves it where it is.
            if (it.parent == container) container.removeView(it)
        }
        // Forgetting the container stops a later add from placing the button in a page that was
        // detached.
        if (getContainer() == container) mContainer = null
        return this
    }

    override fun icon(@DrawableRes resId: Int): FloatingView {
        mIconRes = resId
        return this
    }

    override fun customView(viewGroup: FloatingMagnetView?): FloatingView {
        // A custom button replaces the current one without being added to any container; attach
        // places it.
        mEnFloatingView = viewGroup
        return this
    }

    override fun customView(@LayoutRes resource: Int): FloatingView {
        mLayoutId = resource
        return this
    }

    override fun layoutParams(params: ViewGroup.LayoutParams?): FloatingView {
        params ?: return this
        mLayoutParams = params
        mEnFloatingView?.layoutParams = params
        return this
    }

    override fun listener(magnetViewListener: MagnetViewListener?): FloatingView {
        mEnFloatingView?.setMagnetViewListener(magnetViewListener)
        return this
    }

    private fun getContainer(): FrameLayout? = mContainer?.get()

    private fun getParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM or Gravity.START
        // The button starts at the bottom-left, with raw pixel margins of 13 from the left edge
        // and 500 from the bottom.
        params.setMargins(13, params.topMargin, params.rightMargin, 500)
        return params
    }

    private fun getActivityRoot(activity: Activity?): FrameLayout? {
        // The activity's content FrameLayout, or null when there is no activity or window.
        return activity?.window?.decorView?.findViewById(android.R.id.content) as? FrameLayout
    }

    companion object {
        @Volatile
        private var mInstance: FloatingView? = null

        fun get(): FloatingView {
            // Double-checked creation: the volatile field lets later calls skip the lock once the
            // instance is set.
            return mInstance ?: synchronized(FloatingView::class.java) {
                mInstance ?: FloatingView().also { mInstance = it }
            }
        }
    }
}
