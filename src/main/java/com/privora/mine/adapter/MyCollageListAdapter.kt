/*
 * Binds group-buy purchase records (PurRecord) into rows of item_purchase_order_list for a
 * RecyclerView. onBindViewHolder fills the fixed fields first: delivery method (frontPickupWay 1
 * shows self pickup, anything else including null shows delivery), time, cities, total, group
 * order id and oil description. It then toggles the deposit and final-payment rows by amount and
 * shows the voucher re-upload shortcut. handCollageFrontStatus maps frontStatus plus the deposit
 * or final payment status to a status label, colours, an action and a visibility layout applied
 * through handStyleVisible. Taps go to the base adapter's listeners, ARouter routes, an Activity
 * intent or a LiveEventBus post.
 */
package com.privora.mine.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PurRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.convertDateFormatYMD
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.privora.mine.activity.PurchaseOrderDetailAct
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 我的拼团列表
 */
class MyCollageListAdapter(val ctx: Context, datas: MutableList<PurRecord>?) :
    RecycleViewBaseAdapter<PurRecord>(datas) {

    /**
     * Looks up every child view once per inflated row, so binding a reused row only reassigns
     * text, colours, visibility and listeners.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvOilDepotCityName: TextView = view.findViewById(R.id.tv_oil_depot_city_name)
        var tvOil: TextView = view.findViewById(R.id.tv_oil)
        var tvCityName: TextView = view.findViewById(R.id.tv_purchase_city_name)
        var tvTotalFee: TextView = view.findViewById(R.id.tv_total_fee)
        var tvTime: TextView = view.findViewById(R.id.tv_time)
        var tvGroupOrder: TextView = view.findViewById(R.id.tv_group_order)
        var tvDeliveryMethod: TextView = view.findViewById(R.id.tv_delivery_method)
        var tvStatus: TextView = view.findViewById(R.id.tv_status)
        var tvUnpayMoney: TextView = view.findViewById(R.id.tv_un_pay_money)
        var tvUnPay: TextView = view.findViewById(R.id.tv_un_pay)
        var llUnPay: LinearLayout = view.findViewById(R.id.ll_un_pay)
        var tvMoneyTip: TextView = view.findViewById(R.id.tv_money_tip)
        var tvBalanceTip: TextView = view.findViewById(R.id.tv_balance_tip)
        var llBalanceTip: LinearLayout = view.findViewById(R.id.ll_balance)
        var slRetransmitVoucher: ShadowLayout = view.findViewById(R.id.sl_retransmit_voucher)
        var tvOrderState: TextView = view.findViewById(R.id.tv_order_state)
        var tvBtn: TextView = view.findViewById(R.id.tv_btn)
        var heightLine: View = view.findViewById(R.id.view_height_line)
        var tvCompleteTime: TextView = view.findViewById(R.id.tv_complete_time)
        var slSurplusCompleteTime: ShadowLayout = view.findViewById(R.id.sl_surplus_complete_time)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        // The row is inflated without a parent, and RecyclerView attaches the returned view
        // itself.
        return MyViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_purchase_order_list, null))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var myHolder = holder as MyViewHolder
        // Assumes datas is non-null and position is within it; a null list throws here before
        // anything is bound.
        var data = datas!![position]
        // The position is captured when the row is bound, and the listener is assigned again near
        // the end of binding with the same behaviour.
        myHolder.itemView.setOnClickListener{
            itemClickListener?.onItemClick(myHolder.itemView,position)

        }
        //提货方式
        myHolder.tvDeliveryMethod.text =
            if (data.frontPickupWay != null && data.frontPickupWay == 1) ctx.getString(R.string.self)
            else ctx.getString(R.string.distribution)
        //下单时间
       myHolder.tvTime.text = ctx.getString(R.string.create_time) + data.createTime
        //采购城市
        myHolder.tvOilDepotCityName.text = data.oilDepotCityName
        // Both city names are assigned as they are, so a null name shows an empty field.
        myHolder.tvCityName.text = data.purchaseCityName
        //总金额
       myHolder.tvTotalFee.text = "" + NumbersUtils.getMoney(data.orderAmount?.toString()) + ctx.getString(R.string.element)
        //拼团单号
        myHolder.tvGroupOrder.text = "拼团单号：" + data.groupOrderId
        // Applies the status styling here; the same call runs again after the voucher setup, with
        // the same record and holder.
        handCollageFrontStatus(data, myHolder)
        //油品类型
        myHolder.tvOil.text =
            "${getOilType(data.oilType ?: 0)}" +
                    "  ${StringUtil.getStringNotNull(data.oilModel)}" +
                    "  ${data.groupQuantity}${getUnitType(data.unit)}"
        /**
         * 携带定金信息时显示定金金额
         */
        data.downPayAmount?.takeIf { it.toFloat() > 0f }?.run {
            // Reached only when downPayAmount is non-null and above zero. For example, 500 shows
            // "¥" plus getMoney("500"), while 0 or null takes the hide branch below.
            myHolder.tvUnPay.text =  "定金: "
            myHolder.tvUnpayMoney.text = "¥" + NumbersUtils.getMoney(this.toString())
            setUnPayVisible(myHolder,true)
        } ?: kotlin.run {
            // Hides the deposit amount, its container and its tip together, so no stale deposit
            // from a reused row stays on screen.
            setUnPayVisible(myHolder,false)
        }

        /**
         * 携带尾款信息时显示尾款金额
         */
        data.finalPayAmount?.takeIf { it.toFloat() > 0f }?.run {
            // A positive final amount is shown as the formatted number followed by the element
            // string; zero or null hides the whole balance container.
            myHolder.tvBalanceTip.text = NumbersUtils.getMoney(this.toString()) + ctx.getString(R.string.element)
            setBalanceVisible(myHolder,true)
        } ?: kotlin.run {
            setBalanceVisible(myHolder,false)
        }

        // 截止时间
        data.finalPayDeadlineTime?.takeIf { it.isNotBlank() }?.run {
            // Null or blank deadlines leave tvCompleteTime untouched; whether its container shows
            // is decided by the last flag passed to handStyleVisible.
            myHolder.tvCompleteTime.text =   "请于" + convertDateFormatYMD(this) + "前完成尾款支付"
        }

        /**
         * 重新上传支付凭证：confirmResult 为 3 且 payStatus 不是 timeout_unpay 时显示
         */
        data.confirmResult.let {
            when (it) {
                3 -> {
                   when ( data.payStatus!="timeout_unpay") {
                       true -> {
                           myHolder.slRetransmitVoucher.visibility = View.VISIBLE
                       }
                       false -> {
                           // INVISIBLE keeps the shortcut's space in the layout, unlike the GONE
                           // used for the other toggles in this adapter.
                           myHolder.slRetransmitVoucher.visibility = View.INVISIBLE
                       }

                   }

                }
                else->{
                    // Any confirmResult other than 3, including null, hides the shortcut whatever
                    // payStatus holds.
                    myHolder.slRetransmitVoucher.visibility = View.INVISIBLE
                }
            }
        }
        // A tap first reports the view and bound position to onClickListener and then opens the
        // upload route. The whole record is passed under "pur_record_data", which requires
        // PurRecord to be Parcelable.
        myHolder.slRetransmitVoucher.setOnClickListener {
            onClickListener?.onClick(
                it,
                position
            )
            ARouter.getInstance().build("/order/UploadVoucherActivity").withParcelable("pur_record_data",data).navigation()
        }
        handCollageFrontStatus(data, myHolder)
        /**
         * 条目点击回调
         */
        myHolder.itemView.setOnClickListener{
            // Replaces the row listener set at the start of binding; taps still report the row
            // view and the captured position.
            itemClickListener?.onItemClick(myHolder.itemView,position)
        }
    }

    /**
     * 跳转到采购订单详情
     */
    private fun purchaseDetailAct(data: PurRecord) {
        // The detail screen is opened even when orderId is null. In that case neither "code_id"
        // nor the "pt_type" tag is added, so the screen receives no extras.
        var intent = Intent(ctx, PurchaseOrderDetailAct::class.java)
        data?.orderId?.let {

            intent.putExtra("code_id", it)
            intent.putExtra("groupOrder_tag", "pt_type")


        }

        ctx.startActivity(intent)
    }

    /**
     * 我的拼团 去支付定金页面
     */
    private fun payOrderPayAct(data: PurRecord, myHolder: MyViewHolder) {
        // Only attaches the listener; the route runs on tap with the group order id and the fixed
        // order type "groupOrder_downPay", which selects deposit payment.
        myHolder.tvBtn.setOnClickListener {
            ARouter.getInstance().build("/order/OrderPayAct")
                .withString("orderID", data?.groupOrderId).withString(
                "orderType",
                "groupOrder_downPay"
                ).navigation()
        }
    }


    /**
     * 拼团前端状态 frontStatus
     */
    private fun handCollageFrontStatus(data: PurRecord, myHolder: MyViewHolder) {
        /**
         * 待支付定金 frontStatus = buying      downPayStatus = UNPAY
         */
        if (data?.frontStatus == "buying" && data?.downPayStatus == "UNPAY") {
            // Branches are tested in order and the first match wins; null statuses fail every
            // comparison. A record matching no branch keeps whatever text, colours and visibility
            // the reused row already had.
            myHolder.tvStatus.text = "拼团中"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            myHolder.tvBtn.text = "支付定金"
            myHolder.tvBtn.setBackgroundResource(R.drawable.round_corner_bg_orange_r14)
            // Shows the button and divider, hides the order-state label and the countdown; the
            // button opens deposit payment.
            handStyleVisible(myHolder, false, true, true, false)
            //我的拼团去支付定金界面
            payOrderPayAct(data, myHolder)
        }
        /**
         * 定金支付中-- 拼团中 frontStatus = buying,   downpayStatus = PAYING
         */
        else if (data?.frontStatus == "buying" && data?.downPayStatus == "PAYING") {
            // While a payment is in progress, the order-state label replaces the button, so no
            // action is offered.
            myHolder.tvStatus.text = "拼团中"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            myHolder.tvOrderState.text = "定金支付中"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            handStyleVisible(myHolder, true, false, false, false)
        }
        /**
         * 定金已支付--拼团中  frontStatus = buying,   downstatus = PAYED
         */
        else if (data?.frontStatus == "buying" && data?.downPayStatus == "PAYED") {
            myHolder.tvStatus.text = "拼团中"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            myHolder.tvOrderState.text = "定金已支付"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            handStyleVisible(myHolder, true, false, false, false)
        }
        /**
         *  frontStatus=ended   finalpayStatus=UNPAY      已截团--   支付尾款
         */
        else if (data?.frontStatus == "ended" && data?.finalPayStatus == "UNPAY" && data?.finalPayDeadlineEnd== true) {

            // This branch must stay ahead of the next one, which has the same conditions without
            // the deadline check. For example, ended/UNPAY with finalPayDeadlineEnd true lands
            // here with a grey button that is marked not clickable, while false or null falls
            // through to the payable branch.
            myHolder.tvStatus.text = "已截团"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_BABDBF))
            myHolder.tvBtn.text = "支付尾款"
            myHolder.tvBtn.setBackgroundResource(R.drawable.round_corner_bg_untext_r14)
            myHolder.tvBtn.isClickable = false
            // The countdown container shows only when finalPayDeadlineTime is non-empty, matching
            // the text set earlier in binding.
            handStyleVisible(myHolder, false, true, true,!data?.finalPayDeadlineTime.isNullOrEmpty())

        } else if (data?.frontStatus == "ended" && data?.finalPayStatus == "UNPAY") {
            myHolder.tvStatus.text = "已截团"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_BABDBF))
            myHolder.tvBtn.text = "支付尾款"
            myHolder.tvBtn.setBackgroundResource(R.drawable.round_corner_bg_orange_r14)

            handStyleVisible(myHolder, false, true, true,!data?.finalPayDeadlineTime.isNullOrEmpty())
            // Posts the whole record on the "collage_bean_item" channel, so whichever observer
            // subscribes there handles the final payment instead of this adapter.
            myHolder.tvBtn.setOnClickListener{
                //我的拼团状态 发送一个消息
                LiveEventBus.get<Any>("collage_bean_item")
                    .post(data)
            }
        }
        /**
         * frontStatus=ended   finalpayStatus=PAYED   已截团， 尾款已支付
         */
        else if (data?.frontStatus == "ended" && data?.finalPayStatus == "PAYED") {

            // Like the in-progress states, the paid state hides the button and shows only the
            // coloured order-state label.
            myHolder.tvStatus.text = "已截团"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_BABDBF))
            myHolder.tvOrderState.text = "尾款已支付"
            myHolder.tvOrderState.setTextColor(ContextCompat.getColor(ctx, R.color.color_FF6600))
            handStyleVisible(myHolder, true, false, false,false)
        }
        /**
         * frontStatus=ended finalPayStatus=PAYING  尾款已经开始支付
         */
        else if (data?.frontStatus == "ended" && data?.finalPayStatus == "PAYING") {

            myHolder.tvStatus.text = "已截团"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_BABDBF))
            myHolder.tvOrderState.text = "尾款支付中"
            myHolder.tvOrderState.setTextColor(ContextCompat.getColor(ctx, R.color.color_FF6600))
            handStyleVisible(myHolder, true, false, false,false)
        }
        /**
         * 成团 frontStatus=success   downPayStatus=PAYED  查看采购订单
         */
        else if (data?.frontStatus == "success" && data?.downPayStatus == "PAYED") {

            // A successful group turns the order-state label into a link: tapping it opens the
            // purchase-order detail through purchaseDetailAct.
            myHolder.tvStatus.text = "已成团"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_FF6600))
            myHolder.tvOrderState.text = "查看采购订单"
            myHolder.tvOrderState.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            handStyleVisible(myHolder, true, false, false,false)
            myHolder.tvOrderState.setOnClickListener{
                purchaseDetailAct(data)
            }

        }
        /**
         * 拼团失败 frontStatus=group_failed
         * tips 为“退款中”时显示橙色，否则显示红色
         *
         */
        else if (data?.frontStatus == "group_failed") {
            // Matches on frontStatus alone, so any payment status reaches it. A null tips shows an
            // empty label and takes the red colour, because only the exact "退款中" text is orange.
            myHolder.tvOrderState.text = data.tips
            if (data.tips == "退款中") {
                myHolder.tvOrderState.setTextColor(ContextCompat.getColor(ctx, R.color.color_FE6501))
            } else {
                myHolder.tvOrderState.setTextColor(ContextCompat.getColor(ctx, R.color.quo_red))
            }
            myHolder.tvStatus.text = "拼团失败"
            myHolder.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_red))
            handStyleVisible(myHolder, true, false, false,false)

        }


    }

    /**
     * 定金
     */
    private fun setUnPayVisible(myHolder: MyViewHolder, isVisible :Boolean) {
        // The three deposit views always change together, and GONE collapses their space rather
        // than leaving a gap.
        myHolder.tvUnpayMoney.visibility = if(isVisible) View.VISIBLE else View.GONE
        myHolder.llUnPay.visibility = if(isVisible) View.VISIBLE else View.GONE
        myHolder.tvMoneyTip.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 尾款
     */
    private fun setBalanceVisible(myHolder: MyViewHolder, isBalanceVisible :Boolean) {
        // Only the container is toggled; the amount text inside keeps its last value while hidden.
        myHolder.llBalanceTip.visibility = if(isBalanceVisible) View.VISIBLE else View.GONE
    }

    /**
     * 控制显示状态的具体方法
     */
    private fun handStyleVisible(
        myHolder: MyViewHolder,
        isOrderVisible: Boolean,
        isBtnVisible: Boolean,
        isHeightLineVisible: Boolean,
        isSurplusVisible: Boolean
    ) {
        // The flags map in order to the order-state label, action button, divider and countdown.
        // For example, (true, false, false, false) leaves only the label visible, and every false
        // flag collapses its view with GONE.
        myHolder.tvOrderState.visibility =
            if (isOrderVisible) View.VISIBLE else View.GONE
        myHolder.tvBtn.visibility = if (isBtnVisible) View.VISIBLE else View.GONE
        myHolder.heightLine.visibility =
            if (isHeightLineVisible) View.VISIBLE else View.GONE
        myHolder.slSurplusCompleteTime.visibility =
            if (isSurplusVisible) View.VISIBLE else View.GONE
    }
}
