// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by Maven Central: the option select callback.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
