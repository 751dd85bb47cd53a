/*
 * Shows a list of corporate accounts, all drawn with one delegate and one layout, with a selected
 * or unselected icon on each row. Setting selectPos from outside redraws the whole list, so only
 * the row at that index shows the selected icon. The last row also shows an add button that opens
 * AddOrEditAccountActivity with the stored corpNo. Row taps go to mOnViewClickListener with the
 * position and the item.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.AppLocalData
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.mine.R
import com.privora.mine.activity.AddOrEditAccountActivity
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * 描述：对公账户列表
 */
class OtherAccountAdapter(context: Context) :
    MultiItemTypeAdapter<CorporateAccountInfo>(context) {

    /**
     * -1 matches no position, so no row is selected until a caller sets it; each assignment
     * redraws every row so the old row also gets the unselected icon.
     */
    var selectPos: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        // isForViewType always returns true, so this delegate renders every item.
        addItemViewDelegate(CorporateAccountDelegate())
    }

    inner class CorporateAccountDelegate : ItemViewDelegate<CorporateAccountInfo> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_advance_account
        }

        override fun isForViewType(item: CorporateAccountInfo, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: CorporateAccountInfo, position: Int) {
            holder?.getView<TextView>(R.id.tv_account_name)?.text = StringUtil.getStringNotNull(t.acctBank)
            // 仅最后一项显示"添加"入口
            if (datas!!.size - 1 == position) {
                holder?.getView<TextView>(R.id.tv_add_bottom)?.visibility = View.VISIBLE
            } else {
                // Both branches are needed because views are recycled: a holder that last showed
                // the final row would otherwise keep its add button visible.
                holder?.getView<TextView>(R.id.tv_add_bottom)?.visibility = View.GONE
            }
            holder?.getView<TextView>(R.id.tv_corporate_account_number)?.text =
                StringUtil.getDisplayBankCard(StringUtil.getStringNotNull(t.payAcct), 4, 5, "*", 6)
            holder?.getView<TextView>(R.id.tv_company_name)?.text = StringUtil.getStringNotNull(t.payAcctName)
            holder?.getView<TextView>(R.id.tv_opening_branch_number)?.text =
                StringUtil.getDisplayBranch(StringUtil.getStringNotNull(t.payBankNo), 3, 3, "-")

            // Reset on every bind for the same recycling reason, e.g. selectPos 2 marks only row 2
            // and every other row gets the unselected icon.
            if (position == selectPos) {
                holder?.getView<ImageView>(R.id.iv_img)
                    ?.setImageResource(R.drawable.icon_account_selectd)
            } else {
                holder?.getView<ImageView>(R.id.iv_img)
                    ?.setImageResource(R.drawable.icon_account_unselectd)
            }

            holder?.getView<TextView>(R.id.tv_add_bottom)?.setOnClickListener {
                mContext.let { context ->
                    startWithParam(AddOrEditAccountActivity::class.java, context) {
                        // Only corpNo is passed, with no account data from this row.
                        putExtra("corpNo", AppLocalData.instance.getCorpNo())
                    }
                }
            }
            holder?.getView<ConstraintLayout>(R.id.cl_item)?.setOnClickListener {
                // The position and item are captured at bind time, and selectPos is not changed
                // here, so the listener must set selectPos to move the highlight; with no listener
                // the tap does nothing.
                mOnViewClickListener?.onClick(it, position, t)
            }
        }

        /**
         * No per-holder setup, because all binding happens in convert.
         */
        override fun onCreateViewHolder(holder: ViewHolder?) {
        }
    }
}
