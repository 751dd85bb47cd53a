/*
 * Binds an order's progress timeline into a RecyclerView, one row per OrderFlowVO, using a single
 * delegate that handles every item. For each row, convert sets the connector views by position and
 * fills name, time and description. It then rewrites the description and may show a nested
 * reference list, depending on the node code. Binding a wait_pickup row writes its location into
 * the shared oilDepot field, which a tap on that row's description hands to the reused map dialog.
 * A tap on a receive row's description is forwarded to the registered OnClickListener.
 */
package com.privora.mine.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.dialog.MapDialog
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OrderFlowVO
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.lxj.xpopup.XPopup

/**
 * The incoming list is cast, not copied, to MutableList for the base constructor, and a null list
 * passes through as null.
 */
class OrderFlowAdapter(
    context: Context, dataList: List<OrderFlowVO>?
) : MultiItemTypeAdapter<OrderFlowVO>(context, dataList as MutableList<OrderFlowVO>?) {

    init {
        // isForViewType returns true for every item, so this one delegate renders all rows with
        // one layout.
        addItemViewDelegate(OrderFlowDelegate())
    }

    /**
     * Written while binding wait_pickup rows and read when such a row's description is tapped.
     * Because one object is shared, a tap passes whatever the most recently bound wait_pickup row
     * stored.
     */
    var oilDepot: OilDepotVO = OilDepotVO()
    /**
     * Called only when the description of a receive row is tapped; when null, that tap does
     * nothing.
     */
    var onClickListener: OnClickListener? = null
    /**
     * Created on the first mapPick call and kept afterwards, so every later call shows the same
     * dialog instance.
     */
    private var mapDialog: MapDialog? = null

    private inner class OrderFlowDelegate : ItemViewDelegate<OrderFlowVO> {
        override fun isForViewType(item: OrderFlowVO, position: Int): Boolean {
            return true;
        }

        /**
         * Left empty because all view lookups happen in convert on each bind.
         */
        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

        override fun convert(holder: ViewHolder?, orderFlowVO: OrderFlowVO, position: Int) {

            val tvNodeName = holder?.getView<TextView>(R.id.tv_node_name)
            val tvNodeTime = holder?.getView<TextView>(R.id.tv_node_time)
            val tvNodeDesc = holder?.getView<TextView>(R.id.tv_node_desc)
            val ivLogisticsSelect = holder?.getView<ImageView>(R.id.iv_logistics_select)
            val llOrder = holder?.getView<LinearLayout>(R.id.ll_order)
            val rvOrderPic = holder?.getView<RecyclerView>(R.id.rv_order_pic)
            val view0 = holder?.getView<View>(R.id.view_0)
            val view1 = holder?.getView<View>(R.id.view_1)
            val line2 = holder?.getView<View>(R.id.view_line2)
            // The first row hides view0 and shows view1 and line2 only when more rows follow. The
            // last row shows only view0, and middle rows show all three. With one item, position 0
            // matches first, so all three are hidden. With three items, row 0 hides view0 and row
            // 2 hides view1 and line2.
            if (position == 0) {
                view0?.visibility = View.GONE
                if (datas!!.size > 1) {
                    view1?.visibility = View.VISIBLE
                    line2?.visibility = View.VISIBLE
                } else {
                    view1?.visibility = View.GONE
                    line2?.visibility = View.GONE
                }
            } else if (datas != null && position == datas!!.lastIndex) {
                view0?.visibility = View.VISIBLE
                view1?.visibility = View.GONE
                line2?.visibility = View.GONE
            } else {//其它
                view0?.visibility = View.VISIBLE
                view1?.visibility = View.VISIBLE
                line2?.visibility = View.VISIBLE
            }

            // Defaults are set before the switch, so codes that don't rewrite the description keep
            // the item's own desc.
            tvNodeName?.text = StringUtil.getStringNotNull(orderFlowVO.nodeName)
            tvNodeTime?.text = StringUtil.getStringNotNull(orderFlowVO.date)
            tvNodeDesc?.text = StringUtil.getStringNotNull(orderFlowVO.desc)
            // Hidden up front because row views are reused; without this, a row could keep the
            // reference list a previous row made visible.
            llOrder?.visibility = View.GONE
            // pay_success, create_success, confirm_success and any unmatched code keep the default
            // text and a hidden llOrder.
            when (orderFlowVO.node) {//状态码:
                "pay_success" -> {
                    //订单支付成功
                }
                "outbound" -> {
                    //订单提货成功
                    if (orderFlowVO.refIds != null && orderFlowVO.refIds?.isNotEmpty() == true && rvOrderPic != null) {
                        llOrder?.visibility = View.VISIBLE
                        // The span count equals the number of refIds with vertical orientation, so
                        // all references sit in one row; three ids give three columns. The
                        // isNotEmpty check keeps the span count at least one, which
                        // GridLayoutManager requires.
                        rvOrderPic?.layoutManager =
                            GridLayoutManager(mContext, orderFlowVO.refIds!!.size, 1, false)
                        rvOrderPic?.apply {
                            val mOrderPicAdapter = TextAdapter(mContext, orderFlowVO.refIds!!)
                            // Each branch builds a new TextAdapter from refIds and tags it with
                            // its own type string: pickup here, logistics, signOrder and invoice
                            // below.
                            mOrderPicAdapter.setType("pickup")
                            adapter = mOrderPicAdapter
                        }
                    } else {
                        llOrder?.visibility = View.GONE
                    }
                }
                "wait_pickup" -> {
                    //待自提
                    if (orderFlowVO.pickupInfo?.oilDepotName != null) {
                        // The depot name is wrapped in brackets and coloured through inline font
                        // markup; without a name, only the plain label is shown.
                        tvNodeDesc?.text = Html.fromHtml(
                            "自提点【<font color='#FF6600'>${orderFlowVO.pickupInfo?.oilDepotName}</font>】"
                        )
                    } else {
                        tvNodeDesc?.text = "自提点"
                    }
                }
                "wait_delivery" -> {
                    //待配送
                    if (orderFlowVO.deliveryInfo?.address != null) {
                        // Follows the same pattern as the pickup branch, using the delivery
                        // address and a dark font colour.
                        tvNodeDesc?.text = Html.fromHtml(
                            "配送点【<font color='#121212'>${orderFlowVO.deliveryInfo?.address}</font>】"
                        )
                    } else {
                        tvNodeDesc?.text = "配送点"
                    }
                }
                "delivering" -> {
                    //配送中
                    tvNodeDesc?.text = Html.fromHtml(
                        "油品运输中，配送车辆【<font color='#101010'>${orderFlowVO.deliveryInfo?.vehicleNo}</font>】司机【<font color='#101010'>${orderFlowVO.deliveryInfo?.driverName}</font>】"
                    )
                    // The description above inserts the vehicle number and driver name; the
                    // reference list below is set up as in outbound and tagged logistics.
                    if (orderFlowVO.refIds != null && orderFlowVO.refIds?.isNotEmpty() == true && rvOrderPic != null) {
                        llOrder?.visibility = View.VISIBLE
                        rvOrderPic?.layoutManager =
                            GridLayoutManager(mContext, orderFlowVO.refIds!!.size, 1, false)
                        rvOrderPic?.apply {
                            val mOrderPicAdapter = TextAdapter(mContext, orderFlowVO.refIds!!)
                            mOrderPicAdapter.setType("logistics")
                            adapter = mOrderPicAdapter
                        }
                    } else {
                        llOrder?.visibility = View.GONE
                    }
                }
                "receive" -> {
                    //订单完成
                    tvNodeDesc?.text = Html.fromHtml(
                        "订单已完成，如需售后请电话【<font color='#FF6600'>${orderFlowVO.serviceMobile ?: "400-000-0000"}</font>】"
                    )
                    // The description above uses serviceMobile, or a fixed number when it is null;
                    // the reference list is tagged signOrder.
                    if (orderFlowVO.refIds != null && orderFlowVO.refIds?.isNotEmpty() == true && rvOrderPic != null) {
                        llOrder?.visibility = View.VISIBLE
                        rvOrderPic?.layoutManager =
                            GridLayoutManager(mContext, orderFlowVO.refIds!!.size, 1, false)
                        rvOrderPic?.apply {
                            val mOrderPicAdapter = TextAdapter(mContext, orderFlowVO.refIds!!)
                            mOrderPicAdapter.setType("signOrder")
                            adapter = mOrderPicAdapter
                        }
                    } else {
                        llOrder?.visibility = View.GONE
                    }
                }
                "invoice" -> {
                    //开票中
                    if (orderFlowVO.refIds != null && orderFlowVO.refIds?.isNotEmpty() == true && rvOrderPic != null) {
                        llOrder?.visibility = View.VISIBLE
                        rvOrderPic?.layoutManager =
                            GridLayoutManager(mContext, orderFlowVO.refIds!!.size, 1, false)
                        rvOrderPic?.apply {
                            val mOrderPicAdapter = TextAdapter(mContext, orderFlowVO.refIds!!)
                            // The invoice row shows its references in the same single-row grid,
                            // tagged invoice.
                            mOrderPicAdapter.setType("invoice")
                            adapter = mOrderPicAdapter
                        }
                    } else {
                        llOrder?.visibility = View.GONE
                    }
                }
                "create_success" -> {
                    //订单创建成功
                }
                "confirm_success" -> {
                    //订单确认成功
                }
            }


            // Only position 0 gets the color_FF6600 text and the selected icon. Both branches set
            // colour and icon, so a reused view never keeps the other state.
            if (0 == position) {
                tvNodeName?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                tvNodeTime?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                ivLogisticsSelect?.setImageResource(R.drawable.icon_select_node)
            } else {
                tvNodeName?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_999999))
                tvNodeTime?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_999999))
                ivLogisticsSelect?.setImageResource(R.drawable.icon_unselect_node)
            }

            // Runs on every bind of a wait_pickup row and overwrites the shared oilDepot. The
            // address falls back to the depot name when no address is given.
            if (orderFlowVO.node == "wait_pickup") {
                oilDepot.latitude = orderFlowVO.pickupInfo?.oilDepotLat
                oilDepot.longitude = orderFlowVO.pickupInfo?.oilDepotLng
                if (orderFlowVO.pickupInfo?.oilDepotAddress != null) {
                    oilDepot.oilDepotAddress = orderFlowVO.pickupInfo?.oilDepotAddress
                } else {
                    oilDepot.oilDepotAddress = orderFlowVO.pickupInfo?.oilDepotName
                }
            }
            //唤起手机
            tvNodeDesc?.setOnClickListener {
                // The listener is replaced on every bind, so it captures this row's item. Taps on
                // rows with other node codes do nothing.
                if (orderFlowVO.node == "wait_pickup") {
                    //地址
                    mapPick(oilDepot)
                } else if (orderFlowVO.node == "receive") {
                    //去拨打客服电话
                    if (onClickListener != null) {
                        onClickListener?.onClick()
                    }
                }
            }
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.order_flow_item
        }
    }


    /**
     * Queries the installed map list on each call, then shows the dialog, creating it on first
     * use. On both branches, setData runs after show is requested, so the dialog gets the current
     * list and location every time.
     */
    private fun mapPick(oilDepot: OilDepotVO) {
        val mapList = HasInstallMapUtil.mapList(mContext)

        if (mapDialog != null) {
            // Reuse branch: a new builder wraps the existing instance. isDestroyOnDismiss(false)
            // keeps that instance usable after dismissal.
            XPopup.Builder(mContext)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false) //弹窗会被复用，关闭时不销毁
                .asCustom(mapDialog)
                .show()
        } else {
            val builder = XPopup.Builder(mContext)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
            mapDialog = MapDialog(mContext)
            builder.asCustom(mapDialog)
                .show()
        }
        mapDialog?.setData(mapList, oilDepot)
    }

    /**
     * Implemented by the caller to react to a tap on the completed-order description.
     */
    interface OnClickListener {
        fun onClick()
    }

    /**
     * 唤起手机
     */
    @Suppress("unused")
    fun setOnPhoneClickListener(listener: OnClickListener?) {
        // Has the same effect as assigning onClickListener directly; passing null clears it.
        this.onClickListener = listener
    }


}
