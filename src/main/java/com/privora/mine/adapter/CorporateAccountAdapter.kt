/*
 * Binds each corporate account record to one row of corporate_account_item. The row shows the bank
 * name, a sign tag driven by a nullable flag, the account number masked by
 * StringUtil.getDisplayBankCard, the company name, and the branch number grouped by
 * StringUtil.getDisplayBranch. One delegate handles all rows, and convert sets every view on each
 * bind.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * 企业账号的适配器
 */
class CorporateAccountAdapter(context: Context, dataList: List<CorporateAccountInfo>?) :
    MultiItemTypeAdapter<CorporateAccountInfo>(context, dataList as MutableList<CorporateAccountInfo>?) {
    init {
        addItemViewDelegate(CorporateAccountDelegate())
    }


    private inner class CorporateAccountDelegate : ItemViewDelegate<CorporateAccountInfo> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.corporate_account_item
        }

        /**
         * This is the only delegate, so every account uses the same row layout.
         */
        override fun isForViewType(item: CorporateAccountInfo, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

        /**
         * All texts and the tag's visibility are set on every bind, so a recycled row does not
         * keep the values of the account it showed before.
         */
        override fun convert(holder: ViewHolder?, t: CorporateAccountInfo, position: Int) {
            (holder?.getView(R.id.tv_account_name) as TextView?)?.text =
                StringUtil.getStringNotNull(t.getAcctBank())

            // The flag has three states: only an explicit true shows tv_hasSign, while null and
            // false both set it to GONE. Setting it in every branch keeps recycled rows from
            // carrying over a visible tag.
            val showUnSignText: Boolean? = t.getShowUnSignText()
            if (showUnSignText == null) {//为null 隐藏签章
                (holder?.getView(R.id.tv_hasSign) as TextView?)?.visibility = View.GONE
            } else {//有值
                if (showUnSignText) {//存在且为true 需要显示签章
                    (holder?.getView(R.id.tv_hasSign) as TextView?)?.visibility = View.VISIBLE
                } else {//存在且为false
                    (holder?.getView(R.id.tv_hasSign) as TextView?)?.visibility = View.GONE
                }
            }


            (holder?.getView(R.id.tv_corporate_account_number) as TextView?)?.text =
                StringUtil.getDisplayBankCard(StringUtil.getStringNotNull(t.getPayAcct()), 4, 5, "*", 6)

            (holder?.getView(R.id.tv_company_name) as TextView?)?.text =
                StringUtil.getStringNotNull(t.getPayAcctName())

            (holder?.getView(R.id.tv_opening_branch_number) as TextView?)?.text =
                StringUtil.getDisplayBranch(StringUtil.getStringNotNull(t.getPayBankNo()), 3, 3, "-")
        }
    }

}
