/*
 * Shows a list of strings, one per custom_part_item row, through a MultiItemTypeAdapter that has a
 * single registered delegate.
 */
package com.privora.base.adapter

import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.privora.base.http.BcmActivityResp
import com.privora.base.utils.StringUtil
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * The list is cast to a mutable list for the base class, and null is passed on as null.
 */
class CustomPartAdapter(context: Context, dataList: List<String>?) :
    MultiItemTypeAdapter<String>(context, dataList as MutableList<String>?) {
    private var accountId = 0
    private var bcmActivityResp: BcmActivityResp? = null

    init {
        addItemViewDelegate(CustomPartDelegate())

    }



    private inner class CustomPartDelegate  : ItemViewDelegate<String>{
        override fun getItemViewLayoutId(): Int {
            return R.layout.custom_part_item
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        /**
         * Returns true for every item and position, so this delegate draws all rows.
         */
        override fun isForViewType(item: String, position: Int): Boolean {
            return true
        }


        /**
         * A null holder skips binding, and the text goes through StringUtil.getStringNotNull.
         */
        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            holder?.getView<TextView>(R.id.tv_content)?.text =
                StringUtil.getStringNotNull(t)
        }
    }
}
