package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView
import com.privora.base.http.CorpListVO
import com.privora.base.utils.StringUtil
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

class AddCompanyAdapter constructor(context: Context, dataList: List<CorpListVO>?) :
    MultiItemTypeAdapter<CorpListVO>(context, dataList as MutableList<CorpListVO>?) {

    var selectedCorp: CorpListVO? = null

    private inner class AddCompanyDelegate : ItemViewDelegate<CorpListVO> {

        override fun getItemViewLayoutId(): Int = R.layout.add_company_dialog_item

        override fun isForViewType(item: CorpListVO, position: Int): Boolean = true

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: CorpListVO, position: Int) {
            val tvCompanyName = holder?.getView<TextView>(R.id.company_name)
            tvCompanyName?.text = StringUtil.getStringNotNull(t.corpName)
            val mShadowLayout = holder?.getView<ShadowLayout>(R.id.sl_company_name)
            // A row is selected only when it equals selectedCorp, so a null selectedCorp selects
            // no row.
            mShadowLayout?.isSelected = t == selectedCorp
            mShadowLayout?.setOnClickListener {
                // A click posts this item on "select_company" and marks only this view as
                // selected. selectedCorp is not changed here, so other rows keep their state until
                // they are rebound.
                LiveEventBus.get<Any>("select_company").post(t)
                it.isSelected = true
            }
        }
    }

    init {
        addItemViewDelegate(AddCompanyDelegate())
    }
}
