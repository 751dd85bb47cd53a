/*
 * Shows the same day, hour, minute and second countdown with a tip label as TimeCountTextView, but
 * inflates time_item_layout and reads setTime's argument as whole seconds rather than
 * milliseconds. Attributes are read before inflation so that initView can apply the stored tip
 * text, tip color and background color to the new children.
 */
package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.R
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil

class TimeCountTextView2 : ConstraintLayout {
    /**
     * 剩余时间提示文字
     */
    private var mLeftTimeTips: String? = null

    private var tvDay: TextView? = null
    private var tvHour: TextView? = null
    private var tvMinute: TextView? = null
    private var tvSecond: TextView? = null

    private var slCount: ShadowLayout? = null
    private var tvLeftTimeTips: TextView? = null
    /**
     * Background color applied to slCount; -1 means unset, and initView then skips it.
     */
    private var mLeftTextColor: Int = -1
    private var mLeftTextShowColor: Int = -1

    constructor(context: Context) : super(context, null) {
        initAttrs(null)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(attrs)
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // Without a tip string the field stays null, and missing colors default to the
        // color_FFF5F2 and color_FB5710 resources. The TypedArray is recycled right after and must
        // not be read again.
        val array = context.obtainStyledAttributes(attrs, R.styleable.count_View)
        mLeftTimeTips = array.getString(R.styleable.count_View_tv_left_time_tips)
        mLeftTextColor = array.getColor(R.styleable.count_View_bg_color, ResourceUtil.getColor(context, R.color.color_FFF5F2))
        mLeftTextShowColor = array.getColor(R.styleable.count_View_tv_left_time_color, ResourceUtil.getColor(context, R.color.color_FB5710))
        array.recycle()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children.
        inflater.inflate(R.layout.time_item_layout, this, true)

        tvLeftTimeTips = findViewById(R.id.tv_left_time_tips)
        tvDay = this.findViewById(R.id.tv_day)
        tvHour = this.findViewById(R.id.tv_hour)
        tvMinute = this.findViewById(R.id.tv_minute)
        tvSecond = this.findViewById(R.id.tv_second)
        slCount = this.findViewById(R.id.sl_count)

        if (null != mLeftTimeTips && mLeftTimeTips!!.isNotBlank()) {
            tvLeftTimeTips?.text = StringUtil.getStringNotNull(mLeftTimeTips)
        }
        // 设置提示文字的颜色
        if (mLeftTextShowColor != -1) {
            tvLeftTimeTips?.setTextColor(mLeftTextShowColor)
        }
        // 设置背景颜色
        if (mLeftTextColor != -1) {
            slCount?.setLayoutBackground(mLeftTextColor)
        }
    }

    fun setLeftText(leftText: String?) {
        tvLeftTimeTips?.text = StringUtil.getStringNotNull(leftText)
    }

    fun setTime(millisUntilFinished: Long) {
        // The divisors are in seconds despite the parameter name: 90061 gives 1 day, the remaining
        // 3661 give 1 hour, then 61 give 1 minute and 1 second. A millisecond value would
        // therefore show a thousand times too long.
        val day = millisUntilFinished / (24 * 60 * 60 )
        val hour =
            (millisUntilFinished - day * (24 * 60 * 60)) / (60 * 60)
        val min =
            (millisUntilFinished - day * (24 * 60 * 60) - hour * (60 * 60)) / (60)
        val s =
            (millisUntilFinished - day * (24 * 60 * 60) - hour * (60 * 60) - min * (60))

        tvDay?.text = StringUtil.getStringNotNull(day.toString())
        tvHour?.text = StringUtil.getStringNotNull(hour.toString())
        tvMinute?.text = StringUtil.getStringNotNull(min.toString())
        tvSecond?.text = StringUtil.getStringNotNull(s.toString())
    }
}
