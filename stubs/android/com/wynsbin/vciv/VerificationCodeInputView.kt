// Stand-in for VerificationCodeInputView (com.wynsbin.vciv), not served by Maven Central: a row of boxes under one
// transparent digit-only EditText; every change calls onInput and the N-th digit calls onComplete with the code. N comes from
// the vciv_et_number layout attribute (default 6).
package com.wynsbin.vciv

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class VerificationCodeInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnInputListener {
        fun onComplete(code: String)
        fun onInput()
    }

    private val number: Int
    private val boxes = ArrayList<TextView>()
    private val editText = EditText(context)
    private var listener: OnInputListener? = null

    init {
        // Only vciv_et_number is read. The library's other vciv_et_ layout attributes, such as box
        // size, colours and input type, are ignored here.
        var n = 6
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "vciv_et_number") n = attrs.getAttributeIntValue(i, 6)
            }
        }
        number = n
        val density = resources.displayMetrics.density
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        repeat(number) {
            val box = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.BLACK)
                background = GradientDrawable().apply {
                    setStroke(density.toInt().coerceAtLeast(1), Color.GRAY)
                    cornerRadius = 4 * density
                }
            }
            boxes.add(box)
            row.addView(box, LinearLayout.LayoutParams(0, (44 * density).toInt(), 1f).apply {
                val m = (4 * density).toInt()
                setMargins(m, 0, m, 0)
            })
        }
        editText.apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(number))
            isCursorVisible = false
            setTextColor(Color.TRANSPARENT)
            setBackgroundColor(Color.TRANSPARENT)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = onTextChanged(s?.toString() ?: "")
            })
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnInputListener(listener: OnInputListener?) {
        this.listener = listener
    }

    private fun onTextChanged(code: String) {
        boxes.forEachIndexed { i, box -> box.text = code.getOrNull(i)?.toString() ?: "" }
        listener?.onInput()
        if (code.length == number) listener?.onComplete(code)
    }
}
