/*
 * Shows stock change history as a two-level list: the outer adapter binds one row per
 * ChangeDetailResult with its partTime, and each row hosts a nested RecyclerView driven by
 * InOutItemAdapter over that result's stockChangeList. The inner adapter turns each
 * StockChangeDetailVO1 into a row whose tag text, tag colour, quantity sign, time label and
 * address line are chosen by changeType. Both adapters hand their list to the
 * RecycleViewBaseAdapter constructor and read it back by position as datas. Because rows are
 * recycled, each bind assigns the nested adapter and the address visibility again rather than
 * relying on what an earlier item left behind.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.ChangeDetailResult
import com.privora.base.http.StockChangeDetailVO1
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * One row per time group. Each row's nested list is rebuilt whenever the row is bound.
 */
class InOutDetailAdapter(val ctx: Context, datas: List<ChangeDetailResult>?):
    RecycleViewBaseAdapter<ChangeDetailResult>(datas) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the root's XML layout params. The next statement
        // gives the row full-width, wrap-content params so it still stretches across the list.
        val view: View = LayoutInflater.from(ctx).inflate(R.layout.inout_recycleview_layout, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MyViewHolder
        val detail = datas[position]
        // The listener is replaced on every bind, so it captures this bind's position. It forwards
        // the click to the base adapter's itemClickListener when one is set, then hands the view
        // to the Sensors tracking helper.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(holder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        holder.timeTv.text = detail.partTime
        // A new layout manager and a new adapter are built on each bind, so a recycled row never
        // shows the previous group's entries. When stockChangeList is null, the adapter is set to
        // null, which leaves the nested list empty.
        holder.inoutItemRV.layoutManager = LinearLayoutManager(ctx)
        holder.inoutItemRV.adapter = detail.stockChangeList?.let {
            InOutItemAdapter(ctx, it)
        }
    }

    class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var timeTv: TextView = view.findViewById<TextView>(R.id.time_tv)
        var inoutItemRV: RecyclerView = view.findViewById(R.id.inout_item_RV)

    }

    /**
     * Binds the individual stock changes of one group. The list passed in is non-null because the
     * outer adapter only builds this adapter for a present stockChangeList.
     */
    class InOutItemAdapter(val ctx: Context, datas: List<StockChangeDetailVO1>)
        : RecycleViewBaseAdapter<StockChangeDetailVO1>(datas) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A null parent is used here as well, so the same full-width, wrap-content params are
            // set by hand.
            val view: View = LayoutInflater.from(ctx).inflate(R.layout.inout_item_layout, null)
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as ItemViewHolder
            val detailVO = datas[position]
            // The text reads oil type, underscore, model. A null oilType leaves the prefix empty,
            // so a model "92#" shows as "_92#".
            holder.oilModel.text = "${detailVO.oilType?.let { getOilType(it) } ?: ""}_${detailVO.oilModel}"
            holder.unitTV.text = detailVO.unit?.getUnitType()
            //changeType:变化类型 1-采购;2-自提;3-配送
            when (detailVO.changeType) {
                1 -> {
                    holder.change_type.text = "采购"
                    holder.change_type.setBackgroundResource(R.drawable.round_corner_bg_blue)
                    // Purchases add stock, so the quantity gets a leading "+". It is the
                    // changeQuantity string passed through StringUtil.getString and then
                    // NumbersUtils.getRound2. A null quantity shows "+0".
                    holder.oilQuantity.text = "+${
                        detailVO.changeQuantity?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        } ?:0
                    }"
                    // Purchases have no address line.
                    holder.tvAddress.visibility = View.GONE
                    // The purchase_time string resource is formatted with createTime as its
                    // argument.
                    holder.purchase_time.text = ctx.getString(R.string.purchase_time,detailVO.createTime)

                }
                2 -> {
                    holder.change_type.text = "自提"
                    holder.change_type.setBackgroundResource(R.drawable.round_corner_bg_orange)

                    // Self-pickup removes stock, hence "-". A null quantity shows "-0".
                    holder.oilQuantity.text = "-${
                        detailVO.changeQuantity?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        } ?:0
                    }"
                    // The visibility is set again because a recycled row may have been hidden by a
                    // purchase binding.
                    holder.tvAddress.visibility =View.VISIBLE
                    holder.purchase_time.text = ctx.getString(R.string.pick_oil_time,detailVO.createTime)
                    // The city name and the address are each passed through getStringNotNull, then
                    // joined directly with no separator after the label.
                    holder.tvAddress.text ="提油地点："+StringUtil.getStringNotNull(detailVO.depotCityName)+StringUtil.getStringNotNull(detailVO.depotAddress)

                }
                3 -> {
                    holder.change_type.text = "配送"
                    holder.change_type.setBackgroundResource(R.drawable.round_corner_bg_green)

                    // Delivery also removes stock and is prefixed with "-".
                    holder.oilQuantity.text = "-${
                        detailVO.changeQuantity?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        } ?:0
                    }"
                    // Deliveries reuse the pick_oil_time label rather than a label of their own.
                    holder.purchase_time.text = ctx.getString(R.string.pick_oil_time,detailVO.createTime)
                    holder.tvAddress.visibility =View.VISIBLE
                    holder.tvAddress.text ="配送地点："+StringUtil.getStringNotNull(detailVO.deliveryCityName)+StringUtil.getStringNotNull(detailVO.deliveryAddress)

                }
                else -> {
                    // Any other changeType, including null, gets the purchase layout: a "+" sign,
                    // no address and the purchase_time label.
                    holder.oilQuantity.text = "+${
                        detailVO.changeQuantity?.let {
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        } ?:0
                    }"
                    holder.tvAddress.visibility =View.GONE
                    holder.purchase_time.text = ctx.getString(R.string.purchase_time,detailVO.createTime)

                }
            }

        }

        /**
         * The views are looked up once when the holder is created and reused on every bind.
         */
        class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
            var change_type: TextView = view.findViewById<TextView>(R.id.change_type)
            var oilModel: TextView = view.findViewById<TextView>(R.id.oilModel)
            var unitTV: TextView = view.findViewById<TextView>(R.id.unit)
            var oilQuantity: TextView = view.findViewById<TextView>(R.id.oilQuantity)
            var purchase_time:TextView =view.findViewById(R.id.purchase_time)
            var tvAddress:TextView =view.findViewById(R.id.tv_address)

        }
    }

}
