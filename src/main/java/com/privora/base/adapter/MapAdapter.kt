/*
 * Shows a list of strings, one per row inflated from item_map_layout. A tap on a row is passed to
 * itemClickListener, when one is set, with the row's view and position.
 */
package com.privora.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.R

class MapAdapter(val ctx: Context, datas: MutableList<String>) : RecycleViewBaseAdapter<String>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without a parent, so the row root's layout params are not resolved against the
        // list.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_map_layout, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        val str = datas!![position]
        viewHolder.tv_map.text = str

        // The listener is set again on each bind and captures the position from that bind.
        viewHolder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(viewHolder.itemView, position)
            }
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_map: TextView = view.findViewById(R.id.tv_map)
    }

}
