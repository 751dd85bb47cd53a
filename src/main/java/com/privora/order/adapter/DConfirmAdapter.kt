/*
 * Binds a list of PickupJobVO records into RecyclerView rows that show oil type, model and pickup
 * quantity with its unit. onCreateViewHolder inflates the row and wraps it in MyViewHolder, which
 * looks up the text views once. onBindViewHolder then fills those views from datas at the given
 * position. It also sets a click handler that calls the base adapter's item click listener and
 * then reports the tap to Sensors analytics.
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

class DConfirmAdapter(val ctx:Context, datas:List<PickupJobVO>) : RecycleViewBaseAdapter<PickupJobVO>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without a parent, so the layout root's own params are not applied;
        // the next line gives it full width and content height instead.
        var view:View= LayoutInflater.from(ctx).inflate(R.layout.pick_oil_confirm_delivery_item,null)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only returns MyViewHolder.
        var holdView:MyViewHolder= viewHolder as MyViewHolder
        var data = datas[position]
        // When oilType is null, the let gives null and the TextView shows empty text.
        holdView.oilDeliveryType?.text = data.oilType?.let { getOilType(it) }
        holdView.oilModel?.text = data.oilModel
        // With no quantity the number view is cleared, and "0" goes in front of the unit
        // text instead.
        if(data.pickupQuantity!=null){
            holdView.deliveryNum?.text = NumbersUtils.getRound2(StringUtil.getString(data.pickupQuantity.toString()))
            holdView.tvUnit?.text = getUnitType(data.unit)
        }else{
            holdView.deliveryNum?.text = ""
            holdView.tvUnit?.text ="0"+ getUnitType(data.unit)
        }

        holdView.itemView.setOnClickListener {
            // The listener is optional and is passed the position captured when this row was
            // bound.
            if(getItemClickListener()!=null) {
                getItemClickListener()!!.onItemClick(holdView.itemView,position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
    class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var oilDeliveryType : TextView = view.findViewById(R.id.oil_delivery_type)
        var oilModel : TextView = view.findViewById(R.id.tv_delivery_oilModel)
        var deliveryNum : TextView = view.findViewById(R.id.delivery_num)
        var view : View= view.findViewById(R.id.view)
        /**
         * Inside these initializers, view means the constructor parameter, so tvUnit is searched
         * for in the whole row even though a property named view is declared above.
         */
        var tvUnit : TextView = view.findViewById(R.id.tv_unit)

    }
}
