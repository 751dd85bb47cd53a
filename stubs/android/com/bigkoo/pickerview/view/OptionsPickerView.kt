// Stand-in for Android-PickerView (com.bigkoo.pickerview), not served by Maven Central: a bottom dialog with one or two
// linked NumberPicker wheels; confirm hands the chosen indexes to the select listener.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

class OptionsPickerView<T>(private val builder: OptionsPickerBuilder) {
    private val context = builder.context
    private val dialog = Dialog(context)
    private val wheel1 = makeWheel()
    private val wheel2 = makeWheel()
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null

    init {
        val dp = context.resources.displayMetrics.density
        val pad = (14 * dp).toInt()
        val cancel = TextView(context).apply {
            text = "取消"
            setTextColor(builder.cancelColor)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { v ->
                dialog.dismiss()
                builder.cancelListener?.onClick(v)
            }
        }
        val submit = TextView(context).apply {
            text = "确定"
            setTextColor(builder.submitColor)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { v ->
                dialog.dismiss()
                // The third index is always 0 because this stub has no third wheel, unlike
                // Android-PickerView, which links up to three option lists.
                builder.selectListener.onOptionsSelect(wheel1.value, if (options2 != null) wheel2.value else 0, 0, v)
            }
        }
        val bar = LinearLayout(context).apply {
            setBackgroundColor(builder.titleBgColor)
            addView(cancel)
            addView(View(context), LinearLayout.LayoutParams(0, 1, 1f))
            addView(submit)
        }
        val wheels = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            addView(wheel1, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(wheel2, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        wheel2.visibility = View.GONE
        wheel1.setOnValueChangedListener { _, _, index ->
            if (options2 != null) fill(wheel2, options2!!.getOrElse(index) { emptyList() }, if (builder.restoreItem) 0 else wheel2.value)
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(View(context).apply { setBackgroundColor(builder.dividerColor) }, LinearLayout.LayoutParams(MATCH_PARENT, maxOf(1, dp.toInt())))
            addView(wheels, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable)
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    private fun makeWheel() = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        // Centre text colour and text size take effect only on API 29 and up, where NumberPicker
        // can set them. Android-PickerView draws its own wheel and applies them on any version.
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(builder.textColorCenter)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize.toFloat(), context.resources.displayMetrics)
        }
    }

    private fun fill(wheel: NumberPicker, items: List<T>, select: Int) {
        val labels = if (items.isEmpty()) arrayOf("") else items.map { it.toString() }.toTypedArray()
        wheel.displayedValues = null
        wheel.minValue = 0
        wheel.maxValue = labels.size - 1
        wheel.displayedValues = labels
        wheel.value = select.coerceIn(0, labels.size - 1)
    }

    fun setPicker(options1: List<T>) {
        this.options1 = options1
        options2 = null
        fill(wheel1, options1, 0)
        wheel2.visibility = View.GONE
    }

    fun setPicker(options1: List<T>, options2: List<List<T>>) {
        this.options1 = options1
        this.options2 = options2
        fill(wheel1, options1, 0)
        fill(wheel2, options2.getOrElse(0) { emptyList() }, 0)
        wheel2.visibility = View.VISIBLE
    }

    fun setSelectOptions(option1: Int) {
        fill(wheel1, options1, option1)
        options2?.let { fill(wheel2, it.getOrElse(wheel1.value) { emptyList() }, 0) }
    }

    fun show() {
        dialog.show()
    }
}
