/*
 * Renders PickUpcostf entries as rows listing oil model, name, quantity with unit, and a cost
 * prefixed by ¥. MyViewHolder resolves the row's text views once when it is created.
 * onBindViewHolder fills them from datas[position] each time a row is shown or recycled. Clicks go
 * to the item click listener inherited from RecycleViewBaseAdapter, if one is set, and are then
 * passed to Sensors auto-tracking.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PickUpcostf
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class NotPayAdapter(val ctx:Context, datas:List<PickUpcostf>) : RecycleViewBaseAdapter<PickUpcostf>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null root drops the layout's root params, which is why full width and
        // wrap-content height are set by hand.
        var view:View= LayoutInflater.from(ctx).inflate(R.layout.not_pay_item,null)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        var holdView:MyViewHolder= viewHolder as MyViewHolder
        var data = datas[position]
        holdView.oilModel?.text = data.oilModel
        holdView.stock_free?.text =data.name
        // A null quantity clears the number view and shows "0" before the unit, matching
        // DConfirmAdapter.
        if(data.quantity!=null){
            holdView.deliveryNum?.text = NumbersUtils.getRound2(StringUtil.getString(data.quantity.toString()))
            holdView.tvUnit?.text = getUnitType(data.unit)
        }else{
            holdView.deliveryNum?.text = ""
            holdView.tvUnit?.text = "0" +getUnitType(data.unit)
        }
        // A null cost still writes the currency sign, so the row shows just ¥. Otherwise the cost
        // goes through twoDigst and then StringUtil.getString before the sign is put in front.
        holdView.notPayFree?.text="¥"+ (data.cost?.let { StringUtil.getString(it.twoDigst()) } ?: "")

        holdView.itemView.setOnClickListener {
            if(getItemClickListener()!=null) {
                getItemClickListener()!!.onItemClick(holdView.itemView,position)
            }
            // This tracking call runs after the listener check, so a tap is recorded even when no
            // listener is registered.
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
    class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var stock_free : TextView = view.findViewById(R.id.stock_free)
        var oilModel : TextView = view.findViewById(R.id.oil_type)
        var deliveryNum : TextView = view.findViewById(R.id.delivery_num)
        var tvUnit : TextView = view.findViewById(R.id.tv_unit)
        var notPayFree : TextView = view.findViewById(R.id.notPayFree)
        /**
         * In this initializer view still means the constructor parameter, so the lookup searches
         * the inflated row for the child with id view.
         */
        var view : View= view.findViewById(R.id.view)

    }
}
