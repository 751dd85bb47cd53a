/*
 * Binds account balance-change records into list rows, with load-more paging. Each row shows the
 * available, total and frozen balances, the seller, the time and a reference number. The trade
 * type sets the row title and whether the reference number looks and acts as a link. The trade
 * direction sets the sign and color of the amount. A tap on the reference number opens a detail
 * screen through ARouter, chosen by the record's order type.
 */
package com.privora.mine.adapter

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.AccountItem
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R

/**
 * Each row is inflated from item_balance_detail, and convert fills it from one AccountItem.
 */
class BalanceDetailAdapter : BaseQuickAdapter<AccountItem, BaseViewHolder>(R.layout.item_balance_detail), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, data: AccountItem) {
        val tvTradeType = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvMoney = holder.itemView.findViewById<TextView>(R.id.tv_money)
        val tvAvailableAmt = holder.itemView.findViewById<TextView>(R.id.tv_available_amt)
        val tvAccountAmt = holder.itemView.findViewById<TextView>(R.id.tv_account_amt)
        val tvFrozenAmt = holder.itemView.findViewById<TextView>(R.id.tv_Frozen_amt)
        val tvMerchantName = holder.itemView.findViewById<TextView>(R.id.tv_trading_merchant_name)
        val tvMerchantTime = holder.itemView.findViewById<TextView>(R.id.tv_trading_merchant_time)
        val tvOrderNumber = holder.itemView.findViewById<TextView>(R.id.tv_order_number)

        // Each amount is turned into a string by interpolation, formatted by NumbersUtils.getMoney
        // and passed through StringUtil.getStringNotNull before display.
        tvAvailableAmt.text = StringUtil.getStringNotNull(NumbersUtils.getMoney("${data.availableAmount}"))
        tvAccountAmt.text = StringUtil.getStringNotNull(NumbersUtils.getMoney("${data.totalAmount}"))
        tvFrozenAmt.text = StringUtil.getStringNotNull(NumbersUtils.getMoney("${data.frozenAmount}"))
        tvMerchantName.text = data.sellerName
        tvMerchantTime.text = StringUtil.getStringNotNull(data.createTime)
        tvOrderNumber.text = data.refNo

        //账户变动类型
        when (data.tradeType) {
            "pickup_pay" -> {
                // "pickup_pay" and "buy_oil_pay" get the same title and the same enabled,
                // blue-link styling.
                tvTradeType.text = "油品采购"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_427CFF))
                tvOrderNumber.isEnabled = true
            }
            "purchase_rollback" -> {
                tvTradeType.text = "采购退回"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_427CFF))
                tvOrderNumber.isEnabled = true
            }
            "recharge" -> {
                // Recharge is the only listed type that shows its reference number in dark text
                // and disables it.
                tvTradeType.text = "预充加款"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_222222))
                tvOrderNumber.isEnabled = false
            }
            "buy_oil_pay" -> {
                tvTradeType.text = "油品采购"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_427CFF))
                tvOrderNumber.isEnabled = true
            }
            "pickup_back" -> {
                tvTradeType.text = "提油补差"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_427CFF))
                tvOrderNumber.isEnabled = true
            }
        }
        //提货编号是否可点击
        tvOrderNumber.setOnClickListener {
            // The target screen depends on orderType, not tradeType: "pickup" and "order" each
            // open their own detail screen with refNo as "code_id", and any other value does
            // nothing.
            if (data.orderType == "pickup"){
                //提油详情
                ARouter.getInstance().build("/mine/PickupOilOrderDetailAct")
                    .withString("code_id", data.refNo)
                    .navigation()
            }else if (data.orderType == "order"){
                //采购单详情
                ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                    .withString("code_id", data.refNo)
                    .navigation()
            }
        }
        //金额
        var amount: String?
        if (data.tradeWay == "in") {
            // For "in", the formatted tradeAmount gets a "+" prefix and is shown in color_FF100D.
            amount = "+"+StringUtil.getStringNotNull(NumbersUtils.getMoney("${data.tradeAmount}"))
            tvMoney.text = amount
            tvMoney.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_FF100D))
        } else if (data.tradeWay == "out") {
            // For "out", it gets a "-" prefix and is shown in color_4A4A4A.
            amount = "-"+StringUtil.getStringNotNull(NumbersUtils.getMoney("${data.tradeAmount}"))
            tvMoney.text = amount
            tvMoney.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_4A4A4A))
        }
    }

    /**
     * Returns just the number of loaded records, with nothing added for other rows.
     */
    override fun getItemCount(): Int {
        return data.count()
    }

    /**
     * Delegates unchanged to BaseQuickAdapter, so every record uses the default view type.
     */
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

}
