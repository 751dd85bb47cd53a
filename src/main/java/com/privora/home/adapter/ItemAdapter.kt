/*
 * Shows problem types as rows, one highlighted as selected with bold orange text and an orange
 * indicator view. The selected index lives in selectPosition, starts at 0, and changes only
 * through setSelectPosition, since a tap never moves the highlight itself. Row taps are passed to
 * the base class's itemClickListener, if one is set, and reported to Sensors analytics.
 */
package com.privora.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.ProblemTypeVO
import com.privora.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ItemAdapter(val ctx: Context, datas: List<ProblemTypeVO>) :
    RecycleViewBaseAdapter<ProblemTypeVO>(datas) {

    private var selectPosition = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with no parent drops the root layout params from the XML, so full width and
        // wrap height are set here by hand.
        val view = LayoutInflater.from(ctx).inflate(R.layout.classify_customer, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val vo = datas[position]
        myHolder.title.text = vo.problemType


        // Both branches set text color, typeface and background, because a recycled holder keeps
        // the styling of the row it last showed.
        when (myHolder.adapterPosition) {
            selectPosition -> {
                myHolder.title.setTextColor(ctx.resources.getColor(R.color.color_FF6600))
                myHolder.title.typeface = Typeface.DEFAULT_BOLD
                myHolder.view.setBackgroundColor(ctx.resources.getColor(R.color.color_FF6600))
            }
            else -> {
                myHolder.title.setTextColor(ctx.resources.getColor(R.color.color_222222))
                myHolder.title.typeface = Typeface.DEFAULT
                myHolder.view.setBackgroundColor(ctx.resources.getColor(R.color.transparent))
            }
        }

        holder.itemView.setOnClickListener { v ->
            itemClickListener?.onItemClick(myHolder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    }

    /**
     * Only stores the index and does not rebind, so the highlight moves once the caller refreshes
     * the list, for example with notifyDataSetChanged.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = view.findViewById(R.id.title)

        var view: View = view.findViewById(R.id.view)

    }

}
