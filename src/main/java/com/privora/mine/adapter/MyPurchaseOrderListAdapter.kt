/*
 * Binds purchase order records to list rows, turning each record's status code, amounts, flags and
 * ids into text, colours and view visibility. onCreateViewHolder inflates the row and MyViewHolder
 * looks up its views once; onBindViewHolder then fills every field and reattaches click listeners
 * on each bind. The unpaid row is toggled several times in order: by the status branch, then by
 * diffAmount, then by the itemRootBackg styling, and the last write wins. Clicks go to the base
 * adapter's item, single and multi listeners, to ARouter routes, or to a LiveEventBus post.
 */
package com.privora.mine.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PurRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Gets its list from the base adapter through datas, and uses ctx for inflation, strings and
 * colours.
 */
class MyPurchaseOrderListAdapter(
    val ctx: Context, datas: MutableList<PurRecord>?,
) : RecycleViewBaseAdapter<PurRecord>(datas) {


    /**
     * Finds each row view once at creation, so binding only sets values on the cached references.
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
        var llUnPay: LinearLayout = view.findViewById(R.id.ll_un_pay)
        var tvMoneyTip: TextView = view.findViewById(R.id.tv_money_tip)
        var slRetransmitVoucher: ShadowLayout = view.findViewById(R.id.sl_retransmit_voucher)
        var tvAnotherOrder: TextView = view.findViewById(R.id.tv_another_order)
        var tvToPay: TextView = view.findViewById(R.id.tv_to_pay)
        var tvToTransferFunds: TextView = view.findViewById(R.id.tv_to_transfer_funds)
        var ivSpellTag: ImageView = view.findViewById(R.id.iv_spell_tag)
        var llBalanceTip: LinearLayout = view.findViewById(R.id.ll_balance)
        var tvTransferVoucher: TextView = view.findViewById(R.id.tv_transfer_voucher)
        var tvOrderState: TextView = view.findViewById(R.id.tv_order_state)
        var tvBtn: TextView = view.findViewById(R.id.tv_btn)
        var heightLine: View = view.findViewById(R.id.view_height_line)
        var rootContainer: ConstraintLayout = view.findViewById(R.id.cl_root_layout)
        var viewline: View = view.findViewById(R.id.view_line_bg)
        var tv_un_pay: TextView = view.findViewById(R.id.tv_un_pay)
        var slSurplusCompleteTime: ShadowLayout = view.findViewById(R.id.sl_surplus_complete_time)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Passes no parent, so the row is inflated without a parent container.
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.item_purchase_order_list, null)
        return MyViewHolder(inflate)
    }

    /**
     * Reassigns every listener on each bind because holders are recycled; each lambda captures
     * this bind's data and position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MyViewHolder
        val data = datas[position]
        vh.itemView.setOnClickListener {
            if (!data.itemRootBackg) {
                itemClickListener?.onItemClick(vh.itemView, position)
            } else {
                // When itemRootBackg is true, a row tap opens the order detail with orderId under
                // "code_id" instead of calling itemClickListener.
                ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                    .withString("code_id", data.orderId).navigation()
            }
        }
        // Only a frontPickupWay of exactly 1 shows the self-pickup text; null or any other value
        // shows distribution.
        if (data.frontPickupWay != null && data.frontPickupWay == 1) {
            vh.tvDeliveryMethod.text = ctx.getString(R.string.self)
        } else {
            vh.tvDeliveryMethod.text = ctx.getString(R.string.distribution)
        }
        vh.tvTime.text = ctx.getString(R.string.create_time) + data.createTime
        vh.tvOilDepotCityName.text = data.oilDepotCityName
        vh.tvCityName.text = data.purchaseCityName
        // Passes the amount's string form, or null when shouldReceiveAmount is absent.
        vh.tvTotalFee.text =
            "￥" + NumbersUtils.getMoney(data.shouldReceiveAmount?.toString())

        // Shows the spell tag only when groupOrderId contains non-blank text.
        if (data.groupOrderId.isNullOrBlank()) {
            vh.ivSpellTag.visibility = View.GONE
        } else {
            vh.ivSpellTag.visibility = View.VISIBLE
        }

        vh.tvGroupOrder.text = ctx.getString(R.string.purchase_order_code) + "" + data.orderId
        // With every flag false, this hides the balance tip, order state, button, height line and
        // surplus time views.
        handStyleVisible(vh, false, false, false, false, false, false)
        // Each known frontStatus sets the label, its colour and the unpaid row's initial
        // visibility; "processing" reuses the wait_for_pay label. Any other value changes none of
        // these three here.
        when (data.frontStatus) {
            "wait_for_comfirm" -> {
                vh.tvStatus.text = ctx.getString(R.string.merchant_processing)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_red))
                setUnPayVisible(vh, true)
            }
            "finished" -> {
                vh.tvStatus.text = ctx.getString(R.string.finished)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_blue))
                setUnPayVisible(vh, false)
            }
            "rejected" -> {
                vh.tvStatus.text = ctx.getString(R.string.rejected)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_222222))
                setUnPayVisible(vh, false)
            }
            "canceled" -> {
                vh.tvStatus.text = ctx.getString(R.string.canceled)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.color_666666))
                setUnPayVisible(vh, false)
            }
            "wait_for_effective" -> {
                vh.tvStatus.text = ctx.getString(R.string.wait_for_pay)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_red))
                setUnPayVisible(vh, true)
            }
            "buyed" -> {
                vh.tvStatus.text = ctx.getString(R.string.buyed)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_blue))
                setUnPayVisible(vh, true)
            }

            "wait_pay" -> {
                vh.tvStatus.text = ctx.getString(R.string.wait_pay)
                vh.tvStatus.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FE6501))
                setUnPayVisible(vh, true)
            }

            "processing" -> {
                vh.tvStatus.text = ctx.getString(R.string.wait_for_pay)
                vh.tvStatus.setTextColor(ResourceUtil.getColor(ctx, R.color.quo_red))
                setUnPayVisible(vh, true)
            }

            "part_pay" -> {
                vh.tvStatus.text = ctx.getString(R.string.wait_supplemented)
                vh.tvStatus.setTextColor(ResourceUtil.getColor(ctx, R.color.quo_red))
                setUnPayVisible(vh, true)
            }
            "purchase_order_confirm" -> {
                vh.tvStatus.text = ctx.getString(R.string.merchant_processing)
                vh.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.quo_red))
                setUnPayVisible(vh, true)
            }
        }
        // Builds "type  model  quantity unit"; a null oilType is passed as 0 and a null quantity
        // becomes empty text. For example, a quantity of 12.5 reaches getRound2 as "12.5".
        vh.tvOil.text = "${getOilType(data.oilType ?: 0)}  ${StringUtil.getStringNotNull(data.oilModel)}  ${
            data.quantity?.let {
                NumbersUtils.getRound2(
                    StringUtil.getString(it.toString())
                )
            } ?: ""
        }${getUnitType(data.unit)}"
        val diffAmount = data.diffAmount
        // This can only hide the unpaid row, never show it. With "wait_pay" and a diffAmount of 0,
        // the status branch shows the row and this line hides it. With "finished" and a diffAmount
        // of 50, the text is set but the row stays hidden.
        if (diffAmount != null && diffAmount.toFloat() > 0f) {
            vh.tvUnpayMoney.text = "¥" + NumbersUtils.getMoney(diffAmount.toString())
        } else {
            setUnPayVisible(vh, false)
        }

        // The pay button is shown only for "wait_for_effective".
        if (data.frontStatus == "wait_for_effective") {
            vh.tvToPay.visibility = View.VISIBLE
        } else {
            vh.tvToPay.visibility = View.GONE
        }
        if (data.confirmResult != null) {
            // With confirmResult 3, the voucher button shows unless payStatus is "timeout_unpay".
            // Every other case, null included, makes it INVISIBLE, so it still takes up its space
            // in the layout.
            if (data.confirmResult == 3) {
                //重新在线重新回传凭证
                if (data.payStatus == "timeout_unpay") {
                    vh.slRetransmitVoucher.visibility = View.GONE
                } else {
                    vh.slRetransmitVoucher.visibility = View.VISIBLE
                }
            } else {
                //重新在线重新回传凭证
                vh.slRetransmitVoucher.visibility = View.INVISIBLE
            }
        } else {
            //重新在线重新回传凭证
            vh.slRetransmitVoucher.visibility = View.INVISIBLE
        }
        vh.slRetransmitVoucher.setOnClickListener {
            val mArouter = ARouter.getInstance()
            // Sends the whole record as a parcelable extra, so PurRecord must be Parcelable.
            mArouter.build("/order/UploadVoucherActivity")
                .withParcelable("pur_record_data", data)
                .navigation()
            // The upload screen always opens; rows with itemRootBackg also notify onClickListener.
            if (data.itemRootBackg) {
                onClickListener?.onClick(it, position)
            }
        }
        // "Another order" shows only when itemRootBackg is false, the status is "finished",
        // resourceCode is non-empty and oneMoreFlag is true. Every other case hides it.
        if (!data.itemRootBackg) {
            //是否显示再来一单
            if (data.frontStatus == "finished"
                && !Utils().isEmpty(
                    data.resourceCode
                )
            ) {
                if (data.oneMoreFlag == true) {
                    vh.tvAnotherOrder.visibility = View.VISIBLE
                } else {
                    vh.tvAnotherOrder.visibility = View.GONE
                }
            } else {
                vh.tvAnotherOrder.visibility = View.GONE
            }
        } else {
            vh.tvAnotherOrder.visibility = View.GONE
        }
        vh.tvAnotherOrder.setOnClickListener {
            // Multi-listener code 3 marks "another order"; 1 marks pay and 2 marks transfer funds.
            onClickMultiListener?.onClick(it, position, 3)
        }
        //线下转账是否显示
        if (data.uploadVoucherFlag == true) {
            vh.tvTransferVoucher.visibility = View.VISIBLE
        } else {
            vh.tvTransferVoucher.visibility = View.GONE
        }
        //立即转账是否显示
        if (data.offLinePayButtonFlag == true) {
            vh.tvToTransferFunds.visibility = View.VISIBLE
        } else {
            vh.tvToTransferFunds.visibility = View.GONE
        }

        vh.tvToTransferFunds.setOnClickListener {
            onClickMultiListener?.onClick(it, position, 2)
        }

        //待支付
        vh.tvToPay.setOnClickListener {
            // Normal rows report pay through code 1. Rows with itemRootBackg instead post the
            // record on the "lock_in_price_bean" event key.
            if (!data.itemRootBackg) {
                onClickMultiListener?.onClick(it, position, 1)
            } else {
                //锁价重组
                LiveEventBus.get<Any>("lock_in_price_bean").post(data)
            }
        }
        //复用
        if (data.itemRootBackg) {
            // Both branches set text sizes, background and divider explicitly, so a recycled
            // holder never keeps the other style.
            vh.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            vh.tvGroupOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            vh.rootContainer.setBackgroundResource(R.drawable.search_round_corner_bg)
            // Only the last row of datas shows the fee-type label with the deposit text in the
            // unpaid row, forcing that row visible. The other itemRootBackg rows hide it, which
            // overrides both the status branch and the diffAmount check.
            if (datas.size - 1 == position) {
                vh.viewline.visibility = View.GONE
                vh.tv_un_pay.text = "费用类型："
                vh.tvUnpayMoney.text = "定金"
                vh.tvUnpayMoney.setTextColor(ResourceUtil.getColor(ctx, R.color.color_222222))
                setUnPayVisible(vh, true)
            } else {
                vh.viewline.visibility = View.VISIBLE
                setUnPayVisible(vh, false)
            }
        } else {
            vh.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            vh.tvGroupOrder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // Restores the unpaid-amount label and red colour that the itemRootBackg branch may
            // have changed on a recycled holder, but leaves the visibility set earlier.
            vh.tv_un_pay.text = "未付金额："
            vh.tvUnpayMoney.setTextColor(ResourceUtil.getColor(ctx, R.color.color_EC2B24))
            vh.rootContainer.setBackgroundResource(R.drawable.quo_item_bg)
            vh.viewline.visibility = View.GONE
        }

    }

    /**
     * Only these five views are written; isSpellVisible is accepted but does not affect any view.
     */
    private fun handStyleVisible(
        vh: MyViewHolder,
        isSpellVisible: Boolean,
        isBalanceVisible: Boolean,
        isOrderVisible: Boolean,
        isBtnVisible: Boolean,
        isHeightLineVisible: Boolean,
        isSurplusVisible: Boolean,
    ) {
        vh.llBalanceTip.visibility = if (isBalanceVisible) View.VISIBLE else View.GONE
        vh.tvOrderState.visibility = if (isOrderVisible) View.VISIBLE else View.GONE
        vh.tvBtn.visibility = if (isBtnVisible) View.VISIBLE else View.GONE
        vh.heightLine.visibility = if (isHeightLineVisible) View.VISIBLE else View.GONE
        vh.slSurplusCompleteTime.visibility =
            if (!isSurplusVisible) View.GONE else View.VISIBLE
    }

    /**
     * Toggles the amount, its container and the tip together so they never disagree; callers rely
     * on the last call in onBindViewHolder deciding the final state.
     */
    private fun setUnPayVisible(vh: MyViewHolder, isVisible: Boolean) {
        vh.tvUnpayMoney.visibility = if (isVisible) View.VISIBLE else View.GONE
        vh.llUnPay.visibility = if (isVisible) View.VISIBLE else View.GONE
        vh.tvMoneyTip.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }
}
