/*
 * Shows a countdown as separate day, hour, minute and second fields beside a tip label, inside a
 * ConstraintLayout that inflates time_item into itself. Each constructor reads the custom
 * attributes first and only then inflates and styles the children, because initView applies the
 * tip text and colors that initAttrs stored in fields. Callers then pass a remaining duration in
 * milliseconds to setTime and may replace the tip with setLeftText.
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

class TimeCountTextView : ConstraintLayout {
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
     * Background color for slCount, read from bg_color despite the field name; -1 marks it as
     * unset so initView skips it.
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
        // Attributes missing from the XML fall back to the color_FFF5F2 background and the
        // color_FB5710 tip color, while a missing tip string stays null.
        val array = context.obtainStyledAttributes(attrs, R.styleable.count_View)
        mLeftTimeTips = array.getString(R.styleable.count_View_tv_left_time_tips)
        mLeftTextColor = array.getColor(R.styleable.count_View_bg_color, ResourceUtil.getColor(context, R.color.color_FFF5F2))
        mLeftTextShowColor = array.getColor(R.styleable.count_View_tv_left_time_color, ResourceUtil.getColor(context, R.color.color_FB5710))
        array.recycle()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.time_item, this, true)

        tvLeftTimeTips = findViewById(R.id.tv_left_time_tips)
        tvDay = this.findViewById(R.id.tv_day)
        tvHour = this.findViewById(R.id.tv_hour)
        tvMinute = this.findViewById(R.id.tv_minute)
        tvSecond = this.findViewById(R.id.tv_second)
        slCount = this.findViewById(R.id.sl_count)
        // A null or blank tip keeps whatever text the layout already gives the label.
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
        // Each unit is what is left after removing the larger ones, using truncating division:
        // 90061000 ms gives 1 day, the remaining 3661000 ms give 1 hour, 61000 ms give 1 minute
        // and 1000 ms give 1 second, all shown unpadded.
        val day = millisUntilFinished / (24 * 60 * 60 * 1000)
        val hour =
            (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val min =
            (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)
        val s =
            (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000))/  1000

        tvDay?.text = StringUtil.getStringNotNull(day.toString())
        tvHour?.text = StringUtil.getStringNotNull(hour.toString())
        tvMinute?.text = StringUtil.getStringNotNull(min.toString())
        tvSecond?.text = StringUtil.getStringNotNull(s.toString())
    }
}
