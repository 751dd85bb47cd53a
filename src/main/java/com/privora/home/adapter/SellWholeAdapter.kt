/*
 * Shows oil prices as a list of groups. The outer adapter binds each group, a list of
 * OilPriceData, to a row that holds its own vertical RecyclerView. The nested SellItemAdapter then
 * fills that inner list with one price per row. The outer cityCode is copied into each inner
 * adapter when a row binds, so setCityCode must be called before binding for the value to reach
 * it.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.OilPriceData
import com.privora.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SellWholeAdapter(val ctx: Context,datas: List<List<OilPriceData>>) :
    RecycleViewBaseAdapter<List<OilPriceData>>(datas) {


    private var cityCode = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-content params are set right after.
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.sell_recycleview_layout, null)
        inflate.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as MyViewHolder
        val list = datas[position]
        // Row clicks are only reported to the analytics tracker, and no other action is taken.
        myViewHolder.itemView.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // A new layout manager and inner adapter are built on every bind, so a recycled row never
        // keeps the previous group's items.
        myViewHolder.item_rv.layoutManager=LinearLayoutManager(ctx)
        val sellItemAdapter = SellItemAdapter(ctx, list)
        sellItemAdapter.getCityCode(cityCode)
        myViewHolder.item_rv.adapter = sellItemAdapter
    }

    fun setCityCode(code: Int) {
        cityCode = code
    }


    class MyViewHolder(view: View) :RecyclerView.ViewHolder(view) {

        var item_rv: RecyclerView = view.findViewById(R.id.item_rv)
    }



    class SellItemAdapter(val ctx: Context,datas:List<OilPriceData>) :RecycleViewBaseAdapter<OilPriceData>(datas){


        var cityCode=0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(ctx).inflate(R.layout.sell_item_layout, null)
            itemView.layoutParams=
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ItemViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewHolder = holder as ItemViewHolder
            val oilPriceData = datas[position]
            itemViewHolder.left_title.text=oilPriceData.oilModel

            // A price shows only if it is non-blank and parses to a non-zero number. "7.45" gives
            // "¥7.45", while null, "", "0.00" or "abc" all fall through to "¥ -".
            oilPriceData.oilPrice.takeIf { !it.isNullOrBlank()&&it?.toDoubleOrNull() ?: 0.0!=0.0 }
                ?.let {
                    itemViewHolder.middle_tv.text="¥"+oilPriceData.oilPrice

                }?: kotlin.run {
                itemViewHolder.middle_tv.text="¥ -"
            }

            // The divider is hidden only on the last row and set visible otherwise, since recycled
            // views keep their previous visibility.
            if (itemViewHolder.adapterPosition==datas.size-1){
                itemViewHolder.view_item.visibility=View.GONE
            }else{
                itemViewHolder.view_item.visibility=View.VISIBLE
            }

            itemViewHolder.right_tv.setOnClickListener {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }

        fun getCityCode(code:Int){
            cityCode=code
        }


        class ItemViewHolder(view: View):RecyclerView.ViewHolder(view) {

            var left_title:TextView=view.findViewById(R.id.left_title)
            var middle_tv:TextView=view.findViewById(R.id.middle_tv)
            var right_tv:TextView=view.findViewById(R.id.right_tv)
            var view_item:View=view.findViewById(R.id.view_item)

        }
    }

}
