/*
 * Lists AMap search Tip results, with each row showing the tip's name and address in the same dark
 * colour. It also keeps an mIsFirst flag that callers set through setLoadDataFirst and read
 * through getIsFirst or isFirst. Nothing in the adapter itself reads that flag.
 */
package com.privora.base.adapter

import androidx.core.content.ContextCompat
import com.amap.api.services.help.Tip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R

class MapAddressAdapter : BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.item_map_address), LoadMoreModule {

    /**
     * Starts true and is changed only by setLoadDataFirst.
     */
    private var mIsFirst = true

    override fun convert(holder: BaseViewHolder, item: Tip) {
        // item is declared non-null, so this branch runs for every row.
        if (item != null) {
            holder.setTextColor(R.id.tv_address, ContextCompat.getColor(context, R.color.color_222222))
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_222222))
            holder.setText(R.id.tv_address,item.address)
            holder.setText(R.id.tv_name,item.name)
        }

    }


    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    fun setLoadDataFirst(isFirst: Boolean) {
        this.mIsFirst = isFirst
    }

    fun getIsFirst(): Boolean {
        return mIsFirst
    }

    // The same, for callers that read it as a property.
    val isFirst: Boolean get() = mIsFirst

    // The list, for callers that read it Java-style.
    @JvmName("dataList")
    fun getData(): MutableList<Tip> = data

    /**
     * Returns only the number of tips in data, in place of the base adapter's own count.
     */
    override fun getItemCount(): Int {
        return data.size
    }


}
