/*
 * Shows oil type names as selectable chips. The chip at checkIndex gets a yellow background,
 * orange text and, unless selectedTypeBg is set, a round image marker. setCheckIndex stores the
 * selection and the styling flag and rebinds every row. onBindViewHolder applies the selection
 * styling before calling convert to set the text and its weight.
 */
package com.privora.home.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.home.R

class OilTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_oil_type), LoadMoreModule {
    /**
     * Position of the selected chip, written only through setCheckIndex.
     */
    var checkIndex = 0
        private set
    /**
     * When true, every chip's name is bold and the selected chip hides its round image.
     */
    private var selectedTypeBg = false
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name).text = item
        if (selectedTypeBg) holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name)?.setTypeface(null,
            Typeface.BOLD) else holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name)?.setTypeface(null,
            Typeface.NORMAL)

    }

    /**
     * Replaces the base binding without calling super, so convert runs only through the call at
     * the end.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (position == checkIndex) { //选中状态
            holder.itemView.findViewById<ConstraintLayout>(com.privora.home.R.id.ll_container).setBackgroundResource(com.privora.base.R.drawable.shape_corner_yellow_bg_r4)
            if (selectedTypeBg) {
                holder.itemView.findViewById<ImageView>(com.privora.home.R.id.round_image).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(com.privora.home.R.id.round_image).visibility = View.VISIBLE
            }

            holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name).setTextColor(context.resources.getColor(com.privora.home.R.color.color_FF6600))
        } else { //正常状态
            holder.itemView.findViewById<ImageView>(com.privora.home.R.id.round_image).visibility = View.GONE
            holder.itemView.findViewById<TextView>(com.privora.home.R.id.tv_name).setTextColor(context.resources.getColor(com.privora.home.R.color.color_333333))
            holder.itemView.findViewById<ConstraintLayout>(com.privora.home.R.id.ll_container).setBackgroundResource(
                com.privora.home.R.drawable.shape_corner_white_bg_r4)
        }
        convert(holder, getItem(position))
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    fun setCheckIndex(checkIndex: Int, selectedTypeBg: Boolean) {
        this.checkIndex = checkIndex
        this.selectedTypeBg = selectedTypeBg
        // A full refresh is needed so the previously selected row is rebound with the normal
        // style.
        notifyDataSetChanged()
    }
}
