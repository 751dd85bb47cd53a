/*
 * Binds CommonItemBean rows into item_privacy views, each showing a title, a description and a
 * switch-state label. The label depends only on item.id: 0 shows "已关闭" in quo_red, and every other
 * id shows "已开启" in color_666666. The item count is the size of data.
 */
package com.privora.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.bean.CommonItemBean
import com.privora.base.utils.ResourceUtil

class PrivacyAdapter : BaseQuickAdapter<CommonItemBean, BaseViewHolder>(R.layout.item_privacy),
    LoadMoreModule {
    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun convert(holder: BaseViewHolder, item: CommonItemBean) {
        val tvSwitch = holder.getView<TextView>(R.id.tv_switch)
        holder.setText(R.id.tv_title, item.title + "")
        holder.setText(R.id.tv_describe, item.describe)
        // Both branches set text and color, so a recycled row always has both reset for its new
        // item.
        when (item.id) {
            0 -> {
                tvSwitch.text = "已关闭"
                tvSwitch.setTextColor(ResourceUtil.getColor(context, R.color.quo_red))
            }
            else -> {
                tvSwitch.text = "已开启"
                tvSwitch.setTextColor(ResourceUtil.getColor(context, R.color.color_666666))
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
