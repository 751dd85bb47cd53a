/*
 * Shows one row per AccountItem with the seller name and the available, frozen and total amounts,
 * through a MultiItemTypeAdapter. A single delegate, registered in init, binds every item. On each
 * bind it reads the adapter's own datas list to decide whether the row's bottom divider is shown.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.privora.base.http.AccountItem
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class AccountBalanceAdapter constructor(context: Context, dataList: List<AccountItem>?) : MultiItemTypeAdapter<AccountItem>(context,dataList as MutableList<AccountItem>?) {


    private inner class AccountBalanceDelegate : ItemViewDelegate<AccountItem> {

        override fun getItemViewLayoutId(): Int = R.layout.item_account_balance

        /**
         * Returns true for every item, so this delegate handles all rows and the adapter has a
         * single view type.
         */
        override fun isForViewType(item: AccountItem, position: Int): Boolean = true

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: AccountItem, position: Int) {
            val tvShopName = holder?.getView<TextView>(R.id.tv_shop_name)
            val tvAvailableBalance = holder?.getView<TextView>(R.id.tv_available_balance)
            val tvFrozenAmount = holder?.getView<TextView>(R.id.tv_frozen_amount)
            val tvAccountAmount = holder?.getView<TextView>(R.id.tv_account_amount)
            val tvBottomLine = holder?.getView<View>(R.id.view_line_bottom)

            // When Utils().isEmpty reports the seller name as empty, the row shows "--" instead.
            tvShopName?.text = if(Utils().isEmpty(t.sellerName) == false)t.sellerName else "--"
            tvAvailableBalance?.text =
                StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${t.availableAmount}"))
            tvFrozenAmount?.text =
                StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${t.frozenAmount}"))
            tvAccountAmount?.text =
                StringUtil.getStringNotNull(NumbersUtils.addCommaDots("${t.totalAmount}"))

            // Reads the outer adapter's datas, so the check uses the list this adapter is
            // currently bound to.
            val datas = this@AccountBalanceAdapter.datas
            // lastIndex is size minus one, so with 5 items only position 4 hides the line. When
            // datas is null, every row shows it.
            if (datas != null && position == datas.lastIndex) {
                // 列表最后item隐藏底部线条
                tvBottomLine?.visibility = View.GONE
            } else {
                tvBottomLine?.visibility = View.VISIBLE
            }
        }
    }

    init {
        // Without this registration the adapter has no delegate and cannot bind any row.
        addItemViewDelegate(AccountBalanceDelegate())
    }
}
