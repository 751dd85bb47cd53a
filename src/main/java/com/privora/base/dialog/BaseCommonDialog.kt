/*
 * Builds and shows a confirm/cancel dialog from the dialog_common_base layout, with a title,
 * scrollable content, two buttons, a close icon and an optional container. Every constructor calls
 * init, which inflates the layout, applies the stored text, size, color, background, padding,
 * listener and hide settings, and then shows the dialog. Setters and the Builder mostly only store
 * values. Those values reach the screen when init runs again, which Builder.build does on the same
 * instance.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.R

class BaseCommonDialog : Dialog {

    /**
     * Remembered so that each init, after inflating fresh views, can hide the close icon again.
     */
    private var isHide = false
    private var isHideContainer = false

    /**
     * These display values are read only inside init, so a change made after init is not shown
     * until init runs again.
     */
    var titleText: String? = null
    var textContent: String? = null
    var confirmText: String? = null
    var cancelText: String? = null
    private var cancelListener: View.OnClickListener? = null
    private var onConfirmListener: View.OnClickListener? = null
    private var onCloseListener: View.OnClickListener? = null
    var mIvClose: ImageView? = null
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var tvCancelBtn: TextView? = null
    var tvConfirmBtn: TextView? = null
    var mContext: Context? = null
    /**
     * Sizes and colors start at 0, and init passes them unchanged to the views unless a Builder
     * setter has replaced them.
     */
    var titleTextSize = 0
    var titleTextColor = 0
    var cancelTextSize = 0
    var cancelTextColor = 0
    var confirmTextSize = 0
    var confirmTextColor = 0
    var contentTextSize = 0
    var ontentTextColor = 0
    /**
     * Set as the background of llContainerBg during init.
     */
    var drawableBg: Drawable? = null
    var llContainer: LinearLayout? = null
    var llContainerSpace: LinearLayout? = null
    var llContainerBg: LinearLayout? = null
    var lineView: View? = null
    val space = 0

    /**
     * Padding for llContainerSpace, stored by setSpace and applied only in init.
     */
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    fun setSpace(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun getmContext(): Context? {
        return mContext
    }

    fun setmContext(mContext: Context?) {
        this.mContext = mContext
    }

    /**
     * Uses R.style.dialog_style. Because init runs here, creating the dialog already shows it with
     * default values.
     */
    constructor(context: Context) : super(context, R.style.dialog_style) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        init(context)
    }

    /**
     *
     * 初始化
     */
    fun init(context: Context?): BaseCommonDialog {
        mContext = context
        // Turns off cancelling by the back key and by a touch outside, so the dialog closes only
        // by the button listeners or by an explicit dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Replaces any earlier content, so every view reference below must be looked up again.
        // References from an earlier init point to views that are no longer shown.
        setContentView(R.layout.dialog_common_base)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvContent = findViewById<TextView>(R.id.tv_content)
        tvCancelBtn = findViewById<TextView>(R.id.tv_cancel_btn)
        tvConfirmBtn = findViewById<TextView>(R.id.tv_confirm_two)
        mIvClose = findViewById<ImageView>(R.id.iv_close)
        lineView = findViewById<View>(R.id.line_view)
        llContainer = findViewById<LinearLayout>(R.id.ll_container)
        llContainerSpace = findViewById<LinearLayout>(R.id.ll_container_space)
        llContainerBg = findViewById<LinearLayout>(R.id.ll_container_bg)
        // On the first init, called from a constructor, these fields still hold their defaults:
        // null text and 0 for sizes and colors.
        tvContent!!.setText(textContent)
        tvConfirmBtn!!.setText(confirmText)
        tvCancelBtn!!.setText(cancelText)
        tvTitle!!.setText(titleText)
        tvTitle!!.setTextSize(titleTextSize.toFloat())
        tvTitle!!.setTextColor(titleTextColor)
        tvConfirmBtn!!.setTextSize(confirmTextSize.toFloat())
        tvConfirmBtn!!.setTextColor(confirmTextColor)
        tvCancelBtn!!.setTextSize(cancelTextSize.toFloat())
        tvCancelBtn!!.setTextColor(cancelTextColor)
        tvContent!!.setTextSize(contentTextSize.toFloat())
        tvContent!!.setTextColor(ontentTextColor)
        llContainerBg!!.setBackground(drawableBg)
        llContainerSpace!!.setPadding(left, top, right, bottom)
        // The listeners come from the add*Listener methods. A listener added after init is not
        // attached until the next init.
        tvCancelBtn!!.setOnClickListener(cancelListener)
        tvConfirmBtn!!.setOnClickListener(onConfirmListener)
        mIvClose!!.setOnClickListener(onCloseListener)
        // Lets long content text scroll inside its TextView.
        tvContent!!.setMovementMethod(ScrollingMovementMethod.getInstance())
        //判断是否隐藏close
        closeIsGone(isHide)
        hideContainer(isHideContainer)
        setData(this)
        // Each call to init shows the dialog, so build shows the same instance a second time.
        show()
        return this
    }

    /**
     * Stores the flag and hides the icon at once if it is true. Passing false does not make the
     * current icon visible again.
     */
    fun closeIsGone(isHide: Boolean) {
        this.isHide = isHide
        if (isHide) mIvClose!!.visibility = View.GONE
    }

    /**
     * With true, hides both the container and the separator line. With false, it only records the
     * flag.
     */
    fun hideContainer(isHideContainer: Boolean) {
        this.isHideContainer = isHideContainer
        if (isHideContainer) {
            llContainer!!.visibility = View.GONE
            lineView!!.visibility = View.GONE
        }
    }

    /**
     * Null or empty text hides the title view. The text is not stored in titleText, so the next
     * init writes titleText back over it.
     */
    fun setTitle(text: String?): BaseCommonDialog {
        if (!TextUtils.isEmpty(text)) {
            tvTitle!!.visibility = View.VISIBLE
            tvTitle!!.text = text
        } else {
            tvTitle!!.visibility = View.GONE
        }
        return this
    }


    /**
     * Only stores the listener. init attaches it to the cancel button.
     */
    fun addCancelListener(listener: View.OnClickListener?) {
        cancelListener = listener
    }

    fun addConfirmListener(listener: View.OnClickListener?) {
        onConfirmListener = listener
    }

    fun addCloseListener(listener: View.OnClickListener?) {
        onCloseListener = listener
    }

    /**
     *
     * 设置背景容器
     */
    fun setbackgroundStyle(background: LinearLayout?) {
        llContainerBg = background
    }

    /**
     * 预留的公共设置，目前为空
     */
    private fun setData(dialog: BaseCommonDialog) {
    }

    /**
     *
     * 建造
     */
    class Builder(context: Context) {
        /**
         * Creating the Builder creates the dialog, which runs init and shows it immediately. The
         * setters then store values on that dialog for build to apply.
         */
        var dialog: BaseCommonDialog = BaseCommonDialog(context)
        fun setCancelTextSize(textSize: Int): Builder {
            dialog?.cancelTextSize = textSize
            return this
        }

        fun setTitleTextSize(textSize: Int): Builder {
            dialog?.titleTextSize = textSize
            return this
        }

        fun setTitleTextColor(color: Int): Builder {
            dialog?.titleTextColor = color
            return this
        }


        fun setTitleText(titleText: String): Builder {
            dialog?.titleText = titleText
            // Unlike the other setters, this one also writes straight to the current title view,
            // so the text appears before build.
            dialog?.tvTitle!!.setText(titleText)
            return this
        }

        fun setConfirmText(confirmText: String): Builder {
            dialog?.confirmText = confirmText
            return this
        }

        fun setConfirmColor(color: Int): Builder {
            dialog?.confirmTextColor = color
            return this
        }

        fun setCancelText(cancelText: String): Builder {
            dialog?.cancelText = cancelText
            return this
        }

        fun setContentText(contentMsg: String?): Builder {
            dialog?.textContent = contentMsg
            return this
        }

        fun setContentTextColor(ontentTextColor: Int): Builder {
            dialog?.ontentTextColor = ontentTextColor
            return this
        }

        fun setContentTextSize(contentTextSize: Int): Builder {
            dialog?.contentTextSize = contentTextSize
            return this
        }

        fun setCancelTextColor(color: Int): Builder {
            dialog?.cancelTextColor = color
            return this
        }


        fun setConfirmTextSize(textSize: Int): Builder {
            dialog?.confirmTextSize = textSize
            return this
        }

        fun addCancelListener(listener: View.OnClickListener?): Builder {
            dialog.addCancelListener(listener)
            return this
        }

        fun addConfirmListener(listener: View.OnClickListener?): Builder {
            dialog.addConfirmListener(listener)
            return this
        }

        fun addCloseListener(listener: View.OnClickListener?): Builder {
            dialog.addCloseListener(listener)
            return this
        }

        /**
         * Hides the current close icon at once and stores the flag, so build's init hides it again
         * on the new views.
         */
        fun setHideCloseView(isHide: Boolean): Builder {
            dialog.closeIsGone(isHide)
            return this
        }

        /**
         * Same pattern as setHideCloseView, applied to the container and the line view.
         */
        fun setHideContainerView(isHide: Boolean): Builder {
            dialog.hideContainer(isHide)
            return this
        }

        fun setBackground(background: Drawable?): Builder {
            dialog.drawableBg = background
            return this
        }

        /**
         * Stored through setSpace and applied to llContainerSpace when build runs init.
         */
        fun setPadding(left: Int, top: Int, right: Int, bottom: Int): Builder {
            dialog.setSpace(left, top, right, bottom)
            return this
        }

        /**
         * Runs init again with the context stored by the first init. It returns the same dialog
         * instance, now showing all the stored settings.
         */
        fun build(): BaseCommonDialog {
            return dialog.init(dialog.getmContext())
        }

    }

}
