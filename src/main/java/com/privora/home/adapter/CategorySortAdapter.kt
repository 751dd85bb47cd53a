/*
 * Binds Category entries into sort popup rows, showing each name in yellow when select is 1 and in
 * black for any other value, with load-more support from LoadMoreModule.
 */
package com.privora.home.adapter

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.Category
import com.privora.home.R

class CategorySortAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.pop_category_sort),
    LoadMoreModule {

    /**
     * Both colors are set explicitly because a recycled row would otherwise keep the previous
     * item's color.
     */
    override fun convert(holder: BaseViewHolder, item: Category) {
       holder.setText(R.id.tv_name, item.name)
       holder.setTextColor(
           R.id.tv_name,
           if (item.select == 1) ContextCompat.getColor(context,R.color.yellow) else Color.BLACK)
    }


}
