/*
 * Binds each refund record row in a paged, load-more list. It fills the payee, amount, order
 * number, time and bank fields, then switches on the record's status string. That switch sets the
 * status badge text and colour and decides which of the note, the voucher list and the
 * empty-voucher tag are shown. Status "5" nests a vertical list of payment vouchers drawn by
 * RefundVoucherAdapter, status "6" shows the remark, and any other value shows only the badge.
 * Views are looked up again on every bind, so nothing is cached on the holder.
 */
package com.privora.mine.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.RefundDetailItem
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.mine.R

/**
 * @description: 退款记录
 */
class RefundRecordAdapter : BaseQuickAdapter<RefundDetailItem, BaseViewHolder>(R.layout.item_refund_record),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, data: RefundDetailItem) {
        // Each of these ids is looked up in item_refund_record on every bind, and the results are
        // written to directly below, so the layout must contain every one of them.
        val refundName = holder.itemView.findViewById<TextView>(R.id.tv_other_backups_title)
        val refundReason = holder.itemView.findViewById<TextView>(R.id.tv_other_backups)
        val certificateTag = holder.itemView.findViewById<TextView>(R.id.tv_data)
        val rvList = holder.itemView.findViewById<RecyclerView>(R.id.rv_list)
        val amount = holder.itemView.findViewById<TextView>(R.id.tv_money)
        val tvBankAccountNumber = holder.itemView.findViewById<TextView>(R.id.tv_bank_account_value)
        val tvAccountName = holder.itemView.findViewById<TextView>(R.id.tv_account_name_value)
        val tvOpenAccountBank = holder.itemView.findViewById<TextView>(R.id.tv_open_account_bank_value)
        val tvExchangeNumber = holder.itemView.findViewById<TextView>(R.id.tv_order_code)
        val refundTime = holder.itemView.findViewById<TextView>(R.id.tv_trading_merchant_time)
        val refundBank = holder.itemView.findViewById<TextView>(R.id.tv_receiving_bank)
        val payStatus = holder.itemView.findViewById<TextView>(R.id.tv_title_tag)

        tvAccountName.text = StringUtil.getStringNotNull(data.payAcctName)
        tvOpenAccountBank.text = StringUtil.getDisplayBranch(StringUtil.getStringNotNull(data.payBankNo), 3, 3, "-")
        tvBankAccountNumber.text = StringUtil.getDisplayBankCard(StringUtil.getStringNotNull(data.payAcct), 4, 5, "*", 6)
        amount.text = StringUtil.getStringNotNull(NumbersUtils.addCommaDots(data.amount.toString()))

        tvExchangeNumber.text = StringUtil.getStringNotNull(data.withdrawNo)
        refundTime.text = StringUtil.getStringNotNull(data.createTime)
        refundBank.text = StringUtil.getStringNotNull(data.acctBank)

        // Every branch sets the visibility of refundName, refundReason, rvList and certificateTag,
        // because a recycled holder keeps whatever state its previous record left. A branch that
        // skipped one would show stale views from another status. Status is compared as a string,
        // so "5" matches but a value such as "05" falls to the else branch.
        when (data.status) {
            "5" -> {
                payStatus.text = "已完成"
                payStatus.setBackgroundResource(R.drawable.round_corner_52c41a_r2)
                refundName.visibility = View.VISIBLE
                refundReason.visibility = View.GONE

                refundName.text = "退款凭证"
                rvList.visibility = View.VISIBLE
                certificateTag.visibility = View.GONE
                // A new layout manager and a new RefundVoucherAdapter are set on each bind, so the
                // nested list never shows vouchers from a previously bound record.
                rvList.layoutManager = buildLayoutManager()
                // A null or empty voucher list makes this chain yield null, and the elvis branch
                // then shows certificateTag instead of the nested list. For a non-empty list, the
                // let assigns the adapter and returns Unit, so the fallback is skipped.
                data.paymentVoucherList?.takeIf {
                    it.isNotEmpty()
                }?.let {
                    rvList.adapter = RefundVoucherAdapter(context, it)
                } ?: let {
                    certificateTag.visibility = View.VISIBLE
                    rvList.visibility = View.GONE
                }
            }
            "6" -> {
                payStatus.text = "已拒绝"
                payStatus.setBackgroundResource(R.drawable.round_corner_e95d57_r2)
                refundName.visibility = View.VISIBLE
                refundReason.visibility = View.VISIBLE

                // Rejected records hide both the voucher list and its empty tag, and reuse
                // refundName as the heading above the remark text.
                rvList.visibility = View.GONE
                certificateTag.visibility = View.GONE

                refundName.text = "备注"
                refundReason.text = StringUtil.getStringNotNull(data.remark)
            }
            else -> {
                // Any status other than "5" or "6" lands here and hides all four optional views,
                // leaving only the badge.
                payStatus.text = "商家处理中"
                payStatus.setBackgroundResource(R.drawable.round_corner_ffa101e_r2)
                refundName.visibility = View.GONE
                refundReason.visibility = View.GONE
                rvList.visibility = View.GONE
                certificateTag.visibility = View.GONE
            }
        }

    }

    /**
     * Builds a fresh vertical LinearLayoutManager on the adapter's context for each status "5"
     * bind, since one layout manager cannot be attached to more than one RecyclerView.
     */
    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        return mLayoutManager
    }

    /**
     * Passes through to BaseQuickAdapter unchanged, so view types follow the base class's rules.
     */
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * The count is the size of the record list plus any header, footer and load-more rows.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()
    }
}
