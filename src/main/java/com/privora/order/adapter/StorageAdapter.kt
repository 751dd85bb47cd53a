/*
 * Lists nullable Item entries as storage rows, each showing the order id, the stored quantity with
 * a unit label, and the storage time in days. The quantity goes through toString,
 * StringUtil.getString and NumbersUtils.getRound2 and is then joined with getUnitType of the
 * item's unit. The days text comes from the day_text1 string resource, formatted with otStoreTime.
 * setOrderIDVisialbe stores its flag in isSee.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.Item
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.order.R

class StorageAdapter(val ctx: Context, data: List<Item?>) : RecycleViewBaseAdapter<Item?>(data) {
    private var isSee = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(ctx).inflate(R.layout.storage_item_layout, null)
        // Inflating with a null parent leaves the row without layout params, so they are set here
        // to make the row fill the list width and wrap its content.
        v.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyViewHolder
        val item = datas[position]
        holder.itemView.setOnClickListener {
        }
        holder.purchase_order.text = item?.orderId
        // If the item or its quantity is null, the let yields null and the string template writes
        // the text null before the unit label.
        holder.storage_num.text =
            "${item?.otStoreQuantity?.let { NumbersUtils.getRound2(StringUtil.getString(it.toString())) }} " + getUnitType(
                item?.unit
            )
        // otStoreTime is converted with toString, so a null value is passed to the format as the
        // string "null".
        holder.storage_days.text = ctx.getString(R.string.day_text1, item?.otStoreTime.toString())
    }

    fun setOrderIDVisialbe(flag: Boolean) {
        isSee = flag
    }

    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {


        var purchase_order: TextView
        var storage_num: TextView
        var storage_days: TextView



        init {
            purchase_order = v.findViewById<View>(R.id.purchase_order) as TextView
            storage_num = v.findViewById<View>(R.id.storage_num) as TextView
            storage_days = v.findViewById<View>(R.id.storage_days) as TextView
        }
    }
}
