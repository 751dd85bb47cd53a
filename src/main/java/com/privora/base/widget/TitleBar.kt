/*
 * Builds a title bar by inflating view_titlebar into this RelativeLayout during construction, with
 * a back icon, a centered title, a right icon, right text and a bottom line. The child views are
 * looked up lazily, and most setters return this so that calls can be chained. Property
 * initializers run in declaration order, so root inflates the layout before the init block touches
 * ivBack, and each lazy lookup first runs after inflation.
 */
package com.privora.base.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.privora.base.R
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.StatusBarUtils
import com.privora.base.utils.isShow

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access, which must come after root has inflated the layout; otherwise
     * findViewById finds nothing and the result is cached as null.
     */
    val ivBack by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }

    val imgLeft: ImageView
        get() = ivBack


    val tvTitle by lazy {
        findViewById<TextView>(R.id.tv_center)
    }
    val ivRight by lazy {
        findViewById<ImageView>(R.id.iv_right)
    }
    val tvRight by lazy {
        findViewById<TextView>(R.id.tv_right)
    }
    val vLine by lazy {
        findViewById<View>(R.id.v_line)
    }

    private val valueTextSize = DensityUtil.dip2px(context, 8)
    /**
     * View.inflate attaches the layout to this and returns this same TitleBar as root.
     */
    var root: View = inflate(context, R.layout.view_titlebar, this)

    init {
        // The context must be an Activity, because the click handler casts it and finishes it.
        ivBack.setOnClickListener {
            (context as Activity).finish()
        }
    }


    /**
     * 切换back或者关闭
     */
    fun switchBackStyle(@IconStyle style: Int): TitleBar {
        when (style) {
            ICON_CLOSE -> {
                // Resource 0 clears the drawable; style values other than the two constants change
                // nothing.
                ivBack.setImageResource(0)
            }
            ICON_BACK -> {
                ivBack.setImageResource(R.drawable.activity_back_iv)
            }
        }
        return this
    }

    /**
     * 是否隐藏底部阴影线
     */
    fun hintLine(isHint: Boolean): TitleBar {
        vLine.isShow(isHint)
        return this
    }

    /**
     * 是否显示
     */
    fun showTitleBar(isShow: Boolean): TitleBar {
        visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            val height = StatusBarUtils.getStatusBarHeight(context)
            // The status bar margin is added only while y is 0, so once the bar sits below the
            // status bar, later calls do not add it again. The parent must supply
            // RelativeLayout.LayoutParams, or the cast fails.
            if (y == 0f) {
                val params = layoutParams as LayoutParams
                // setMargins replaces all four margins, so any left, right or bottom margin is
                // reset to 0.
                params.setMargins(0, height, 0, 0)
                layoutParams = params
            }
        }
        return this
    }

    private fun getActivity(): Activity {
        return if (context is Activity) context as Activity else context as FragmentActivity
    }

    /**
     * 设置右侧图标
     */
    fun setRightIcon(resId: Int): TitleBar {
        findViewById<ImageView>(R.id.iv_right).isShow(true)
        ivRight.setImageResource(resId)
        return this
    }

    /**
     * 设置图标点击事件
     */
    fun setRightIconOnClickListener(click: View.OnClickListener): TitleBar {
        findViewById<ImageView>(R.id.iv_right)?.setOnClickListener(click)
        return this
    }

    /**
     * 设置右侧文字
     */
    fun setRightText(text: String): TitleBar {
        findViewById<TextView>(R.id.tv_right)?.isShow(true)
        findViewById<TextView>(R.id.tv_right)?.text = text
        return this
    }

    /**
     * 设置右侧文字颜色
     */
    fun setRightColor(color: Int): TitleBar {
        findViewById<TextView>(R.id.tv_right)?.setTextColor(color)
        return this
    }

    /**
     * 设置右侧文字点击事件
     */
    fun setRightOnClickListener(click: View.OnClickListener): TitleBar {
        findViewById<TextView>(R.id.tv_right)?.setOnClickListener(click)
        return this
    }

    /**
     * 适配字体大小
     */
    fun setRightSize(size: Float): TitleBar {
        // The size is read as sp, so it scales with the user's font setting.
        findViewById<TextView>(R.id.tv_right)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            size
        )
        return this
    }

    fun isGoneRight(): TitleBar {
        findViewById<TextView>(R.id.tv_right)?.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置标题
     */
    fun setTitleBar(title: CharSequence?): TitleBar {
        // A null title keeps the current text, while an empty one clears it.
        if (title != null)
            tvTitle.text = title
        return this
    }

}
