package com.privora.base.widget.wheel.adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Adapter of a WheelView whose items show one text each. By default an item is a centred
 * TextView; with itemResource set it is that layout, its text going into the TextView
 * itemTextResource (or the layout's root when that is NO_RESOURCE).
 */
abstract class AbstractWheelTextAdapter @JvmOverloads constructor(
    protected val context: Context,
    var itemResource: Int = TEXT_VIEW_ITEM_RESOURCE,
    var itemTextResource: Int = NO_RESOURCE
) {
    companion object {
        /** Text view resource. Used as a default view for adapter. */
        const val TEXT_VIEW_ITEM_RESOURCE = -1

        /** No resource constant. */
        const val NO_RESOURCE = 0
    }

    private val density = context.resources.displayMetrics.density

    abstract val itemsCount: Int

    abstract fun getItemText(index: Int): CharSequence?

    /**
     * The view of the item at index, reusing convertView when given; null outside the items.
     */
    fun getItem(index: Int, convertView: View?, parent: ViewGroup): View? {
        if (index < 0 || index >= itemsCount) return null
        val view = convertView ?: createView(parent)
        val textView = if (itemTextResource == NO_RESOURCE) view as? TextView
        else view.findViewById<TextView>(itemTextResource)
        textView?.text = getItemText(index) ?: ""
        return view
    }

    private fun createView(parent: ViewGroup): View {
        if (itemResource != TEXT_VIEW_ITEM_RESOURCE && itemResource != NO_RESOURCE) {
            return LayoutInflater.from(context).inflate(itemResource, parent, false)
        }
        val padding = (8 * density).toInt()
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setSingleLine()
            setTextColor(0xFF585858.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(padding, padding, padding, padding)
        }
    }
}
