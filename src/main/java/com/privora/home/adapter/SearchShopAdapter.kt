/*
 * Shows quick-search suggestions as shop rows, with each QuickSearchList item filling a
 * search_shop_item layout with its showValue through one delegate added at construction. It uses
 * the same row layout as SearchOilAdapter and the same item type as SearchHisShopAdapter. Like
 * both, it forwards row taps to mOnViewClickListener and then to Sensors Data.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.http.QuickSearchList
import com.privora.base.utils.StringUtil
import com.privora.home.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SearchShopAdapter(context: Context,
                        dataList: List<QuickSearchList>?) : MultiItemTypeAdapter<QuickSearchList>(context, dataList as MutableList<QuickSearchList>?) {

    init {
        addItemViewDelegate(SearchShop())
    }

    private inner class SearchShop : ItemViewDelegate<QuickSearchList>{
        override fun getItemViewLayoutId(): Int = R.layout.search_shop_item
        override fun onCreateViewHolder(holder: ViewHolder?) {}
        /**
         * Every item matches, so this delegate alone decides the layout for all rows.
         */
        override fun isForViewType(item: QuickSearchList, position: Int): Boolean  = true

        override fun convert(holder: ViewHolder?, t: QuickSearchList, position: Int) {
            holder?.getView<TextView>(R.id.tv_shop_name)?.text = StringUtil.getStringNotNull(t.showValue)
            // The listener is set again on each bind and carries that bind's position and item;
            // the whole cl_layout area is the tap target.
            holder?.getView<ConstraintLayout>(R.id.cl_layout)?.setOnClickListener(View.OnClickListener {
                mOnViewClickListener?.onClick(it, position, t)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }
}
