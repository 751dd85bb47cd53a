package com.privora.order.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.WorkReq
import com.privora.order.R

class WorkAdapter : BaseQuickAdapter<WorkReq, BaseViewHolder>(R.layout.item_work), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WorkReq) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        // Only the first matching branch sets the text. Each flag is tested against its own value
        // (1, 2, 3, 4). When none match, the text is cleared.
        when {
            item.productGuarantee == 1 -> {
                tvName.text = "正品保障"
            }
            item.superiorQuality == 2 -> {
                tvName.text = "质量很好"
            }
            item.invoiced == 3 -> {
                tvName.text = "可开发票"
            }
            item.fastLogistics == 4 -> {
                tvName.text = "物流很快"
            }
            else -> {
                tvName.text = ""
            }
        }
    }

    private var checkIndex: Int = -1

    private var selectedTypeBg = false

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        convert(holder, item!!)
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }


}
