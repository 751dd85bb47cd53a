/*
 * Shrinks the text until it fits the width given to onMeasure. setText records the text, and each
 * measure pass hands it to adjustTvTextSize. That method lowers a copied paint one pixel at a time
 * until the text fits inside the padding, then applies that size. The size never grows back, so a
 * shorter later text keeps the smaller size.
 */
package com.privora.base.widget

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.privora.base.utils.DensityUtil

/**
 * 根据TextView宽度自动调整文字大小
 *
 * */
class AutoSizeTextView : AppCompatTextView {

    private var maxWidthSize = 0

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Without android:textSize in the XML, the default is 13sp converted to pixels.
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(context, 13f).toFloat())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(context, 13f).toFloat())
    }

    private var textStr: String? = text?.toString()

    private var textSize = 0

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        text?.let { this.textStr = it.toString() }
        //重绘
        invalidate()
    }

    private fun adjustTvTextSize(tv: TextView, text: String) {
        //childSize：儿子控件宽度
        //maxWidthSize：父控件宽度
        if (maxWidthSize <= 0) {
            return
        }
        //需要减去左右padding
        val childSize = maxWidthSize - tv.paddingLeft - tv.paddingRight
        if (childSize <= 0) {
            return
        }
        val paint = TextPaint(tv.paint)
        //从当前字号开始自减比较
        var initSize = paint.textSize
        //测量内容宽度
        while (paint.measureText(text) > childSize) {
            //减小字号后重新测量
            paint.textSize = --initSize
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, initSize)
        this.textStr = text
    }

    /**
     * 重写onMeasure，测量后根据宽度调整字体大小
     * */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // An UNSPECIFIED spec can give 0, which makes adjustTvTextSize return with no change.
        maxWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        textStr?.let {
            adjustTvTextSize(this, it)
        }
    }

}
