/*
 * Lists PickupJobVO records as payment rows showing oil type, model and quantity.
 * onCreateViewHolder builds a full-width MyViewHolder. onBindViewHolder fills that holder from
 * datas[position] and hooks row clicks to the inherited item click listener and to Sensors
 * tracking.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PickupJobVO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OilPayAdapter(val ctx:Context, datas:List<PickupJobVO>) : RecycleViewBaseAdapter<PickupJobVO>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var view = LayoutInflater.from(ctx).inflate(R.layout.pay_oil_item_layout,null)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as OilPayAdapter.MyViewHolder
        val data = datas[position]
        // When oilType is null, the let yields null, so the type view is left blank.
        holder.itemtype.text = data.oilType?.let { getOilType(it) }
        holder.model.text = data.oilModel
        // This row has no separate unit view. A present quantity shows only the formatted number,
        // with no unit. A null quantity puts "0" followed by getUnitType's text for data.unit into
        // this same view.
        holder.num.text = data.pickupQuantity?.let { NumbersUtils.getRound2(StringUtil.getString(it.toString())) }?:("0" +getUnitType(data.unit))
        holder.itemView.setOnClickListener {
            // The position passed on is the one fixed when this row was bound.
            if(getItemClickListener()!=null) {
                getItemClickListener()!!.onItemClick(holder.itemView,position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var itemtype : TextView = view.findViewById(R.id.type)
        var model : TextView = view.findViewById(R.id.model)
        var num : TextView = view.findViewById(R.id.num)
        var view : View = view.findViewById(R.id.view)

    }
}
