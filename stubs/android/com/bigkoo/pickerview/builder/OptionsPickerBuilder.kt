// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by Maven Central: collects the option picker's
// settings and builds the picker dialog.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(val context: Context, val selectListener: OnOptionsSelectListener) {
    var cancelListener: View.OnClickListener? = null
    var dividerColor = Color.LTGRAY
    var textColorCenter = Color.BLACK
    /**
     * Only stored here: this stub's picker never reads textColorOut or lineSpacingMultiplier. In
     * Android-PickerView they colour the items off the centre line and set the wheel's line
     * spacing.
     */
    var textColorOut = Color.GRAY
    var submitColor = Color.BLUE
    var cancelColor = Color.GRAY
    var titleBgColor = Color.WHITE
    var lineSpacingMultiplier = 1.6f
    var restoreItem = false
    var contentTextSize = 18
    var outSideCancelable = true

    fun addOnCancelClickListener(listener: View.OnClickListener): OptionsPickerBuilder = apply { cancelListener = listener }
    fun setDividerColor(color: Int): OptionsPickerBuilder = apply { dividerColor = color }
    fun setTextColorCenter(color: Int): OptionsPickerBuilder = apply { textColorCenter = color }
    fun setTextColorOut(color: Int): OptionsPickerBuilder = apply { textColorOut = color }
    fun setSubmitColor(color: Int): OptionsPickerBuilder = apply { submitColor = color }
    fun setCancelColor(color: Int): OptionsPickerBuilder = apply { cancelColor = color }
    fun setTitleBgColor(color: Int): OptionsPickerBuilder = apply { titleBgColor = color }
    fun setLineSpacingMultiplier(multiplier: Float): OptionsPickerBuilder = apply { lineSpacingMultiplier = multiplier }

    /** When true, changing the first wheel moves the second wheel back to its first item. */
    fun isRestoreItem(restore: Boolean): OptionsPickerBuilder = apply { restoreItem = restore }
    fun setContentTextSize(sp: Int): OptionsPickerBuilder = apply { contentTextSize = sp }
    fun setOutSideCancelable(cancelable: Boolean): OptionsPickerBuilder = apply { outSideCancelable = cancelable }

    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(this)
}
