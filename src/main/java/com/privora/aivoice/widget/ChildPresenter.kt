/*
 * A RecyclerView that, on every touch event it receives, asks its parent not to intercept touches,
 * so gestures stay with this list rather than an enclosing scrolling container.
 */
package com.privora.aivoice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ChildPresenter : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The request is repeated on each event because a parent ViewGroup clears this flag when a new
     * gesture begins.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //每次触发事件时，请求父类不拦截,优先自己消费
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
