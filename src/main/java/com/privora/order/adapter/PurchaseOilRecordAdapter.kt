/*
 * Shows oil purchase records in a list, one row per PurchaseOilRecord with customer name, quantity
 * with unit, and creation time, read from the base adapter's datas at the bound position.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PurchaseOilRecord
import com.privora.base.widget.getUnitType
import com.privora.order.R

class PurchaseOilRecordAdapter(val ctx: Context, datas: MutableList<PurchaseOilRecord>) :
    RecycleViewBaseAdapter<PurchaseOilRecord>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.item_purchase_oil_record, null)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        val purchase = datas[position]
        viewHolder.tv_company.text = purchase.customerName
        // Quantity and unit are joined without a space, e.g. quantity 12 gives "12" followed by
        // getUnitType's text for the unit. With no quantity the view is set to null and shows
        // nothing.
        viewHolder.tv_unit.text = purchase.quantity?.let { "$it${getUnitType(purchase.unit)}" }
        viewHolder.tv_time.text=purchase.createTime
    }

    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_company: TextView = view.findViewById(R.id.tv_company)
        var tv_unit: TextView = view.findViewById(R.id.tv_unit)
        var tv_time: TextView = view.findViewById(R.id.tv_time)
    }

}
