/*
 * Turns stock change records into rows of a list that shows purchase and oil pickup orders.
 * RecyclerView calls onCreateViewHolder to inflate a row and wrap it in MyViewHolder, then calls
 * onBindViewHolder to fill that row from the record at the given position. The record's orderType
 * picks the branch: a purchase reads orderDetail, and anything else reads pickupOrderDetail.
 * Within the pickup branch, frontPickupWay picks one of two numeric status tables. Clicks go to
 * the inherited itemClickListener and are reported to Sensors tracking.
 */
package com.privora.mine.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.StockChangeDetailVO1
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * ctx is used for inflating rows and for looking up strings and colors, and datas goes to the base
 * adapter, which keeps the list.
 */
class MyPickupOrderListAdapter(
    val ctx: Context,
    datas: List<StockChangeDetailVO1>?
) : RecycleViewBaseAdapter<StockChangeDetailVO1>(datas) {
    /**
     * Passing parent with attachToRoot false lets the row take its layout params from the
     * RecyclerView without being added to it, since RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(ctx).inflate(R.layout.item_pickup_order_list, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Rows are recycled, so each bind writes over the text, icons and colors the row showed for an
     * earlier record, in the order: unit, oil name, type badge and quantity, listeners, location,
     * then branch-specific fields.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        // datas must not be null and position must be inside it, or this line throws.
        val bean = datas!![position]
        // A null unit sets the text to null, which clears the view.
        myHolder.unitTV!!.text = bean.unit?.let { getUnitType(it) }
        // oilType 1 to 6 each map to a fuel name followed by " _" and the model, for example type
        // 2 with model "0#" shows "柴油 _0#". Other values leave the text unchanged.
        when (bean.oilType) {
            1 -> myHolder.tvOil!!.text = "汽油 _" + bean.oilModel
            2 -> myHolder.tvOil!!.text = "柴油 _" + bean.oilModel
            3 -> myHolder.tvOil!!.text = "润滑油 _" + bean.oilModel
            4 -> myHolder.tvOil!!.text = "燃料油 _" + bean.oilModel
            5 -> myHolder.tvOil!!.text = "沥青 _" + bean.oilModel
            6 -> myHolder.tvOil!!.text = "乙醇汽油 _" + bean.oilModel
        }
        // A purchase (1) gets a blue badge and a "+" quantity, and a pickup (2) gets an orange
        // badge and a "-" quantity. A null changeQuantity shows as "+0" or "-0". Other orderType
        // values change neither view.
        when (bean.orderType) {
            1 -> {//采购
                myHolder.change_type.text="采购";
                myHolder.change_type.setBackgroundResource(R.drawable.round_corner_bg_blue);
                myHolder.oilQuantity.text =
                    "+" + (bean.changeQuantity?.let { NumbersUtils.getRound2(StringUtil.getString(it.toString())) } ?: "0");
            };
            2-> {//提油
                myHolder.change_type.text="提油";
                myHolder.change_type.setBackgroundResource(R.drawable.round_corner_bg_orange);
                myHolder.oilQuantity.text =
                    "-" + (bean.changeQuantity?.let { NumbersUtils.getRound2(StringUtil.getString(it.toString())) } ?: "0");
            }
        }

        // The listener captures the position from this bind and hands it with the row view to
        // itemClickListener when one is set. The click is tracked either way.
        myHolder.itemView.setOnClickListener(View.OnClickListener { view ->
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(myHolder.itemView, position)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })

        // The toast appears only when the pickup detail's agentFlag equals 1, the same condition
        // that adds the tip icon further down. Every other click is only tracked.
        myHolder.tvPickupOrder!!.setOnClickListener(View.OnClickListener { v ->
            if (bean.pickupOrderDetail?.agentFlag==1){
                toast(
                    "您已提油，系统完成出库，如有疑问请联系客服处理电话“400-123-4567”"
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // The dash goes in only when there is a province, so "A" and "B" give "A-B", and an empty
        // province with city "B" gives just "B".
        var delimit = ""
        if (!Utils().isEmpty(bean.depotProvinceName)) {
            delimit = "-"
        }

        myHolder.tvDistributionName.text =
            StringUtil.getStringNotNull(bean.depotProvinceName) + delimit + StringUtil.getStringNotNull(
                bean.depotCityName
            )
        myHolder.tvPickupOrder.text = bean.changeOrderId

        val detail = bean.pickupOrderDetail

        // Only orderType 1 takes the purchase path. Every other value, including 2, is treated as
        // a pickup and reads pickupOrderDetail.
        if(bean.orderType==1){  //采购单

            // Clears any end icon that a recycled row may still carry from a completed agent
            // pickup.
            myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            val order=bean.orderDetail
            if(order!=null){
                // Html.fromHtml renders the font tag, so only the time value after the label is
                // drawn in the given color.
                myHolder.tvTime.text=Html.fromHtml("购买时间：<font color='#222222'>" + order.createTime + "</font>")
                // A frontPickupWay of 1 means self pickup. Any other value, including null, is
                // shown as delivery.
                if (order.frontPickupWay==1) {
                    myHolder.tvAddressPick.text = "提油地点："
                    myHolder.tvDeliveryMethod.text = "自提"
                } else {
                    myHolder.tvAddressPick.text = "配送地点："
                    myHolder.tvDeliveryMethod.text = "配送"
                }
                myHolder.tvDepot.text = StringUtil.getStringNotNull(order.oilDepotName)
                // Two of these statuses share the same "processing" label. An unmatched status
                // leaves the previous text in place.
                when (order.frontStatus) {
                    "wait_for_comfirm" ->
                        myHolder.tvStatus.text = "商家处理中"
                    "finished" ->
                        myHolder.tvStatus.text = ctx.getString(R.string.finished)
                    "rejected" ->
                        myHolder.tvStatus.text = "已拒绝"
                    "buyed" ->
                        myHolder.tvStatus.text = ctx.getString(R.string.buyed)
                    "purchase_order_confirm" ->
                        myHolder.tvStatus.text = "商家处理中"
                }
            }
            // The status color is set even when orderDetail is null.
            myHolder.tvStatus!!.setTextColor(ContextCompat.getColor(ctx, R.color.color_427CFF))

        }else{ //提油
            myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)


            // With a null detail, this row's time, location labels, status, depot and status color
            // keep whatever they held before.
            if (detail != null) {
                // agentFlag 0 shows createTime, and any other value shows applyTime.
                // getStringNotNull keeps a null time from reaching the text.
                if (detail.agentFlag == 0) {
                    myHolder.tvTime.text =
                        Html.fromHtml("申请时间：<font color='#222222'>" + StringUtil.getStringNotNull(
                            detail.createTime
                        ) + "</font>")
                } else {
                    myHolder.tvTime.text =
                        Html.fromHtml("申请时间：<font color='#222222'>" + StringUtil.getStringNotNull(
                            detail.applyTime
                        )+ "</font>")
                }
                // The codes differ by pickup way. Self pickup uses 4 for completed and 5 for
                // cancelled, while delivery uses 4 for delivered, 5 for completed and 6 for
                // cancelled.
                val pickupStatus = detail.pickupStatus
                if (detail.frontPickupWay==1) {
                    myHolder.tvAddressPick.text ="提油地点："
                    myHolder.tvDeliveryMethod.text = "自提"
                    when (pickupStatus) {
                        1 ->  myHolder.tvStatus.text = "待确认"
                        2 ->   myHolder.tvStatus.text = "待提油"
                        3 -> { myHolder.tvStatus.text = "已提油"
                            // Once oil has gone out, actualOutboundQuantity replaces the
                            // changeQuantity shown earlier, for example 9.5 shows as "-" plus the
                            // rounded 9.5.
                            myHolder.oilQuantity.text = "-" + (detail.actualOutboundQuantity?.let {
                                NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                            } ?: "0")
                           }
                        4 -> { myHolder.oilQuantity.text = "-" + (detail.actualOutboundQuantity?.let {
                                    NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                                } ?: "0")
                                myHolder.tvStatus.text = "已完成"
                                // The tip icon marks completed agent pickups, which are the rows
                                // whose order number click shows the toast. Other rows have the
                                // icon cleared.
                                if ( detail.agentFlag==1){
                                    myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.icon_q_tip,
                                        0
                                    )
                                }else{
                                    myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        0,
                                        0
                                    )
                                }
                              }
                        5 ->
                                myHolder.tvStatus.text="已取消"

                        else ->
                                myHolder.tvStatus.text = ""
                    }
                } else {

                    myHolder.tvAddressPick.text = "配送地点："
                    myHolder.tvDeliveryMethod.text = "配送"
                    when (pickupStatus) {
                        1 -> {
                                myHolder.tvStatus.text = "待确认"
                                }
                        2 ->myHolder.tvStatus.text = "待提油"
                        3 -> myHolder.tvStatus.text ="已提油"
                        4 -> {
                            myHolder.tvStatus.text = "已送达"
                            // Delivered and completed delivery orders show the actual outbound
                            // quantity instead of the requested change.
                            myHolder.oilQuantity.text = "-" + (detail.actualOutboundQuantity?.let {
                                NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                            } ?: "0")
                        }
                        5 -> {
                            myHolder.oilQuantity.text = "-" + (detail.actualOutboundQuantity?.let {
                                NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                            } ?: "0")
                            myHolder.tvStatus.text = "已完成"
                            if ( detail.agentFlag==1){
                                myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.icon_q_tip,
                                    0
                                )
                            }else{
                                myHolder.tvPickupOrder.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    0,
                                    0
                                )
                            }
                        }
                        6 -> myHolder.tvStatus.text="已取消"
                    }
                }
                myHolder.tvDepot.text = StringUtil.getStringNotNull(detail.oilDepotName)
                // Pickup rows use the orange status color, and purchase rows use blue.
                myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FF6600))
            }
        }


    }

    /**
     * Looks up each view once per inflated row, so binding doesn't repeat findViewById. Each id
     * must exist in item_pickup_order_list, because the fields are typed as non-null.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvPickupOrder: TextView = view.findViewById(R.id.tv_pickup_order)

        var tvOil: TextView = view.findViewById(R.id.tv_oil)

        var tvDistributionName: TextView = view.findViewById(R.id.tv_distribution_name)

        var tvDistributionAddress: TextView = view.findViewById(R.id.tv_distribution_address)

        var tvTime: TextView = view.findViewById(R.id.tv_time)

        var unitTV: TextView = view.findViewById(R.id.unit)

        var oilQuantity: TextView = view.findViewById(R.id.oilQuantity)

        var change_type: TextView = view.findViewById(R.id.change_type)

        var tvDeliveryMethod: TextView = view.findViewById(R.id.tv_delivery_method)

        var tvStatus: TextView = view.findViewById(R.id.tv_status)

        var tvAddressPick: TextView = view.findViewById(R.id.tv_address_pick)

        var tvOilCity: TextView = view.findViewById(R.id.tv_oil_city)

        var tvDepot: TextView = view.findViewById(R.id.tv_depot)

        var llOilDepot: LinearLayout = view.findViewById(R.id.ll_oil_depot)
    }
}
