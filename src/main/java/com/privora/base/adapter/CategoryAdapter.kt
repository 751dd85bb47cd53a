/*
 * Shows each Category in a pop_category row, where the name is drawn on a selected or unselected
 * background.
 */
package com.privora.base.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.R
import com.privora.base.http.Category

class CategoryAdapter :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.pop_category),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.setText(R.id.tv_name, item.name)
        // Only select equal to 1 counts as selected, so every other value uses the plain
        // background and black text.
        holder.setBackgroundResource(R.id.tv_name,if(item.select==1)R.drawable.category_bg_sel else R.drawable.category_bg)
        holder.setTextColor(R.id.tv_name,if(item.select==1)Color.WHITE else Color.BLACK)
    }
}
