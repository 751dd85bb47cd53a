/*
 * Wraps strings in a SpannableStringBuilder with a single span: a foreground color on an appended
 * target, a color on the leading source, or an absolute text size over a given range.
 */
package com.privora.base.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

object TextSpanUtil {
    /**
     * 设置不同的颜色
     * @param source    原始字符串
     * @param target    颜色变更字符
     * @param targetColor   变更颜色
     * @return  需要显示的内容
     */
    fun setColor(source: String, target: String, targetColor: Int): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(source + target)
        // The span covers only the appended part, e.g. source "Total: " (7 characters) and target
        // "42" give the range 7..9; SPAN_EXCLUSIVE_INCLUSIVE also colors text inserted later at
        // its end.
        spannable.setSpan(
            ForegroundColorSpan(targetColor),
            source.length,
            source.length + target.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    fun setSourceColor(source: String, target: String, sourceColor: Int): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(source + target)
        spannable.setSpan(
            ForegroundColorSpan(sourceColor),
            0,
            source.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    /**
     * 设置字体大小
     * @param target    字符串
     * @param start    开始截取的下标
     * @param end      结束截取的下标
     * @param targetSize        要设置的字体大小
     */
    fun setTextSize(
        target: String,
        start: Int,
        end: Int,
        targetSize: Int
    ): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(target)
        // start and end must satisfy 0 <= start <= end <= target.length or setSpan throws; the int
        // size is taken as pixels.
        spannable.setSpan(
            AbsoluteSizeSpan(targetSize),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }
}
