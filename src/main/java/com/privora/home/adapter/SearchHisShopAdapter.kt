/*
 * Shows search-history entries as a list of text rows, each bound from a QuickSearchList item by a
 * single item delegate that is registered at construction. A tap on a row is passed to the base
 * adapter's mOnViewClickListener with the row position and item, then reported to Sensors Data
 * analytics.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.http.QuickSearchList
import com.privora.base.utils.StringUtil
import com.privora.home.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SearchHisShopAdapter(context: Context,
                        dataList: List<QuickSearchList>?) : MultiItemTypeAdapter<QuickSearchList>(context, dataList as MutableList<QuickSearchList>?) {

    init {
        addItemViewDelegate(SearchShop())
    }

    private inner class SearchShop : ItemViewDelegate<QuickSearchList>{
        override fun getItemViewLayoutId(): Int = R.layout.search_his_item
        override fun onCreateViewHolder(holder: ViewHolder?) {}
        /**
         * Returning true for every item makes this the only delegate in use, so all rows share
         * search_his_item.
         */
        override fun isForViewType(item: QuickSearchList, position: Int): Boolean  = true

        override fun convert(holder: ViewHolder?, t: QuickSearchList, position: Int) {
            holder?.getView<TextView>(R.id.tv_name)?.text = StringUtil.getStringNotNull(t.showValue)
            val llcontent = holder?.getView<LinearLayout>(R.id.ll_his)
            // The listener is replaced on every bind, so a recycled row reports the position and
            // item it was last bound to.
            llcontent?.setOnClickListener(View.OnClickListener {
                mOnViewClickListener?.onClick(it, position, t)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }
}
