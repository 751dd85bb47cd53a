package com.privora.home.floatingview

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

/**
 * Every method returns FloatingView so calls can be chained, for example
 * add().icon(resId).attach(activity). attach and detach come in pairs: one takes a FrameLayout
 * container directly, the other takes a nullable Activity. customView likewise accepts either a
 * ready FloatingMagnetView or a layout resource id.
 */
interface IFloatingView {
    /**
     * 获取 FloatingMagnetView 实例
     *
     * @return FloatingMagnetView
     */
    val view: FloatingMagnetView?

    /**
     * 添加悬浮按钮
     *
     * @return FloatingView 一般用于链式调用
     */
    fun add(): FloatingView

    /**
     * 移除悬浮按钮
     *
     * @return FloatingView 一般用于链式调用
     */
    fun remove(): FloatingView

    /**
     * 给可移动按钮设置资源图标
     *
     * @return FloatingView 一般用于链式调用
     */
    fun icon(@DrawableRes resId: Int): FloatingView

    /**
     * 设置点击和移除的 listener
     *
     * @return FloatingView 一般用于链式调用
     */
    fun listener(magnetViewListener: MagnetViewListener?): FloatingView

    /**
     * 给可拖动按钮设置自定义的   ViewGroup.LayoutParams
     *
     * @return FloatingView 一般用于链式调用
     */
    fun layoutParams(params: ViewGroup.LayoutParams?): FloatingView

    /**
     * 设置绑定的view
     *
     * @return FloatingView 一般用于链式调用
     */
    fun customView(viewGroup: FloatingMagnetView?): FloatingView

    /**
     * 设置绑定的自定义的 view 资源 id
     *
     * @return FloatingView 一般用于链式调用
     */
    fun customView(@LayoutRes resource: Int): FloatingView

    /**
     * attach 到 Activity 或者 ViewGroup 中
     *
     * @return FloatingView 一般用于链式调用
     */
    fun attach(container: FrameLayout): FloatingView

    /**
     * 从 Activity 或者 ViewGroup 中 remove
     *
     * @return FloatingView 一般用于链式调用
     */
    fun detach(container: FrameLayout): FloatingView

    /**
     * attach 到 Activity 或者 ViewGroup 中
     *
     * @return FloatingView 一般用于链式调用
     */
    fun attach(activity: Activity?): FloatingView

    /**
     * 从 Activity 或者 ViewGroup 中 remove
     *
     * @return FloatingView 一般用于链式调用
     */
    fun detach(activity: Activity?): FloatingView
}
