/*
 * Lists oil depots returned by a search, binding each QueryOilDepotInfoRsp to a search_shop_item
 * row through one delegate registered at construction. The row title combines company and depot
 * name. A tap on the row forwards the view, position and item to mOnViewClickListener before the
 * click is logged with Sensors Data.
 */
package com.privora.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.home.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SearchOilAdapter(context: Context,
                       dataList: List<QueryOilDepotInfoRsp>?) : MultiItemTypeAdapter<QueryOilDepotInfoRsp>(context, dataList as MutableList<QueryOilDepotInfoRsp>?) {

    init {
        addItemViewDelegate(SearchOil())
    }

    private inner class SearchOil : ItemViewDelegate<QueryOilDepotInfoRsp>{
        override fun getItemViewLayoutId(): Int = R.layout.search_shop_item
        override fun onCreateViewHolder(holder: ViewHolder?) {}
        /**
         * Every item matches, so this delegate alone binds all rows.
         */
        override fun isForViewType(item: QueryOilDepotInfoRsp, position: Int): Boolean  = true

        override fun convert(holder: ViewHolder?, t: QueryOilDepotInfoRsp, position: Int) {
            // With a company present, the title is a leading space, the company in 【】 brackets,
            // then the depot name: company "A" and depot "B" give " 【A】B".
            if (!Utils().isEmpty(t.company)){
                holder?.getView<TextView>(R.id.tv_shop_name)?.text = " 【${t.company}】${t.oilDepotName}"

            }else{
                // Without a company, the depot name is prefixed only by what getStringNotNull
                // returns for the empty company value.
                holder?.getView<TextView>(R.id.tv_shop_name)?.text = StringUtil.getStringNotNull(t.company) + t.oilDepotName
            }
            holder?.getView<ConstraintLayout>(R.id.cl_layout)?.setOnClickListener(View.OnClickListener {
                mOnViewClickListener?.onClick(it, position, t)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        }
    }
}
