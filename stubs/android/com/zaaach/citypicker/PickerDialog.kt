// Stand-in for CityPicker (com.zaaach.citypicker), not served by Maven Central: the full-screen list-with-search
// dialog shared by CityPicker and CountryPicker.
package com.zaaach.citypicker

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

internal class PickerDialog<T>(
    activity: Activity,
    private val items: List<T>,
    private val label: (T) -> String,
    private val matches: (T, String) -> Boolean,
    private val onPick: (Int, T) -> Unit,
    onCancel: () -> Unit,
    animate: Boolean,
    searchHint: String
) : Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar) {
    /** Rows shown above the list (location, hot entries); hidden while searching. */
    val header = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private var shown: List<T> = items
    private val adapter = ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1)

    init {
        val dp = activity.resources.displayMetrics.density
        val pad = (12 * dp).toInt()
        val search = EditText(activity).apply {
            hint = searchHint
            setSingleLine()
        }
        val cancel = TextView(activity).apply {
            text = "取消"
            setPadding(pad, pad, pad, pad)
            setOnClickListener { cancel() }
        }
        val bar = LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, 0, 0, 0)
            setBackgroundColor(Color.WHITE)
            addView(search, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(cancel)
        }
        val list = ListView(activity).apply {
            adapter = this@PickerDialog.adapter
            setOnItemClickListener { _, _, position, _ -> pick(position, shown[position]) }
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = filter(s.toString().trim())
        })
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(header, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
        window?.setWindowAnimations(if (animate) android.R.style.Animation_Dialog else 0)
        setOnCancelListener { onCancel() }
        filter("")
    }

    fun pick(position: Int, item: T) {
        dismiss()
        onPick(position, item)
    }

    /** A header row: a small grey title followed by the given clickable entries, three to a line. */
    fun addSection(title: String, entries: List<Pair<String, () -> Unit>>): List<TextView> {
        val context = context
        val dp = context.resources.displayMetrics.density
        val pad = (10 * dp).toInt()
        header.addView(TextView(context).apply {
            text = title
            setTextColor(Color.GRAY)
            setPadding(pad, pad, pad, pad / 2)
        })
        val views = ArrayList<TextView>()
        entries.chunked(3).forEach { line ->
            val row = LinearLayout(context).apply { setPadding(pad, 0, pad, 0) }
            line.forEach { (text, click) ->
                val view = TextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER
                    setPadding(pad, pad, pad, pad)
                    setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2))
                    setOnClickListener { click() }
                }
                views.add(view)
                row.addView(view, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { setMargins(pad / 2, pad / 2, pad / 2, pad / 2) })
            }
            header.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        return views
    }

    private fun filter(query: String) {
        shown = if (query.isEmpty()) items else items.filter { matches(it, query) }
        header.visibility = if (query.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        adapter.clear()
        adapter.addAll(shown.map(label))
    }
}
