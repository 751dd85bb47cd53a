/*
 * Binds a mutable list of Picker records, held by the base adapter as datas, into rows that show
 * the driver's and escorter's name, phone and ID card, the plate and trailer numbers, and a marker
 * for the record where lastSelect is true. onCreateViewHolder inflates the row and caches its
 * views in MyViewHolder. onBindViewHolder then fills those views from the record at the given
 * position. A tap on the row's inner layout is passed to the inherited itemClickListener together
 * with that position.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.Picker
import com.privora.base.widget.MultiTextView
import com.privora.mine.R

/**
 * ctx is used only to get the LayoutInflater for new rows.
 */
class PickUpOilAdapter(private val ctx: Context, datas: MutableList<Picker>) :
    RecycleViewBaseAdapter<Picker>(datas) {
    /**
     * Looks up each child view once, when the row is created, so that every later bind reuses the
     * same references.
     */
    class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var tv_driver_name: MultiTextView
        var tv_driver_phone: MultiTextView
        var tv_driver_card: MultiTextView
        var tv_escorter_name: MultiTextView
        var tv_escorter_phone: MultiTextView
        var tv_escorter_card: MultiTextView
        var tv_plate_number: MultiTextView
        var tv_trailer_number: MultiTextView
        var tv_alter: ImageView
        var tv_last_select: TextView
        var relativeSelectItem: RelativeLayout

        init {
            tv_driver_name = view.findViewById(R.id.tv_driver_name)
            tv_driver_phone = view.findViewById(R.id.tv_driver_phone)
            tv_driver_card = view.findViewById(R.id.tv_driver_card)
            tv_escorter_name = view.findViewById(R.id.tv_escorter_name)
            tv_escorter_phone = view.findViewById(R.id.tv_escorter_phone)
            tv_escorter_card = view.findViewById(R.id.tv_escorter_card)
            tv_plate_number = view.findViewById(R.id.tv_plate_number)
            tv_trailer_number = view.findViewById(R.id.tv_trailer_number)
            tv_alter = view.findViewById(R.id.tv_alter)
            tv_last_select = view.findViewById(R.id.tv_last_select)
            // The click target is this inner layout, found by R.id.relative_layout, rather than
            // the row's root view.
            relativeSelectItem = view.findViewById(R.id.relative_layout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: View =
            LayoutInflater.from(ctx).inflate(R.layout.item_info_manager_of_picker, null)
        return MyViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only MyViewHolder.
        val myHolder = holder as MyViewHolder
        datas[position].let {
            // Null fields are replaced with an empty string, so a recycled row never keeps text
            // from the record it showed before.
            myHolder.tv_driver_name.text = it.driver ?: ""
            myHolder.tv_driver_phone.text = it.driverPhone ?: ""
            myHolder.tv_driver_card.text = it.driverIdCard ?: ""
            myHolder.tv_escorter_name.text = it.escorter ?: ""
            myHolder.tv_escorter_phone.text = it.escorterPhone ?: ""
            myHolder.tv_escorter_card.text = it.escorterIdCard ?: ""
            myHolder.tv_plate_number.text = it.plateNumber ?: ""
            it.trailerNumber?.let { value ->
                myHolder.tv_trailer_number.text = value
            }
            myHolder.tv_trailer_number.text = it.trailerNumber
            // lastSelect is a nullable Boolean, and only true shows the marker; both false and
            // null hide it with GONE, so the marker takes no space.
            myHolder.tv_last_select.visibility = if (it.lastSelect == true) View.VISIBLE else View.GONE
        }
        // The listener is set again on every bind, so it reports the position this row was last
        // bound to, along with the row's root itemView.
        myHolder.relativeSelectItem.setOnClickListener {
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }
    }
}
