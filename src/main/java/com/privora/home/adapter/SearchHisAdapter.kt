/*
 * Shows search history entries, each labelled with its search text or, when that is null or empty,
 * with its oil model.
 */
package com.privora.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.base.http.OilResourceListReq
import com.privora.home.R

class SearchHisAdapter : BaseQuickAdapter<OilResourceListReq, BaseViewHolder>(R.layout.search_his_item),LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: OilResourceListReq) {
        holder.setText(com.privora.home.R.id.tv_name,
            if(item.search.isNullOrEmpty()) item.oilModel else item.search)
    }

}
