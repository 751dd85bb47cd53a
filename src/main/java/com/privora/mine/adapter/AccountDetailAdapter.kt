/*
 * Lists account transaction records in a BaseQuickAdapter with load-more support. convert fills
 * each row from an AccountItem: the available balance, the seller name, the time and the reference
 * number. A title is chosen from tradeType, and a signed, coloured amount is chosen from tradeWay.
 * The reference number also acts as a link. Withdraw records open RefundRecordActivity with the
 * whole item as an extra. Other records route through ARouter by orderType, passing refNo as
 * "code_id".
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
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.mine.R
import com.privora.mine.activity.RefundRecordActivity

class AccountDetailAdapter : BaseQuickAdapter<AccountItem, BaseViewHolder>(R.layout.item_account_detail),
    LoadMoreModule {

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun getItemCount(): Int {
        // The item count includes the header, footer and load-more positions.
        return super.getItemCount()
    }

    override fun convert(holder: BaseViewHolder, data: AccountItem) {
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvMoney = holder.itemView.findViewById<TextView>(R.id.tv_money)
        val tvAvailableAmt = holder.itemView.findViewById<TextView>(R.id.tv_available_amt)
        val tvTradingMerchantName =
            holder.itemView.findViewById<TextView>(R.id.tv_trading_merchant_name)
        val tvTradingMerchantTime =
            holder.itemView.findViewById<TextView>(R.id.tv_trading_merchant_time)
        val tvOrderNumber = holder.itemView.findViewById<TextView>(R.id.tv_order_number)

        // The available balance after this transaction is shown behind a fixed label and goes
        // through addCommaDots formatting.
        tvAvailableAmt.text = "可用：" +
                StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${data.availableAmount}"))
        // An empty seller name, as judged by Utils().isEmpty, is shown as "--".
        tvTradingMerchantName?.text = if(Utils().isEmpty(data.sellerName) == false)data.sellerName else "--"
        tvTradingMerchantTime.text = StringUtil.getStringNotNull(data.createTime)
        tvOrderNumber.text = data.refNo

        // Only the six listed tradeType values set a title. Both purchase types, buy_oil_pay and
        // pickup_pay, map to the same title.
        when (data.tradeType) {
            "recharge" -> {
                tvTitle.text = "预充加款"
                tvOrderNumber.setTextColor(ResourceUtil.getColor(context, R.color.color_666666))
                // A disabled view does not run its click listener on taps, so recharge rows ignore
                // taps on the number set up below.
                tvOrderNumber.isEnabled = false
            }
            "purchase_rollback" -> {
                tvTitle.text = "采购退回"
                tvOrderNumber.isEnabled = true
            }
            "buy_oil_pay" -> {
                tvTitle.text = "油品采购"
                tvOrderNumber.isEnabled = true
            }
            "pickup_pay" -> {
                tvTitle.text = "油品采购"
                tvOrderNumber.isEnabled = true
            }
            "pickup_back" -> {
                tvTitle.text = "提油补差"
                tvOrderNumber.isEnabled = true
            }
            "withdraw" -> {
                tvTitle.text = "退款"
                tvOrderNumber.isEnabled = true
            }
        }

        //点击订单号跳转订单详情
        tvOrderNumber.setOnClickListener {
            // The withdraw check runs first, so a withdraw record opens the refund screen whatever
            // its orderType is.
            if (data.tradeType == "withdraw"){
                RefundRecordActivity::class.java.startWithParam(context){
                    putExtra("balance_detail", data)
                }
            }else{
                // Only orderType "pickup" or "order" navigates, and each uses its own route path.
                // Any other value makes the tap do nothing.
                if (data.orderType == "pickup") {
                    ARouter.getInstance().build("/mine/PickupOilOrderDetailAct")
                        .withString("code_id", data.refNo).navigation()
                } else if (data.orderType == "order") {
                    ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", data.refNo).navigation()
                }
            }
        }

        // "in" prefixes the amount with "+" and "out" with "-", each with its own base colour
        // resource. For any other tradeWay the amount text and colour are not set in this call.
        if(data.tradeWay == "in"){
            tvMoney.text = "+" + StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${data.tradeAmount}"))
            tvMoney.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_52C41A))
        }else if(data.tradeWay == "out"){
            tvMoney.text = "-" + StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${data.tradeAmount}"))
            tvMoney.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_e95d57))
        }

    }


}
