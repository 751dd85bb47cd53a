/*
 * Shows a list of image source strings as rows holding one ImageView each. A non-blank string is
 * loaded through GlideUtil, and a blank one falls back to a local drawable. Row clicks reach the
 * base adapter's item click listener and are then logged by Sensors auto-tracking.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.utils.GlideUtil
import com.privora.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class OilDetailAdapter(val ctx:Context, datas:List<String>) : RecycleViewBaseAdapter<String>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // With no parent given, the row's size is set on the next line: full width, height from
        // its content.
        var view = LayoutInflater.from(ctx).inflate(R.layout.item_oil_detail_rv_layout,null)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as OilDetailAdapter.MyViewHolder
        val data = datas[position]
        holder.itemView.setOnClickListener {
            if(getItemClickListener()!=null) {
                getItemClickListener()!!.onItemClick(holder.itemView,position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        // A recycled holder keeps its last image, so the blank case must set the placeholder
        // itself. An empty or whitespace-only string such as "  " takes this branch.
        if(data!=null&&data.isNotBlank()){
            GlideUtil().loadImage(ctx,data,holder.ivOilDetail)
        }else{
            holder.ivOilDetail.setImageResource(R.drawable.update_bg)
        }
    }

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var ivOilDetail : ImageView = view.findViewById(R.id.iv_oil_detail)
    }
}
