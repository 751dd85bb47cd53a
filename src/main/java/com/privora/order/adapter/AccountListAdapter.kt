/*
 * Binds corporate bank accounts as rows showing the bank name with the last four account digits,
 * an optional icon, a remark, a discount line, a recommend badge and a check box. Selection is a
 * single account id held in accountId: a row tap toggles it, posts the account or null on
 * "get_corporate_account", and redraws every row so only the matching id stays checked. Callers
 * set the starting selection with setAccountId, and the activity response with setBcmActivity,
 * which redraws because it decides the discount line for all rows.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.http.BcmActivityResp
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.StringUtil
import com.privora.order.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AccountListAdapter(context: Context, dataList: List<CorporateAccountInfo>?) :
    MultiItemTypeAdapter<CorporateAccountInfo>(context, dataList as MutableList<CorporateAccountInfo>?) {

    /**
     * The only delegate, and isForViewType accepts every item, so all rows use account_list_item.
     */
    private inner class BankAccountDelegate : ItemViewDelegate<CorporateAccountInfo> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.account_list_item
        }

        override fun isForViewType(item: CorporateAccountInfo, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: CorporateAccountInfo, position: Int) {
            val tv = holder?.getView<TextView>(R.id.account_title)
            val iv_icon = holder?.getView<ImageView>(R.id.iv_icon)
            val fl_icon = holder?.getView<LinearLayout>(R.id.fl)
            val tv_recommend_flag = holder?.getView<TextView>(R.id.tv_recommend_flag)
            // The short name is preferred; a null or blank short name falls back to acctBank.
            val bankname = if (t.acctBankShortName.isNullOrBlank()) t.acctBank else t.acctBankShortName
            // For example, payAcct "0012345678" has length 10, so substring(6, 10) gives "5678"
            // and the row reads "name( 5678 )". Values shorter than four characters are shown
            // whole, and null is passed through getStringNotNull.
            if (t.payAcct != null && t.payAcct!!.length >= 4) {
                val substring = t.payAcct!!.substring(t.payAcct!!.length - 4, t.payAcct!!.length)
                tv?.text = "${bankname}( ${substring} )"
            } else {
                tv?.text = "${bankname}( ${StringUtil.getStringNotNull(t.payAcct)} )"
            }

            // Each branch sets the icon container's visibility because rows are recycled; it is
            // visible only when iconUrl is non-blank and the row view has a context.
            t.iconUrl?.let {
                if (!it.isNullOrBlank()) {
                    holder?.convertView?.context?.run {
                        fl_icon?.visibility = View.VISIBLE
                        iv_icon?.let { it1 -> GlideUtil().loadImage(this, it, it1) }
                    } ?: let {
                        fl_icon?.visibility = View.GONE
                    }
                } else {
                    fl_icon?.visibility = View.GONE
                }
            } ?: let {
                fl_icon?.visibility = View.GONE
            }

            val bankHintTV = holder?.getView<TextView>(R.id.bankHintTV)
            val bank_discount_tv = holder?.getView<TextView>(R.id.bank_discount_tv)
            //展示的时候 判断是否有备注信息
            if (t.remark.isNullOrBlank()) {
                bankHintTV?.visibility = View.GONE
            } else {
                bankHintTV?.visibility = View.VISIBLE
                bankHintTV?.text = StringUtil.getStringNotNull(t.remark)
            }

            //dataList 是公司账户
            //1.判断systm有否有活动返回,是否参与(canJoin)
            //2.查看是否参加优惠活动(etfsCouponFlag) 就表示有活动
            bank_discount_tv?.visibility = View.GONE
            (this@AccountListAdapter.bcmActivityResp)?.let {
                // The discount line is shown only when the activity response, canJoin and
                // etfsCouponFlag are all non-null.
                if (it.canJoin == null || t.etfsCouponFlag == null) {
                    return@let// 如果 canJoin 或 etfsCouponFlag 为 null，直接返回，不执行后续逻辑
                }
                // canJoin is nullable, so it is compared with true.
                if (t.etfsCouponFlag!! && it.canJoin == true) {
                    bank_discount_tv?.visibility = View.VISIBLE
                    bank_discount_tv?.text = StringUtil.getStringNotNull(it.bankRemark)
                } else {
                    bank_discount_tv?.visibility = View.GONE
                }
            }

            //处理是否推荐字段
            when (t.recommendFlag) {
                0 -> tv_recommend_flag?.visibility = View.GONE
                1 -> tv_recommend_flag?.visibility = View.VISIBLE
                else -> {}
            }

            val receiptCb = holder?.getView<CheckBox>(R.id.receipt_cb)
            receiptCb?.let {
                // The box is checked when the row's id equals accountId. accountId starts at 0,
                // and -1 after a deselect.
                it.isChecked = accountId == t.id
            }

            // If the row's box is already checked, the tap clears the selection and posts null.
            // Otherwise it stores the row id, leaving accountId unchanged if the id is null, and
            // posts the account. The full redraw then unchecks the previously selected row.
            holder?.getView<ConstraintLayout>(R.id.root_click)?.setOnClickListener { view ->
                if (receiptCb?.isChecked == true) {
                    accountId = -1
                    LiveEventBus.get<Any>("get_corporate_account").post(null)
                } else {
                    t.id?.let { it1 -> accountId = it1 }
                    LiveEventBus.get<Any>("get_corporate_account").post(t)
                }
                notifyDataSetChanged()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }
    }

    private var accountId: Int = 0
    fun setAccountId(id: Int) {
        accountId = id
    }

    private var bcmActivityResp: BcmActivityResp? = null
    /**
     * Redraws all rows because the discount line of every row depends on this response.
     */
    fun setBcmActivity(bcmActivity: BcmActivityResp?) {
        bcmActivityResp = bcmActivity
        notifyDataSetChanged()
    }

    init {
        // Registers the single row delegate when the adapter is built.
        addItemViewDelegate(BankAccountDelegate())
    }
}
