/*
 * Detects the soft keyboard by watching how tall the activity's visible window area is, using a
 * global layout listener on the decor view. getBoardHeight installs a MyGlobalLayout for one
 * activity. On each layout pass it compares the visible frame height with the previous one and
 * tells the BoardListener when the change exceeds MIN_KEYBOARD_HEIGHT_PX. The measured height, the
 * reused frame rect and the last visible height live in this singleton, so every MyGlobalLayout
 * instance shares them. Pair each getBoardHeight call with removeGlobalLayoutListener for the same
 * activity.
 */
package com.privora.base.board

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

object BoardUtil {

    // 定义常量，最小键盘高度，单位像素(px)
    const val MIN_KEYBOARD_HEIGHT_PX = 225

    // 定义一个变量，来标识键盘的高度，它会在键盘弹起时重新设置
    private var keyboardHeight = MIN_KEYBOARD_HEIGHT_PX

    // activity窗口的可视区域
    private val windowVisibleDisplayFrame = Rect()

    // activity最后可视的高度
    private var lastVisibleDecorViewHeight: Int = 0

    // 定义一个全局布局监听（so called 屏幕监听）
    private var onGlobalLayoutListener: MyGlobalLayout? = null

    /**
     * 键盘高度get方法
     */
    fun getKeyboardHeight(): Int {
        return keyboardHeight
    }

    /**
     * 键盘高度set方法
     */
    fun setKeyboardHeight(keyboardHeight: Int) {
        // Overwrites the value that the next hide callback reports in negated form.
        this.keyboardHeight = keyboardHeight
    }

    /**
     * 注册键盘高度监听
     */
    fun getBoardHeight(activity: Activity, boardListener: BoardListener) {
        // Unregisters an earlier listener of the same activity before replacing the reference.
        // Another screen's listener stays attached, since that screen registers only once.
        onGlobalLayoutListener?.takeIf { it.activity === activity }?.let { removeGlobalLayoutListener(activity) }
        onGlobalLayoutListener = MyGlobalLayout(activity, boardListener)
        activity.window.decorView.viewTreeObserver
                .addOnGlobalLayoutListener(onGlobalLayoutListener)  // 把它添加到decorView中去。
    }

    /**
     * 删除屏幕监听，防止内存泄漏，与getBoardHeight()配对出现
     */
    fun removeGlobalLayoutListener(activity: Activity) {
        onGlobalLayoutListener?.let {
            activity.window.decorView.viewTreeObserver
                    .removeOnGlobalLayoutListener(it)
        }
        // Dropping the reference releases the held activity and listener, and makes a repeated
        // call do nothing.
        onGlobalLayoutListener = null
    }

    /**
     * 收起键盘
     */
    fun hideInput(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view: View? = activity.window.peekDecorView()
        // peekDecorView returns null before the window's decor exists, and in that case nothing is
        // hidden.
        if (view != null)
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 内嵌了键盘状态改变监听的内部类 --> 对话框布局是否改变的监听器，获取键盘弹出的高度
     */
    class MyGlobalLayout(var activity: Activity, var listener: BoardListener?) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // 先获取当前根视图在屏幕中的可视化区域。（这个是一个矩形，该变量便是全局变量）
            activity.window.decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
            // 然后获取当前根视图在屏幕上显示的可视高度
            val visibleDecorViewHeight = windowVisibleDisplayFrame.height()
            //lastVisibleDecorViewHeight表示上一个状态时的可视高度，若为0表示第一次初始化，跳过
            if (lastVisibleDecorViewHeight != 0) {
                // Example: last 1800, now 1000; 1800 > 1000 + 225, so the keyboard counts as
                // shown. A drop of only 200 fits neither branch and is ignored.
                if (lastVisibleDecorViewHeight > visibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX) {    //若上一个状态可视高度减去当前状态可视高度值大于最小键盘高度，视为键盘弹起
                    //获取键盘的高度
                    val height = activity.window.decorView.height - windowVisibleDisplayFrame.bottom
                    // The height runs from the visible frame's bottom to the decor view's bottom,
                    // for example 1920 - 1080 = 840.
                    keyboardHeight = height
                    listener?.onKeyboardShown(height)
                } else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDecorViewHeight) { //若当前可视高度比上一个状态高出最小键盘高度以上，视为键盘收起
                    // Reports the last stored height negated, for example -840, or -225 if no show
                    // was seen and setKeyboardHeight was never called.
                    listener?.onKeyboardHidden(-keyboardHeight)
                }
            }

            // Stored on every pass, so the next comparison uses this frame; the very first pass
            // only records it.
            lastVisibleDecorViewHeight = visibleDecorViewHeight
        }
    }

}
