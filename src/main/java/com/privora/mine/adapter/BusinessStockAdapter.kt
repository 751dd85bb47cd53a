/*
 * Renders a user's oil stock grouped by depot and seller. The outer adapter binds one row per
 * MyStockListVo, and each row holds an inner StockItemAdapter that lists that group's MyStockVO
 * items. A row starts collapsed to at most three items through setExpand. Selecting its expand
 * toggle swaps in a fresh inner adapter with the full list. Row binding also shows storage-overdue
 * notices in tons and liters, opens the in/out detail screen for the seller, and routes to the
 * pickup screen using the first item's pickup way while sending statistics and analytics events.
 */
package com.privora.mine.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.MyStockListVo
import com.privora.base.http.MyStockVO
import com.privora.base.utils.CountUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.privora.mine.activity.InOutDetailActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * datas goes to the base adapter, which onBindViewHolder reads by position; ctx is used for
 * inflation, intents and statistics.
 */
class BusinessStockAdapter(val ctx: Context, datas: List<MyStockListVo>) :
    RecycleViewBaseAdapter<MyStockListVo>(datas) {

    /**
     * Holds only the most recently created inner adapter across all rows; every bind and toggle
     * overwrites it, so it does not identify any particular row.
     */
    private lateinit var adapter: StockItemAdapter
    /**
     * Scratch storage reused by every setExpand call, shared by all rows.
     */
    var threeList: MutableList<MyStockVO> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the layout params from the XML, so the code below sets
        // match-parent width and wrap-content height by hand.
        val view = LayoutInflater.from(ctx).inflate(R.layout.stock_recycleview_layout, null)
        view.layoutParams =
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only MyViewHolder.
        val myHolder: MyViewHolder = holder as MyViewHolder
        val bo: MyStockListVo = datas!![position]

        // The listener reports the position captured at bind time.
        myHolder.itemView.setOnClickListener(View.OnClickListener {
            if (itemClickListener != null) itemClickListener!!.onItemClick(
                myHolder.itemView,
                position
            )
        })

        // Every bind creates a new layout manager and a collapsed inner adapter, and clears the
        // toggle's selection, so a recycled row always starts collapsed.
        myHolder.stock_item_RV.layoutManager = LinearLayoutManager(ctx)
        adapter = StockItemAdapter(ctx, setExpand(bo.stockList))
        myHolder.stock_item_RV.adapter = adapter
        myHolder.expanded_menu.isSelected = false
        myHolder.oilArea_name.text = bo.oilDepotName
        myHolder.company_name.text = bo.sellerName

        // Only an exact zero for expireT hides the tons notice. The else branch also shows the
        // divider and notes, with the overdue tons rounded by getRound2 and the per-ton daily fee.
        if (bo.expireT?.toDouble() == 0.0) {
            myHolder.tag1.visibility = View.GONE
        } else {
            myHolder.tag1.visibility = View.VISIBLE
            myHolder.view_item.visibility = View.VISIBLE
            myHolder.tag1.text =
                "超过免仓储期 ${NumbersUtils.getRound2(bo.expireT)}吨，加收“${bo.storageFeeT}元/吨/天”"
            myHolder.tvNotes.visibility = View.VISIBLE
        }
        // The divider and notes are hidden only when both expireL and expireT convert to zero. For
        // example, expireL 0 and expireT 5 leaves them visible from the branch above. The tons
        // branch never hides them itself, so this is where a recycled row loses them.
        bo.expireL?.toDouble()?.let {

            if (it == 0.0) {
                bo.expireT?.toDouble()?.let {
                    if (it == 0.0) {
                        myHolder.tvNotes.visibility = View.GONE
                        myHolder.view_item.visibility = View.GONE
                    }
                }

            }
        }
        // Liters notice, mirroring the tons one: shown with the rounded overdue liters and the
        // per-liter daily fee unless expireL is exactly zero.
        if (bo.expireL?.toDouble() == 0.0) {
            myHolder.tag.visibility = View.GONE
        } else {
            myHolder.tag.visibility = View.VISIBLE
            myHolder.view_item.visibility = View.VISIBLE
            myHolder.tvNotes.visibility = View.VISIBLE
            myHolder.tag.text =
                "超过免仓储期 ${NumbersUtils.getRound2(bo.expireL)}升，加收“${bo.storageFeeL}元/升/天”"
        }

        myHolder.stock_detail.setOnClickListener {
            val intent = Intent(ctx, InOutDetailActivity::class.java)
            // The seller id is passed under the extra key "sellerID".
            intent.putExtra("sellerID", bo.sellerId)
            ctx.startActivity(intent)
        }

        // Ignore repeated taps within one second
        var lastClick = 0L
        // lastClick is a local captured by this listener, so the one-second window belongs to this
        // bind of the row and restarts from zero when the row is rebound.
        myHolder.pick_oil.setOnClickListener {
            val cur = System.currentTimeMillis()
            if (cur - lastClick >= 1000) {
                lastClick = cur
                CountUtil.sendDataForStatistics(ctx, "oil_apply_from_stock")

                // Only the first stock item's frontPickupWay picks the depot type. An empty list
                // or a null pickup way skips navigation, though the statistics call above has
                // already run.
                bo.stockList?.firstOrNull()?.frontPickupWay?.let { pickupWay ->
                    ARouter.getInstance().build("/order/PickUpOilAct")
                        .withInt("oil_depot_type",
                            pickupWay.toInt())
                        .withString("oilDepotId", bo.oilDepotId)
                        .withString("sellerId", bo.sellerId)
                        .navigation();
                }
            }

//            上传神策
            try {
                // This analytics event is sent on every tap, outside the one-second check. A
                // JSONException from put is printed and not rethrown.
                val eventProperties =
                    JSONObject()
                eventProperties.put("element_id", "mine_me_stock_pickup_oil")
                SensorsDataAPI.sharedInstance().track("filter", eventProperties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        // The expand control appears only when there are more than three items, matching the
        // three-item cap in setExpand. Four items show it; three hide it.
        if (bo.stockList.size <= 3) myHolder.expandedLL.visibility = View.GONE else myHolder.expandedLL.visibility =
            View.VISIBLE
        myHolder.expanded_menu.setOnClickListener {
            // Each row's toggle reads its own expanded_menu selection; isExpand only records the
            // last toggle.
            if (!myHolder.expanded_menu.isSelected) {
                isExpand = true
                // Expanding builds a new inner adapter on the full stockList, while collapsing
                // rebuilds one from setExpand, which refills threeList from this row's list.
                adapter = StockItemAdapter(ctx, bo.stockList)
                myHolder.stock_item_RV.adapter = adapter
                myHolder.expanded_menu.isSelected = true
            } else {
                isExpand = false
                adapter = StockItemAdapter(ctx, setExpand(bo.stockList))
                myHolder.stock_item_RV.adapter = adapter
                myHolder.expanded_menu.isSelected = false
            }
        }

    }

    // Fills threeList with at most the first three items for the collapsed view
    private fun setExpand(list: List<MyStockVO>): List<MyStockVO> {
        threeList.clear()
        // Each call clears and refills this one list and returns a copy of it, so each collapsed
        // StockItemAdapter holds its own instance. For example, five items leave the first three
        // here, and two items leave both.
        threeList.addAll(if (list.size >= 3) list.subList(0, 3) else list)
        return threeList.toList()
    }

    /**
     * Returns the shared threeList itself rather than a copy, so the next setExpand call clears
     * and refills whatever this returned.
     */
    private fun getExpand(): List<MyStockVO> {
        return threeList
    }

    private var isExpand = false
    var threeMap: Map<Int, Any> = mutableMapOf<Int, Any>()

    /**
     * Looks up each row's views once per inflated row so binding can reuse them.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var oilArea_name: TextView = view.findViewById(R.id.oilArea_name)
        var company_name: TextView = view.findViewById(R.id.company_name)
        var stock_detail: TextView = view.findViewById(R.id.stock_detail)
        var pick_oil: TextView = view.findViewById(R.id.pick_oil)
        var stock_item_RV: RecyclerView = view.findViewById(R.id.stock_item_RV)
        var expanded_menu: ImageView = view.findViewById(R.id.expanded_menu)
        var expandedLL: LinearLayout = view.findViewById(R.id.expandedLL)
        var tag: TextView = view.findViewById(R.id.tag)
        val tvNotes: TextView = view.findViewById(R.id.tv_notes)
        var view_item: View = view.findViewById(R.id.view_item)
        var tag1: TextView = view.findViewById(R.id.tag1)
    }


    /**
     * Inner list for one group: each item shows its oil type and model, its delivery and
     * self-pickup quantities with units, and an overdue-storage amount for each when that amount
     * is positive.
     */
    class StockItemAdapter(val ctx: Context, datas: List<MyStockVO>) :
        RecycleViewBaseAdapter<MyStockVO>(datas) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(ctx).inflate(R.layout.my_stock_item_layout, null)
            view.layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val myHolder: ItemViewHolder = holder as ItemViewHolder
            val bo: MyStockVO = datas!![position]

            // A null oilType leaves the label as just an underscore followed by the model.
            myHolder.oilModel_tv.text =
                "${bo.oilType?.let { getOilType(it.toInt()) } ?: ""}_${bo.oilModel}"

            // A null quantity, or a null result from getRound2, is shown as "0".
            myHolder.delivery_num_tv.text =
                if (bo.deliveryStockQuantity != null) NumbersUtils.getRound2(StringUtil.getString((bo.deliveryStockQuantity.toString()))) ?: "0" else "0"
            val deliveryExpiredStockQuantity = bo.deliveryExpiredStockQuantity
            // The overdue label appears only for a strictly positive amount; zero or a negative
            // value hides it.
            deliveryExpiredStockQuantity?.let {
                if (deliveryExpiredStockQuantity.toDouble() > 0.0) {
                    myHolder.delivery_more_tv.visibility = View.VISIBLE
                    val delivery_more =
                        NumbersUtils.getRound2(StringUtil.getString(deliveryExpiredStockQuantity.toString())) ?: "0"
                    myHolder.delivery_more_tv.text =
                        "超仓储期${delivery_more}${getUnitType(bo.unit)}"
                } else {
                    myHolder.delivery_more_tv.visibility = View.GONE
                }
            }
            // A null amount skips the let block above, so it is hidden here, which also resets a
            // recycled holder.
            if (deliveryExpiredStockQuantity == null) {
                myHolder.delivery_more_tv.visibility = View.GONE
            }


            // Self-pickup quantity follows the same null-to-"0" rule as delivery.
            myHolder.self_num_tv.text = if (null != bo.selfPickUpStockQuantity) NumbersUtils.getRound2(
                StringUtil.getString(bo.selfPickUpStockQuantity.toString())
            ) ?: "0" else "0"
            // Self-pickup overdue label uses the same show-only-when-positive rule, with null
            // hidden below.
            val selfPickUpExpiredStockQuantity = bo.selfPickUpExpiredStockQuantity
            selfPickUpExpiredStockQuantity?.let {
                if (selfPickUpExpiredStockQuantity.toDouble() > 0.0) {
                    myHolder.self_more_tv.visibility = View.VISIBLE
                    val self_more = NumbersUtils.getRound2(StringUtil.getString(
                        selfPickUpExpiredStockQuantity.toString())) ?: "0"
                    myHolder.self_more_tv.text =
                        "超仓储期${self_more}${getUnitType(bo.unit)}"
                } else {
                    myHolder.self_more_tv.visibility = View.GONE
                }
            }
            if (selfPickUpExpiredStockQuantity == null) {
                myHolder.self_more_tv.visibility = View.GONE
            }



            // Both columns use the same unit label, taken from the item's unit.
            myHolder.delivery_unit_tv.text = getUnitType(bo.unit)
            myHolder.self_unit_tv.text = getUnitType(bo.unit)
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var oilModel_tv: TextView = view.findViewById(R.id.oilModel_tv)
            var delivery_num_tv: TextView = view.findViewById(R.id.delivery_num_tv)
            var delivery_unit_tv: TextView = view.findViewById(R.id.delivery_unit_tv)
            var delivery_more_tv: TextView = view.findViewById(R.id.delivery_more_tv)
            var self_num_tv: TextView = view.findViewById(R.id.self_num_tv)
            var self_unit_tv: TextView = view.findViewById(R.id.self_unit_tv)
            var self_more_tv: TextView = view.findViewById(R.id.self_more_tv)
        }
    }

}
