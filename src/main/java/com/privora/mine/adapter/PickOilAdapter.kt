/*
 * Lists available stock entries with a quantity EditText on each row, and reports typed amounts
 * through itemNumClickListener. Each bind removes the watcher left on a recycled holder, then adds
 * a new one tied to the current row and its stock. Entries above the available stock show a toast
 * and are not reported.
 */
package com.privora.mine.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.AvailableStockVO
import com.privora.base.utils.toast
import com.privora.base.widget.getOilType
import com.privora.mine.R

class PickOilAdapter(
    val ctx: Context,
    datas: MutableList<AvailableStockVO>,
) : RecycleViewBaseAdapter<AvailableStockVO>(datas) {
    var itemNumClickListener: OnItemNumClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the XML root's layout params are dropped; full-width,
        // wrap-height params are set here instead.
        var view = LayoutInflater.from(ctx).inflate(R.layout.oil_pick_item, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MyViewHolder
        val data = datas[position]
        holder.itemView.setOnClickListener {
        }
        // A null oilType gives an empty prefix, e.g. "_" followed by the model.
        holder.title_tv.text = (data.oilType?.let { getOilType(it) } ?: "") + "_" + data.oilModel
        holder.total_tv.text =
            ctx.getString(R.string.total_ton_str, data.availableStockQuantity.toString())
        // Without this, a recycled EditText would keep the previous row's watcher and report
        // against the wrong position and stock limit.
        holder.watcher?.let { holder.number_et.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p1 >= 0) {
                    try {
                        // Empty text counts as 0, so clearing the field reports 0; non-numeric or
                        // out-of-range text throws NumberFormatException.
                        val textCount = if (p0.toString() == "") 0 else p0.toString().toInt()
                        var number = data.availableStockQuantity
                        if (number != null) {
                            // For example, with stock 20, typing "25" shows the toast and returns
                            // without reporting, so the listener keeps the last accepted value.
                            if (textCount > number.toInt()) {
                                toast("当前油库数量不足")
                                return
                            }
                            // Called on every change, so typing "12" reports 1 and then 12.
                            if (itemNumClickListener != null) {
                                itemNumClickListener!!.onItemClickNum(
                                    holder.itemView, position, textCount
                                )
                            }
                        }
                    } catch (e: NumberFormatException) {
                        // Failed parses are only logged and are never reported.
                        Log.e("onTextChanged", "==" + e)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }
        // Kept on the holder so the next bind of this holder can remove it.
        holder.watcher = watcher
        holder.number_et.addTextChangedListener(watcher)
    }

    interface OnItemNumClickListener {
        /**
         * Gets the row view, the position captured at bind time and the parsed quantity.
         */
        fun onItemClickNum(v: View, position: Int, num: Int)
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title_tv: TextView = itemView.findViewById(R.id.title_tv)
        var number_et: EditText = itemView.findViewById(R.id.number_et)
        var total_tv: TextView = itemView.findViewById(R.id.total_tv)
        var view: View = itemView.findViewById(R.id.view)
        var watcher: TextWatcher? = null
    }
}
