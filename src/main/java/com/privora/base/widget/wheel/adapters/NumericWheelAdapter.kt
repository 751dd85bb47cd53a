/*
 * Maps each wheel row index to an integer counted up from minValue and renders it as text,
 * optionally through a String.format pattern.
 */
package com.privora.base.widget.wheel.adapters

import android.content.Context

/**
 * 整形映射为文本的Adapter.
 */
class NumericWheelAdapter @JvmOverloads constructor(
    context: Context?,
    private  val minValue: Int = DEFAULT_MIN_VALUE,
    private  val maxValue: Int = DEFAULT_MAX_VALUE,
    private  val format: String? = null
) : AbstractWheelTextAdapter(context!!) {
    companion object {
        // Default max value for number adapter
        const val DEFAULT_MAX_VALUE = 9

        // Default min value for number adapter
        private const val DEFAULT_MIN_VALUE = 0
    }
    /**
     * Both ends are included, so the defaults 0 and 9 give 10 rows.
     */
    override val itemsCount: Int
        get() = maxValue - minValue + 1


    override fun getItemText(index: Int): CharSequence? {
        if (index >= 0 && index < itemsCount) {
            // For example, minValue 5 and index 2 give the value 7.
            val value: Int = minValue + index
            return if (format != null) String.format(format, value) else value.toString()
        }
        return null
    }

}
