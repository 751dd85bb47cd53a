/*
 * Shows oil prices as rows of groups, where each outer row holds its own three-column grid and
 * each grid cell shows one OilPriceData price above its oil model. The outer adapter builds a
 * fresh SellItemAdapter over that row's list on every bind. The inner adapter decides for each
 * cell whether the price is shown with top_money or replaced by a dash.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.OilPriceData
import com.privora.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SellAdapter(
    val ctx: Context,
    datas: MutableList<out List<OilPriceData>>
) : RecycleViewBaseAdapter<List<OilPriceData>>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the layout's root params, so full-width, wrap-height
        // params are set by hand.
        var view: View = LayoutInflater.from(ctx).inflate(R.layout.sell_recycleview_layout, null)
        var params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = params
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder as MyViewHolder
        // Each outer entry is one group of prices, and it is cast to MutableList because
        // SellItemAdapter takes that type.
        val datas = datas[position] as MutableList<OilPriceData>
        // The row click only reports to Sensors Data; no other action is attached.
        holder.itemView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A new grid manager and adapter are created on every bind, so a recycled row shows
        // exactly the group at this position, three cells per line.
        holder.item_rv.layoutManager = GridLayoutManager(ctx, 3)
        val mAdapter = SellItemAdapter(ctx, datas)
        holder.item_rv.adapter = mAdapter
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_rv: RecyclerView = view.findViewById(R.id.item_rv)
    }

    class SellItemAdapter(val ctx: Context, datas: MutableList<OilPriceData>) :
        RecycleViewBaseAdapter<OilPriceData>(datas) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view: View = LayoutInflater.from(ctx).inflate(R.layout.wholesale_item_layout, null)
            var params = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = params
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            var holder = holder as ItemViewHolder
            var item = datas[position]
            holder.top.text = item.oilPrice
            var isDataShowEmpty = false
            // Blank, unparseable or zero prices count as empty: "7.85" parses to 7.85 and is
            // shown, "0.00" gives 0.0, and "abc" gives null, which the elvis operator turns into
            // 0.0, so both of the last two are empty.
            if (item.oilPrice.isNullOrBlank() || item.oilPrice?.toDoubleOrNull() ?: 0.0 == 0.0) {
                isDataShowEmpty = true
            }
            if (!isDataShowEmpty && item.oilPrice != null) {
                holder.top.text = item.oilPrice.toString()
                holder.top_money.visibility = View.VISIBLE
            } else {
                // Empty prices show a dash and hide top_money beside it.
                holder.top.text = "-"
                holder.top_money.visibility = View.GONE
            }
            holder.down_tv.text = item.oilModel
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var top: TextView = view.findViewById(R.id.top)
            var down_tv: TextView = view.findViewById(R.id.down_tv)
            var top_money: TextView = view.findViewById(R.id.top_money)
        }
    }
}
