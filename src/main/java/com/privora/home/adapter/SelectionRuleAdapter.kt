/*
 * Shows rule labels as single-selection chips, one string per row. setCheckIndex stores which
 * position is highlighted and whether the alternative selected style is used, then rebinds every
 * row. onBindViewHolder applies the selected or unselected background, text colour and round_image
 * visibility, then convert sets the label and its weight.
 */
package com.privora.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.home.R

class SelectionRuleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_selection_rules), LoadMoreModule {
    /**
     * A value of -1 matches no position, so no row is highlighted until setCheckIndex is called,
     * and only that method can change it.
     */
    var checkIndex: Int = -1
        private set
    /**
     * When true, convert renders every row's label bold, not just the selected one, and the
     * selected row hides round_image.
     */
    private var selectedTypeBg = false

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item
       if (selectedTypeBg){
           // Style 1 is Typeface.BOLD and style 0 is Typeface.NORMAL; both branches set a style,
           // so a recycled view never keeps the other weight.
           holder.itemView.findViewById<TextView>(R.id.tv_name)?.setTypeface(null,1)
       }else{
           holder.itemView.findViewById<TextView>(R.id.tv_name)?.setTypeface(null,0)
       }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (position == checkIndex) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_container).setBackgroundResource(com.privora.base.R.drawable.shape_corner_yellow_bg_r4)
            if (selectedTypeBg){
                holder.itemView.findViewById<ImageView>(R.id.round_image).visibility = View.GONE
            }else{
                holder.itemView.findViewById<ImageView>(R.id.round_image).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.color_FF6600));
        } else {
            // Unselected rows reset all three properties, so a view that was recycled from the
            // highlighted row loses its highlight.
            holder.itemView.findViewById<ImageView>(R.id.round_image).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.color_333333));
            holder.itemView.findViewById<ConstraintLayout>(R.id.ll_container).setBackgroundResource(R.drawable.shape_corner_white_bg_r4)
        }
        // convert is called directly after the selection styling, so every bind sets the label
        // last.
        convert(holder, getItem(position))
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    fun setCheckIndex(checkIndex: Int, selectedTypeBg: Boolean) {
        this.checkIndex = checkIndex
        this.selectedTypeBg = selectedTypeBg
        // A full refresh is needed because both the previously highlighted row and the new one
        // must be redrawn.
        notifyDataSetChanged()
    }
}
