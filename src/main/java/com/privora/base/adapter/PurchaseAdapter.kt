/*
 * Shows strings as selectable chips. convert writes the text. onBindViewHolder then lets the base
 * binding run and restyles data rows, highlighting the one at checkIndex and disabling every chip
 * while isCheck is true. setCheckIndex and setGrayCheck change this state and redraw every row.
 */
package com.privora.base.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R

class PurchaseAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_oil_purchase),
    LoadMoreModule {
    /**
     * When true, every chip is disabled.
     */
    private var isCheck: Boolean = false
    /**
     * Data index of the highlighted chip; -1, or any index outside data, highlights none.
     */
    private var checkIndex = -1

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item
    }

    /**
     * This extends the base binding: after it runs, data rows are styled by selection.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Header rows shift adapter positions, so the header count is removed first. Example: with
        // one header, position 3 is data index 2. Header, footer and load-more rows fall outside
        // the data range and return without styling.
        val dataPosition = position - headerLayoutCount
        if (dataPosition < 0 || dataPosition >= data.size) return
        if (dataPosition == checkIndex) {
            holder.itemView.findViewById<TextView>(R.id.tv_name)
                .setBackgroundResource(R.drawable.shape_corner_yellow_bg_r4)
            holder.itemView.findViewById<TextView>(R.id.tv_name)
                .setTextColor(context.resources.getColor(R.color.color_FF6600))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_name)
                .setTextColor(context.resources.getColor(R.color.color_222222))
            holder.itemView.findViewById<TextView>(R.id.tv_name)
                .setBackgroundResource(R.drawable.shape_corner_gray_bg_r4)
        }
        if (isCheck) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).isEnabled = false
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_name).isEnabled = true
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    fun setCheckIndex(checkIndex: Int) {
        this.checkIndex = checkIndex
        // A full refresh is needed because the previously highlighted row must lose its style as
        // well.
        notifyDataSetChanged()
    }

    fun setGrayCheck(check: Boolean) {
        isCheck = check
        notifyDataSetChanged()
    }
}
