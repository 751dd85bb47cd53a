/*
 * Fills each list row with one Picker's driver, escort and vehicle details. Every bind writes all
 * three text views from the base adapter's datas at the bound position.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.Picker
import com.privora.base.widget.hindCardNo
import com.privora.base.widget.hindPhone
import com.privora.order.R

class PickInfoShowAdapter(val ctx: Context, datas: MutableList<Picker>) :
    RecycleViewBaseAdapter<Picker>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each holder gets its own inflated row, and MyViewHolder looks its views up once, so
        // binding only sets text.
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.item_picker_info_show, null)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        val picker = datas[position]
        //司机信息
        viewHolder.tv_driver_info.text = StringBuilder()
            .append(picker.driver?.let { "$it; " })
            .append(picker.driverPhone?.let { "${it.hindPhone()}; " })
            .append(picker.driverIdCard?.hindCardNo())
            .toString()
        //押运员信息
        viewHolder.tv_escorter_info.text = StringBuilder()
            .append(picker.escorter?.let { "$it; " })
            .append(picker.escorterPhone?.let { "${it.hindPhone()}; " })
            .append(picker.escorterIdCard?.hindCardNo())
            .toString()
        //车牌号
        viewHolder.tv_plate_number.text = picker.let {
            // The trailer number is optional: without it only the plate shows; with it the plate
            // is followed by the trailer, e.g. plate A1 and trailer T2 give "A1;  T2". A missing
            // plate leaves the view empty.
            if (it.trailerNumber == null) {
                it.plateNumber
            } else {
                it.plateNumber?.let { plate -> "$plate;  ${it.trailerNumber}" }
            }
        }


    }

    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_driver_info: TextView = view.findViewById(R.id.tv_driver_info)
        var tv_escorter_info: TextView = view.findViewById(R.id.tv_escorter_info)
        var tv_plate_number: TextView = view.findViewById(R.id.tv_plate_number)
    }

}
