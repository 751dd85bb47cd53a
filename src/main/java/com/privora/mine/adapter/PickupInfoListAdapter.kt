/*
 * Binds PickupJobDTO rows into item_pickup_info views for a list that can load more pages. Each
 * row's requested quantity and unit come from its own item. The outbound, prepayment-conversion
 * and return quantities all come from the one PickupRecord passed to the constructor, so they
 * repeat on every row. Binding goes straight from onBindViewHolder into convert, and the item
 * count is the size of data.
 */
package com.privora.mine.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.PickupJobDTO
import com.privora.base.http.PickupRecord
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.mine.R

/**
 * Rows are PickupJobDTO items, but the outbound, transfer and return quantities come from the
 * single record pickupRecord. Every row therefore shows the same values for those fields.
 */
class PickupInfoListAdapter(val pickupRecord: PickupRecord) :
    BaseQuickAdapter<PickupJobDTO, BaseViewHolder>(R.layout.item_pickup_info),
    LoadMoreModule {
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun convert(holder: BaseViewHolder, item: PickupJobDTO) {

        val tvApplyOilNumber: TextView = holder.getView(R.id.tv_apply_oil_number)
        val tvOutboundNumber: TextView = holder.getView(R.id.tv_outbound_number)
        val tvTransferNumber: TextView = holder.getView(R.id.tv_transfer_number)
        val tvBackNumber: TextView = holder.getView(R.id.tv_back_number)
        val tvOilTitle: TextView = holder.getView(R.id.tv_oil_title)
        val llReturnOilQuantity: LinearLayout = holder.getView(R.id.ll_return_oil_quantity)

        //需求数量
        holder.setText(R.id.tv_unit1, getUnitType(item.unit))
        // A null requested quantity shows as "0"; otherwise its toString() is passed through
        // StringUtil.getString.
        if (item.pickupQuantity==null){
            tvApplyOilNumber.text="0"
        }else{
            tvApplyOilNumber.text = StringUtil.getString(item.pickupQuantity.toString())
        }

        //出库数量
        if (pickupRecord.actualOutboundQuantity == null) {
            // A missing outbound quantity shows "-" rather than "0", and tv_unit2 is written only
            // in the non-null branch.
            tvOutboundNumber.text = "-"
        } else {
            tvOutboundNumber.text =
                StringUtil.getString(pickupRecord.actualOutboundQuantity.toString())
            holder.setText(R.id.tv_unit2, getUnitType(item.unit))
        }

        //转预付数量
        holder.setText(R.id.tv_unit3, getUnitType(item.unit))
        if (pickupRecord.convertPrepaymentQuantity == null) {
            tvTransferNumber.text = "0"
        } else {
            tvTransferNumber.text =
                StringUtil.getString(pickupRecord.convertPrepaymentQuantity.toString())
        }

        // Only frontPickupWay 1 changes these views: it shows the return-quantity row and sets the
        // title to "申请提油". Other values leave both views as they already are.
        if(pickupRecord.frontPickupWay == 1){
            llReturnOilQuantity.visibility = View.VISIBLE
            tvOilTitle.text = "申请提油"
        }

        //返回数量
        holder.setText(R.id.tv_unit4, getUnitType(item.unit))
        // As with the prepayment conversion above, a null return quantity shows "0".
        if (pickupRecord.returnOilQuantity == null) {
            tvBackNumber.text = "0"
        } else {
            tvBackNumber.text = StringUtil.getString(pickupRecord.returnOilQuantity.toString())
        }

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        convert(holder, getItem(position))
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
