/*
 * Shows StatusParam entries as a single-choice list in a bottom dialog. The chosen entry is held
 * in selectStatus, which starts from the constructor value. Tapping a row replaces it and redraws
 * every row so the orange highlight moves, and getCurrentSelect hands the choice back to the
 * caller.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.bean.StatusParam
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * 功能：底部弹框弹框recycleview适配器
 */
class BottomDialogAdapter(context: Context, dataList: List<StatusParam>?, private var selectStatus: StatusParam?) :
    MultiItemTypeAdapter<StatusParam>(
        context, dataList as MutableList<StatusParam>?
    ) {

    init {
        // One delegate serves every item, since isForViewType accepts all of them.
        addItemViewDelegate(BottomDialogDelegate())
    }

    private inner class BottomDialogDelegate : ItemViewDelegate<StatusParam> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.dialog_bottom_layout
        }

        override fun isForViewType(item: StatusParam, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: StatusParam, position: Int) {
            val textView = holder?.getView<TextView>(R.id.tv_tips)
            textView?.text = StringUtil.getStringNotNull(t.statusValue)
            val statusType = t.statusType

            // Selection is matched by statusType, not by object identity, so a preselected
            // StatusParam built elsewhere still highlights the row with the same type; with no
            // selection every row stays grey.
            if(selectStatus != null && statusType == selectStatus?.statusType){
                textView?.setTextColor(ResourceUtil.getColor(textView.context, R.color.color_FF6600))
            }else{
                textView?.setTextColor(ResourceUtil.getColor(textView.context, R.color.color_4A4A4A))
            }

            val clLayout = holder?.getView<ConstraintLayout>(R.id.cl_layout);
            clLayout?.setOnClickListener {
                // Only the stored choice changes, and nothing is reported until getCurrentSelect
                // is called; the full refresh below rebinds every row so the old highlight is
                // cleared.
                selectStatus = t
                notifyDataSetChanged()
            }
        }
    }

    fun getCurrentSelect(): StatusParam?{
        return selectStatus;
    }
}
