package com.privora.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * 提油方式开关: checked is self pickup (the starting state), unchecked is delivery.
 * setToggle(true) switches to delivery and setToggle(false) back to self pickup; a change is
 * reported to the checked-change listener like a tap.
 */
class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs) {

    init {
        isChecked = true
    }

    fun setToggle(toggle: Boolean) {
        isChecked = !toggle
    }
}
