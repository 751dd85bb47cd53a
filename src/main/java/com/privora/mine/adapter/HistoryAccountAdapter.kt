/*
 * Binds each CorporateAccountInfo to one row layout through a single delegate that accepts every
 * item. The row shows the bank, the formatted account number, the payee name and the formatted
 * branch number. Assigning selectPos redraws the whole list, so only the row at that position
 * shows the selected icon. The last row also shows an add link unless hideBottomAdd is set. A tap
 * on a row goes to mOnViewClickListener with its position and item, and a tap on the add link
 * opens AddOrEditAccountActivity with the stored corpNo.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.AppLocalData
import com.privora.mine.R
import com.privora.mine.activity.AddOrEditAccountActivity
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class HistoryAccountAdapter(context: Context) : MultiItemTypeAdapter<CorporateAccountInfo>(context) {
    /**
     * Only read while the last row is bound; setting it here or through hideAdd does not refresh
     * the list, so it shows on the next bind.
     */
    var hideBottomAdd = false
    /**
     * -1 matches no position, so every row shows the unselected icon. Each assignment rebinds all
     * rows, so the previously selected row is reset too.
     */
    var selectPos = -1
    set(value) {
        field = value
        notifyDataSetChanged()
    }


    init {
        addItemViewDelegate(CorporateAccountDelegate())
    }

    fun hideAdd(hideBottomAdd:Boolean){
        this.hideBottomAdd = hideBottomAdd
    }

    inner class CorporateAccountDelegate : ItemViewDelegate<CorporateAccountInfo> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_advance_account
        }

        /**
         * Always true, so this delegate handles every item and the list has a single view type.
         */
        override fun isForViewType(item: CorporateAccountInfo, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: CorporateAccountInfo, position: Int) {

            val tvname = holder?.getView<TextView>(R.id.tv_account_name)
            tvname?.text = StringUtil.getStringNotNull(t.acctBank)

            // With 3 items, only position 2 can show the add link; datas!! throws if the list is
            // null when a row binds.
            if (datas!!.size - 1 == position){
                if (hideBottomAdd) {
                    val tvadd = holder?.getView<TextView>(R.id.tv_add_bottom)
                    tvadd?.visibility = View.GONE
                } else{
                    val tvadd = holder?.getView<TextView>(R.id.tv_add_bottom)
                    tvadd?.visibility = View.VISIBLE
                }
            }else{
                // Rows that are not last hide the link explicitly, because a recycled view may
                // still be VISIBLE from an earlier last-row bind.
                val tvadd = holder?.getView<TextView>(R.id.tv_add_bottom)
                tvadd?.visibility = View.GONE
            }


            val tv_account = holder?.getView<TextView>(R.id.tv_corporate_account_number)
            tv_account?.text = StringUtil.getDisplayBankCard(StringUtil.getStringNotNull(t.payAcct), 4, 5, "*", 6)

            val tv_company_name = holder?.getView<TextView>(R.id.tv_company_name)
            tv_company_name?.text = StringUtil.getStringNotNull(t.payAcctName)

            val tv_opening_branch = holder?.getView<TextView>(R.id.tv_opening_branch_number)
            tv_opening_branch?.text = StringUtil.getDisplayBranch(StringUtil.getStringNotNull(t.payBankNo), 3, 3, "-")

            // Both branches set an icon, so a recycled row never keeps a stale selected image.
            if (position == selectPos) {
                val ivImg = holder?.getView<ImageView>(R.id.iv_img)
                ivImg?.setImageResource(R.drawable.icon_account_selectd)
            } else {
                val ivImg = holder?.getView<ImageView>(R.id.iv_img)
                ivImg?.setImageResource(R.drawable.icon_account_unselectd)
            }

            // The listener is attached on every row but only reachable where the link is visible.
            // corpNo is read from AppLocalData when the link is clicked, not when the row is
            // bound.
            val tvadd = holder?.getView<TextView>(R.id.tv_add_bottom)
            tvadd?.setOnClickListener {
                startWithParam(AddOrEditAccountActivity::class.java, mContext) {
                    putExtra("corpNo", AppLocalData.getInstance().corpNo)
                }
            }

            val clItem = holder?.getView<ConstraintLayout>(R.id.cl_item)
            clItem?.setOnClickListener {
                // Passes the position captured at bind time together with the bound item.
                mOnViewClickListener?.onClick(it,position,t)
            }

        }

    }
}
