/*
 * Binds each PayDetailVOItem to one item_view_detailed row, showing its pay order id, its paid
 * amount after a yuan sign, and its pay time. Both overrides only defer to BaseQuickAdapter.
 * LoadMoreModule adds the library's load-more support to the list.
 */
package com.privora.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.PayDetailVOItem
import com.privora.base.utils.NumbersUtils

class ViewDetailedAdapter : BaseQuickAdapter<PayDetailVOItem, BaseViewHolder>(R.layout.item_view_detailed),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: PayDetailVOItem) {
        // Kotlin's toString on a null payOrderId yields the text "null".
        holder.setText(R.id.tv_order_code,item.payOrderId.toString())
        // A missing actualPayAmount passes null to getRoundTwo, not the string "null".
        holder.setText(R.id.tv_pay_amount,"¥${NumbersUtils.getRoundTwo(item.actualPayAmount?.toString())}")
        holder.setText(R.id.tv_time,item.payTime)
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    /**
     * Counts data rows together with any header, footer or load-more rows that the base adapter
     * adds.
     */
    override fun getItemCount(): Int {
        return super.getItemCount()
    }
}
