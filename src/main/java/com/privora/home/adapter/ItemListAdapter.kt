/*
 * Shows common problems as collapsible rows: the title is always visible, while the HTML content
 * below it shows only on the expanded row, with the two arrow icons swapped. selectPosition names
 * the expanded row and lastPosition the row that was expanded on the previous pass. Tapping a row
 * updates selectPosition and rebinds the whole list. Row 0 starts expanded because selectPosition
 * starts at 0.
 */
package com.privora.home.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.CommonProblemVO
import com.privora.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ItemListAdapter(val ctx: Context, datas: List<CommonProblemVO>) :
    RecycleViewBaseAdapter<CommonProblemVO>(datas) {

    private var selectPosition = 0

    /**
     * Starts at the same value the click handler uses to clear the selection, so no row matches it
     * until some row has been expanded.
     */
    private var lastPosition = 10010929


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.classify_list_customer, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val vo = datas[position]

        // Each click selects this row, or clears the selection if it is already selected, and
        // rebinds every row, which drives the expand and collapse logic below.
        holder.itemView.setOnClickListener { v ->
            selectPosition = if (selectPosition == position) 10010929 else position
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        //标题
        myHolder.list_title.text = vo.problemTitle

        //副标题
        myHolder.subtitle.text = ""
        // The subtitle was cleared first, so a recycled holder never shows an earlier row's
        // content when this item's content is null or blank. API 24 and later use the overload
        // that takes flags, and older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Null or blank content leaves the subtitle empty.
            vo.problemContent?.takeIf { it.isNotBlank() }?.let {
                myHolder.subtitle.text = Html.fromHtml(vo.problemContent, Html.FROM_HTML_MODE_LEGACY)
            }
        } else {
            vo.problemContent?.takeIf { it.isNotBlank() }?.let {
                myHolder.subtitle.text = Html.fromHtml(vo.problemContent)
            }
        }


        // tapping the expanded item again collapses it
        when (myHolder.adapterPosition) {
            // Example: with rows 0 to 3 and row 0 expanded, tapping row 2 sets selectPosition to
            // 2. Row 2 binds here and records lastPosition = 2, while row 0 falls into one of the
            // collapsed branches.
            selectPosition -> {
                myHolder.right_tv.visibility = View.GONE
                myHolder.right_icon_tv.visibility = View.VISIBLE
                myHolder.subtitle.visibility = View.VISIBLE
                lastPosition = selectPosition
            }
            // This branch comes after selectPosition, so a rebind of the expanded row keeps it
            // expanded. Tapping the expanded row again clears selectPosition and lands here.
            lastPosition -> {
                myHolder.right_tv.visibility = View.VISIBLE
                myHolder.right_icon_tv.visibility = View.GONE
                myHolder.subtitle.visibility = View.GONE
                lastPosition = 10010929
            }
            else -> {
                myHolder.right_tv.visibility = View.VISIBLE
                myHolder.right_icon_tv.visibility = View.GONE
                myHolder.subtitle.visibility = View.GONE
            }
        }

        // The divider view is hidden only on the last row, so no line is drawn below the end of
        // the list.
        if (myHolder.adapterPosition == datas.size - 1) {
            myHolder.view.visibility = View.GONE
        } else {
            myHolder.view.visibility = View.VISIBLE
        }


    }

    /**
     * Stores the expanded index without rebinding, so the caller must refresh the list for the
     * change to show.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var list_title: TextView = view.findViewById(R.id.list_title)
        var right_tv: ImageView = view.findViewById(R.id.right_tv)
        var right_icon_tv: ImageView = view.findViewById(R.id.right_icon_tv)

        var subtitle: TextView = view.findViewById(R.id.subtitle)

        var view: View = view.findViewById(R.id.view)
    }

}
