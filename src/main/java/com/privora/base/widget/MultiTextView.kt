/*
 * Compound view that shows two TextViews, a left label and a right value, inside a
 * ConstraintLayout, set up from the multiTextView XML attributes. The two- and three-argument
 * constructors run initAttrs, initView and setData in that order. Attributes are read into the
 * fields first, because initView uses them to choose the layout and line settings, and setData
 * pushes text, color, size and bold style into the views that initView found. After construction
 * the fields are not read again: the public setters write straight to the TextViews, and most of
 * them act on the right one.
 */
package com.privora.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.R
import com.privora.base.utils.DensityUtil

class MultiTextView : ConstraintLayout {
    /**
     * Chooses which of the two layouts initView inflates, so it must be set before initView runs.
     */
    private var mTxtRightVisibleForever = false
        // 不隐藏
    private var mLeftText: String? = null
        // 左侧显示文案
    private var mRightText: String? = null
        // 右侧显示文案
    private var maxLine = 0
        // 最大显示行数
    private var mLeftTextLeftMargin = 0
        // 左侧文案 相对于 父布局左侧外边距
    private var mLeftTextRightMargin = 0
        // 左侧文案 相对于 父布局右侧外边距
    private var mRightTextLeftMargin = 0
        // 右侧文案 相对于 父布局左侧外边距
    private var mRightTextRightMargin = 0
        // 右侧文案 相对于 父布局右侧外边距
    private var mLeftStyleBold = false
        // 左侧文案 是否显示加粗样式
    private var mRightStyleBold = false
        // 右侧文案 是否显示加粗样式

    // 默认全部关闭显示，有需求得自己在xml里面打开
    private var mTxtLeftSigle = false
    private var mTxtRightSigle = false

    /**
     * Both TextViews stay null until initView finds them, which is why every access uses a safe
     * call.
     */
    private var mTxtLeft: TextView? = null

    private var mTxtRight: TextView? = null

    /**
     * These defaults apply only when the matching color attribute is absent.
     */
    private var mLeftTextColor = Color.BLACK
    private var mRightTextColor = Color.BLACK

    /**
     * Holds 13 sp until initAttrs runs, then a pixel value; at a scaled density of 2 the default
     * becomes 26 px.
     */
    private var mLeftTextSize = 13f

    private var mRightTextSize = 13f

    constructor(context: Context) : super(context, null)

    /**
     * The order matters: initView reads the flags set by initAttrs, and setData needs the views
     * that initView located.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
        initView()
        setData()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs)
        initView()
        setData()
    }

    private fun initAttrs(attrs: AttributeSet) {

        val array =
            context.obtainStyledAttributes(attrs, R.styleable.multiTextView)
        mLeftText = array.getString(R.styleable.multiTextView_left_text)
        mRightText = array.getString(R.styleable.multiTextView_right_text)
        // Defaults to Int.MAX_VALUE, so the check in initView passes unless the attribute is set
        // to 0.
        maxLine =
            array.getInt(
                R.styleable.multiTextView_right_text_max_line,
                Int.MAX_VALUE
            )
        mLeftTextLeftMargin =
            array.getDimension(R.styleable.multiTextView_left_text_left_margin, 0f).toInt()
        mLeftTextRightMargin =
            array.getDimension(R.styleable.multiTextView_left_text_right_margin, 0f).toInt()
        mRightTextLeftMargin =
            array.getDimension(R.styleable.multiTextView_right_text_left_margin, 0f).toInt()
        mRightTextRightMargin =
            array.getDimension(R.styleable.multiTextView_right_text_right_margin, 0f).toInt()
        mLeftStyleBold =
            array.getBoolean(R.styleable.multiTextView_left_text_style_bold, false)
        mRightStyleBold =
            array.getBoolean(R.styleable.multiTextView_right_text_style_bold, false)

        mTxtLeftSigle = array.getBoolean(R.styleable.multiTextView_left_text_single_line, false)
        mTxtRightSigle = array.getBoolean(R.styleable.multiTextView_right_text_single_line, false)
        mTxtRightVisibleForever = array.getBoolean(R.styleable.multiTextView_right_text_visible_forever, false)

        // getDimension returns pixels, so the default of 13 sp is converted to pixels as well to
        // keep one unit.
        mLeftTextSize = array.getDimension(R.styleable.multiTextView_left_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mLeftTextSize, resources.displayMetrics))
        mRightTextSize = array.getDimension(R.styleable.multiTextView_right_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mRightTextSize, resources.displayMetrics))
        mLeftTextColor = array.getColor(R.styleable.multiTextView_left_text_color, mLeftTextColor)
        mRightTextColor = array.getColor(R.styleable.multiTextView_right_text_color, mRightTextColor)

        array.recycle()
    }

    private fun initView() {
        if (mTxtRightVisibleForever){
            LayoutInflater.from(context)
                .inflate(R.layout.view_multi_textview_layout2, this, true)
        }else{
            LayoutInflater.from(context)
                .inflate(R.layout.view_multi_textview_layout, this, true)
        }

        mTxtLeft = findViewById(R.id.tv_txt_left)
        mTxtRight = findViewById(R.id.tv_txt_right)

        // Truncation is set together with the single-line flag so that overflowing text ends in an
        // ellipsis.
        if (mTxtLeftSigle) mTxtLeft?.ellipsize = TextUtils.TruncateAt.END

        if (mTxtRightSigle) mTxtRight?.ellipsize = TextUtils.TruncateAt.END

        mTxtLeft?.isSingleLine = mTxtLeftSigle
        mTxtRight?.isSingleLine = mTxtRightSigle

        // Because maxLine defaults to Int.MAX_VALUE, the right text gets end truncation unless the
        // attribute is 0.
        if (maxLine != 0) {
            mTxtRight?.maxLines = maxLine
            mTxtRight?.ellipsize = TextUtils.TruncateAt.END
        }

        (mTxtLeft?.layoutParams as ViewGroup.MarginLayoutParams).run {
            // The margins are added to those from the inflated layout, so 8 px in XML plus a 12 px
            // attribute gives 20 px.
            leftMargin += mLeftTextLeftMargin
            rightMargin += mLeftTextRightMargin
            // The params are assigned back so the view requests a new layout with the changed
            // margins.
            mTxtLeft?.layoutParams = this
        }

        (mTxtRight?.layoutParams as ViewGroup.MarginLayoutParams).run {
            leftMargin += mRightTextLeftMargin
            rightMargin += mRightTextRightMargin
            mTxtRight?.layoutParams = this
        }
    }

    private fun setData() {
        mLeftText?.let { mTxtLeft?.text = it }
        mRightText?.let { mTxtRight?.text = it }
        mTxtLeft?.setTextColor(mLeftTextColor)
        mTxtRight?.setTextColor(mRightTextColor)
        // The stored size is in pixels, but the textSize setter expects sp, so it is converted
        // back with DensityUtil.px2sp.
        mTxtLeft?.textSize = DensityUtil.px2sp(context, mLeftTextSize)
        mTxtRight?.textSize = DensityUtil.px2sp(context, mRightTextSize)

        // Passing a null typeface keeps the default family and only applies the bold style.
        if (mRightStyleBold) mTxtRight?.setTypeface(null, Typeface.BOLD)
        if (mLeftStyleBold) mTxtLeft?.setTypeface(null, Typeface.BOLD)
    }

    fun setLeftTextColor(color: Int) {
        mTxtLeft?.setTextColor(color)
    }

    fun setText(text: CharSequence?) {
        mTxtRight?.text = text
    }

    /**
     * A SpannableStringBuilder argument resolves to this overload, so its spans reach the right
     * TextView.
     */
    fun setText(sp: SpannableStringBuilder) {
        mTxtRight?.text = sp
    }

    fun setLeftText(text: CharSequence?) {
        mTxtLeft?.text = text
    }

    /**
     * toString drops any spans, so reading the text back after setting a SpannableStringBuilder
     * returns only the characters.
     */
    fun getText(): String {
        return mTxtRight?.text.toString()
    }

    /**
     * The right text as a property, for callers that read or assign text: getText and setText.
     */
    var text: String?
        @JvmName("getTextValue") get() = getText()
        /**
         * The JvmName renames stop the property getter from compiling to a second getText() with
         * the same JVM signature as the function above.
         */
        @JvmName("setTextValue") set(value) = setText(value)

    fun setRightTextColor(color: Int) {
        mTxtRight?.setTextColor(color)
    }

    fun setRightBg(bg: Int) {
        mTxtRight?.setBackgroundResource(bg)
    }

    /**
     * The first value sets the left and right padding and the second sets the top and bottom, so
     * setRightPadding(10) gives 10, 0, 10, 0.
     */
    fun setRightPadding(padding: Int, paddingBottom: Int = 0) {
        mTxtRight?.setPadding(padding, paddingBottom, padding, paddingBottom)
    }
}
