/*
 * Holds one list item's views, each found by id once when the holder is built, so a RecyclerView
 * adapter can fill them on every bind without searching the layout again.
 */
package com.privora.mine.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.widget.RoundImage
import com.privora.mine.R

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Every lookup runs in the constructor, so an inflated layout lacking any of these ids fails
     * here instead of at bind time.
     */
    var tvTotalFee: TextView = view.findViewById(R.id.tv_total_fee)
    var tvTime: TextView = view.findViewById(R.id.tv_time)

    /**
     * Holds the tv_order view, while tvOrder below holds tv_group_order.
     */
    var tvGroupOrder: TextView = view.findViewById(R.id.tv_order)
    val clInfo: ConstraintLayout = view.findViewById(R.id.cl_info)
    var llContract: LinearLayout = view.findViewById(R.id.ll_contract)
    var riContract: RoundImage = view.findViewById(R.id.ri_contract)
    var tvOrder: TextView = view.findViewById(R.id.tv_group_order)

    var transferVoucher: TextView = view.findViewById(R.id.Transfer_voucher)

    /**
     * A nested list, shown under the transferVoucher text; transferVoucher2 and rvVoucher2 form a
     * second such pair.
     */
    var rvVoucher: RecyclerView = view.findViewById(R.id.rv_contract_quality)

    var transferVoucher2: TextView = view.findViewById(R.id.Transfer_voucher2)

    var rvVoucher2: RecyclerView = view.findViewById(R.id.rv_contract_quality2)
}
