/*
 * Shows each element of a list as one text row of a wheel, with one row per element.
 */
package com.privora.base.widget.wheel.adapters

import android.content.Context

/**
 * 单个文本条目的Adapter.
 */
class ArrayWheelAdapter<T>(context: Context?, private val items: List<T>) :
    AbstractWheelTextAdapter(context!!) {

    override val itemsCount: Int
        get() = items.size

    override fun getItemText(index: Int): CharSequence? {
        // Indices outside the list yield null rather than throwing.
        return if (index >= 0 && index < items.size) {
            val item = items[index]
            if (item is CharSequence) item else item.toString()
        } else null
    }

}
