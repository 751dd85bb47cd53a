/*
 * Renders a list of payment-method rows, where each row is drawn by the delegate whose code ("1",
 * "3" or "4") equals the item's dictLabel. Two adapter-wide values drive every row: mPayType,
 * which marks the selected method, and indexCurr, which switches the wording between the
 * enterprise-account case (1) and the personal-account case (2). Each setter stores its value and
 * then rebinds the whole list, so every delegate re-reads both values on its next convert call.
 * Corporate details come from AppLocalData at bind time and again at click time. Account picks and
 * button taps leave the adapter through LiveEventBus, ARouter and mOnViewClickListener.
 */
package com.privora.order.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BankInfo
import com.privora.base.http.ConfigData
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.order.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The incoming list is cast to a MutableList for the base class, so callers are expected to pass a
 * mutable list or null.
 */
class PayTypeAdapter(context: Context, dataList: List<ConfigData>?) :
    MultiItemTypeAdapter<ConfigData>(context, dataList as MutableList<ConfigData>?) {
    /**
     * Holds the dictLabel of the selected payment method. The initial "-1" matches none of the
     * delegate codes, so until setSelectType is called every row binds in its unchecked, collapsed
     * state.
     */
    private var mPayType: String = "-1"
    /**
     * Every delegate compares mPayType with its own code in convert, so a full
     * notifyDataSetChanged is used to uncheck the old row and expand the new one in a single pass.
     */
    fun setSelectType(payType: String) {
        mPayType = payType
        notifyDataSetChanged()
    }


    /**
     * Is 1 for enterprise-account wording and 2 for personal-account wording. Any other value,
     * including null, skips the text and tip branches that depend on it, so those views keep
     * whatever they last showed.
     */
    var indexCurr: Int? = null

    /**
     * Rebinds all rows, because the titles, hints and tip icons of every delegate depend on this
     * value.
     */
    fun setIndexCurr(index: Int) {
        indexCurr = index
        notifyDataSetChanged()
    }

    /**
     * Binds the row whose dictLabel is "3". It writes numbered instruction lines, and it shows the
     * tip block and the checked state only while mPayType is "3".
     */
    private inner class OfflineTransferDelegate : ItemViewDelegate<ConfigData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.offline_transfer_item
        }
        /**
         * Keeps the divider view of the row bound most recently, so it is overwritten on each
         * convert call.
         */
        var line_offline: View? = null
        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(
            holder: ViewHolder?,
            t: ConfigData,
            position: Int,
        ) {
            // The row title is the item's dictValue, shown as it is, with no enterprise or
            // personal prefix.
            val account_title: TextView? = holder?.getView(R.id.account_title)
            account_title?.text=t.dictValue
            val offlineTransferTitle: TextView? =
                holder?.getView(R.id.offlineTransferTitle)
            val offlineTransferHint: TextView? =
                holder?.getView(R.id.offlineTransferHint)
            val cl_tip: ConstraintLayout? = holder?.getView(R.id.cl_tip)

            line_offline = holder?.getView(R.id.line_offline)
            val iv_tips: ImageView? = holder?.getView(R.id.iv_offline_tip)
            val tv_tips: TextView? = holder?.getView(R.id.tv_offline_tip)
            val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)

            val corpInfo = AppLocalData.getInstance().getCorpInfo()
            // The first instruction line is written only when the item carries a BankInfo whose
            // money is not null. Otherwise the title view keeps its layout text or recycled text.
            if (offlineTransferTitle != null) {
                val bankInfo = t.bankInfo
                if (bankInfo is BankInfo) {
                    val money: String? = bankInfo.money
                    if (money!=null){
                        if (!money.isNullOrBlank()){
                            val stringNotNull = StringUtil.getStringNotNull(money)

                        }
                        offlineTransferTitle.text =
                            "1. 点击“去支付”，收款方账户信息将自动推送并支持一键复制；"
                    }

                }
            }
                Log.e("===TypeDelegate", "offlineTransferHint == " + position)
                // Only the row at adapter position 0 shows this divider. No branch here sets it
                // back to GONE.
                if (position == 0) line_offline?.visibility = View.VISIBLE

                // The second instruction line depends on three inputs: whether the corporate name
                // is blank, the corporate type (1 or 2) and indexCurr. For example, with a named
                // corporation, corpType 1 and indexCurr 1, the hint puts corpName in orange and
                // hides the tip icon and text. With indexCurr 2 it names the purchasing user
                // instead and shows the tips.
                if (offlineTransferHint != null) {

                    val corpInfo = AppLocalData.getInstance().getCorpInfo()
                    // The blank-name branch also covers a null corpInfo, because corpName then
                    // reads as null. A null corpInfo matches neither corpType and leaves the hint
                    // untouched. This branch never changes the tip views.
                    if (corpInfo?.corpName.isNullOrBlank()) {
                        if (corpInfo?.corpType == 1) {
                            if (indexCurr == 1) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【 】</font>名下企业账户进行转账；")
                            } else if (indexCurr == 2) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购用户】</font>名下个人账户进行转账；")
                            }
                        } else if (corpInfo?.corpType == 2) {

                            if (indexCurr == 1) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购公司】</font>名下企业账户进行转账；")
                            } else if (indexCurr == 2) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购用户】</font>名下个人账户进行转账；")
                            }

                        }
                    } else {
                        if (corpInfo?.corpType == 1) {
                            if (indexCurr == 1) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【" + StringUtil.getStringNotNull(
                                        corpInfo?.corpName)+ "】</font>名下企业账户进行转账；")
                                iv_tips?.visibility = View.GONE
                                tv_tips?.visibility = View.GONE
                            } else if (indexCurr == 2) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购用户】</font>名下个人账户进行转账；")
                                iv_tips?.visibility = View.VISIBLE
                                tv_tips?.visibility = View.VISIBLE
                            }

                        } else if (corpInfo?.corpType == 2) {

                            if (indexCurr == 1) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购公司】</font>名下企业账户进行转账；")
                                iv_tips?.visibility = View.GONE
                                tv_tips?.visibility = View.GONE
                            } else if (indexCurr == 2) {
                                offlineTransferHint.text =
                                    Html.fromHtml("2. 请使用<font color='#FF6600'>【采购用户】</font>名下个人账户进行转账；")
                                iv_tips?.visibility = View.VISIBLE
                                tv_tips?.visibility = View.VISIBLE
                            }
                        }

                    }
                }

            // This block runs after the hint logic and overrides its tip visibility. For example,
            // with indexCurr 2 and mPayType "1", the hint branch makes the tips VISIBLE and the
            // else branch below hides them again, so tips only ever show on the selected offline
            // row.
            if (mPayType == "3") {
                cb_checked?.isChecked = true
                cl_tip?.visibility = View.VISIBLE

                if (indexCurr == 2) {
                    iv_tips?.visibility = View.VISIBLE
                    tv_tips?.visibility = View.VISIBLE

                }

            } else {
                cb_checked?.isChecked = false
                cl_tip?.visibility = View.GONE

                iv_tips?.visibility = View.GONE
                tv_tips?.visibility = View.GONE
            }


        }

        /**
         * Claims the items whose dictLabel is exactly "3". The base adapter uses this check to
         * send each item to a delegate.
         */
        override fun isForViewType(
            item: ConfigData,
            position: Int,
        ): Boolean {
            return "3" == item.dictLabel
        }
    }

    /**
     * Binds the row whose dictLabel is "1". It shows the payee bank details with copy buttons, a
     * grid of uploaded vouchers, a save action and account-type tips, and it expands only while
     * mPayType is "1".
     */
    private inner class CorporateTransferTypeDelegate : ItemViewDelegate<ConfigData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.corporate_transfer_item
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(
            holder: ViewHolder?,
            t: ConfigData,
            position: Int,
        ) {
            // Prefixes the title with the enterprise or personal word according to indexCurr. Corp
            // types 1 and 2 do the same thing here. A null corpInfo, another corpType or another
            // indexCurr leaves the title unset.
            val corpInfo = AppLocalData.getInstance().getCorpInfo()
            if (corpInfo!=null){
                if (corpInfo.corpType == 1){
                    if (indexCurr==1){
                        val account_title: TextView? = holder?.getView(R.id.account_title)
                        account_title?.text="企业"+t.dictValue
                    }else if (indexCurr==2){
                        val account_title: TextView? = holder?.getView(R.id.account_title)
                        account_title?.text="个人"+t.dictValue
                    }
                }else if (corpInfo.corpType == 2){
                    if (indexCurr==1){
                        val account_title: TextView? = holder?.getView(R.id.account_title)
                        account_title?.text="企业"+t.dictValue
                    }else if (indexCurr==2){
                        val account_title: TextView? = holder?.getView(R.id.account_title)
                        account_title?.text="个人"+t.dictValue
                    }
                }
            }

            val tv_money: TextView? = holder?.getView(R.id.tv_money)
            val tv_company: MultiTextView? = holder?.getView(R.id.tv_company)
            val cl_content: ConstraintLayout? = holder?.getView(R.id.cl_content)
            val ll_save: LinearLayout? = holder?.getView(R.id.sl_save)
            val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)

            val tv_transfer_tip: TextView? = holder?.getView(R.id.tv_transfer_tip)
            val tv_no: MultiTextView? = holder?.getView(R.id.tv_bank_account)
            val tv_bank: MultiTextView? = holder?.getView(R.id.tv_bank_number)
            val tv_account: MultiTextView? = holder?.getView(R.id.tv_remark)
            val line_corporate: View? = holder?.getView(R.id.line_corporate)

            val iv_corporate_tip: ImageView? = holder?.getView(R.id.iv_corporate_tip)
            val tv_corporate_tip: TextView? = holder?.getView(R.id.tv_corporate_tip)
            // The tip container looks up the id iv_tips. The listener reads the corporate info
            // again when tapped: corpType 1 gets the enterprise wording and any other type the
            // personal wording. With no stored corpInfo, nothing is shown.
            val cl_tip: ConstraintLayout? = holder?.getView(R.id.iv_tips)
            cl_tip?.setOnClickListener(View.OnClickListener { v: View? ->
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                if (corpInfo != null) {
                    if (corpInfo.corpType==1){
                        toast(

                            "转账凭证： 是线下企业网银转账的交易流水单；"
                        )
                    }else toast(

                        "转账凭证： 是线下个人网银转账的交易流水单；"
                    )
                }

            })


            // Each field passes through StringUtil.getStringNotNull before display, and the amount
            // is first formatted by NumbersUtils.getMoney. If the item has no BankInfo, these
            // views keep their previous or layout text.
            val bankInfo = t.bankInfo
            if (bankInfo is BankInfo) {
                val it = bankInfo
                tv_money?.text = StringUtil.getStringNotNull(NumbersUtils.getMoney(it.money))
                tv_company?.setText(StringUtil.getStringNotNull(it.corpName))
                tv_no?.setText(StringUtil.getStringNotNull(it.corpNo))
                tv_bank?.setText(StringUtil.getStringNotNull(it.corpBank))
                tv_account?.setText(StringUtil.getStringNotNull(it.remark))
                // showTips runs only for corpType 1 or 2, and it decides the tip content from
                // indexCurr.
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                if (corpInfo != null) {
                    if (corpInfo.corpType==1){
                        showTips(tv_corporate_tip,iv_corporate_tip, it)
                    }else if (corpInfo.corpType == 2){
                        showTips(tv_corporate_tip,iv_corporate_tip, it)
                    }

                }

            }
            // Forwards the save tap to the base adapter's mOnViewClickListener with this row's
            // position and item. If no listener is set, the safe call drops the tap.
            ll_save?.setOnClickListener(View.OnClickListener { v ->
                mOnViewClickListener?.onClick(
                    v,
                    position,
                    t
                )
            })
            // Each copy button reads the text currently shown in its field when tapped, not the
            // BankInfo value, so it copies exactly what the user sees.
            val tv_copy1: TextView? = holder?.getView(R.id.tv_copy1)
            tv_copy1?.setOnClickListener(View.OnClickListener { view ->
                copy(
                    StringUtil.getStringNotNull(tv_company?.text)
                )
            })

            val tv_copy2: TextView? = holder?.getView(R.id.tv_copy2)
            tv_copy2?.setOnClickListener(View.OnClickListener { view ->
                copy(
                    StringUtil.getStringNotNull(tv_no?.text)
                )
            })

            val tv_copy3: TextView? = holder?.getView(R.id.tv_copy3)
            tv_copy3?.setOnClickListener(View.OnClickListener { view ->
                copy(
                    StringUtil.getStringNotNull(tv_bank?.text)
                )
            })

            val tv_copy4: TextView? = holder?.getView(R.id.tv_copy4)
            tv_copy4?.setOnClickListener(View.OnClickListener { view ->
                copy(
                    StringUtil.getStringNotNull(tv_account?.text)
                )
            })


            // Replaces a null or empty additional list with a fresh ArrayList, so the voucher
            // adapter below always receives a non-null list that it can share with the item.
            if (t.additional.isNullOrEmpty()) {

                t.additional=java.util.ArrayList()
            }

            // Creates the grid layout manager, the spacing decoration and the adapter only when
            // the RecyclerView has no adapter yet. Doing this on every bind would stack another
            // RecyclerSpace each time the view is recycled. Later binds only swap the data through
            // setDatas.
            val rv_pic: RecyclerView? = holder?.getView(R.id.rv_pic)
            rv_pic?.visibility = View.VISIBLE
            if (rv_pic?.adapter == null) {
                rv_pic?.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)

                rv_pic?.addItemDecoration(RecyclerSpace(9))

                val uploadVoucherAdapter = rv_pic?.let {
                    UploadVoucherAdapter(
                        mContext,
                        t.additional as ArrayList<String>
                    )
                }
                rv_pic?.adapter = uploadVoucherAdapter
            } else {
                (rv_pic?.adapter as UploadVoucherAdapter).setDatas(
                    t.additional as List<String>?
                )
            }


            Log.e("===TypeDelegate", "TypeDelegateposition == " + position)
            // Only the row at position 0 turns its top divider on, and nothing here hides it
            // again.
            if (position == 0) {
                if (line_corporate != null) {
                    line_corporate.visibility = View.VISIBLE
                }
            }

            // When this row is selected, it expands its content and transfer tip. The corporate
            // tip is forced visible for indexCurr 2. For indexCurr 1, the visibility chosen
            // earlier in showTips stands, which depends on recommendMsgRed. The unselected branch
            // hides all of these views, whatever showTips decided.
            if (mPayType == "1") {
                cb_checked?.isChecked = true
                cl_content?.visibility = View.VISIBLE

                tv_transfer_tip?.visibility = View.VISIBLE
                if (indexCurr==2){
                    tv_corporate_tip?.visibility = View.VISIBLE
                    iv_corporate_tip?.visibility = View.VISIBLE
                }

            } else {
                cb_checked?.isChecked = false
                cl_content?.visibility = View.GONE
                tv_transfer_tip?.visibility = View.GONE
                tv_corporate_tip?.visibility = View.GONE
                iv_corporate_tip?.visibility = View.GONE
            }


        }

        /**
         * tv 文案
         * iv叹号
         */
        private fun showTips(tvCorporateTip: TextView?, ivCorporateTip: ImageView?, bankInfo: BankInfo) {
            // With indexCurr 1, the tip shows only when the server sends recommendMsgRed, which is
            // placed in orange inside the recommendation sentence. Otherwise both views are
            // hidden. With indexCurr 2 a fixed invoice notice is shown. Any other value leaves
            // both views as they were.
            if (indexCurr==1){
                tvCorporateTip?.visibility = View.VISIBLE
                ivCorporateTip?.visibility = View.VISIBLE
                val recommendMsgRed = bankInfo.recommendMsgRed
                if (recommendMsgRed != null) {
                    tvCorporateTip?.setText(
                        Html.fromHtml(
                            "使用您<font color='#FF6600'>" + recommendMsgRed + "</font>企业账户操作同行转账最快可当天提油"
                        )
                    )
                } else {
                    tvCorporateTip?.visibility = View.GONE
                    ivCorporateTip?.visibility = View.GONE
                }
            }else if (indexCurr==2){
                tvCorporateTip?.visibility = View.VISIBLE
                ivCorporateTip?.visibility = View.VISIBLE
                tvCorporateTip?.setText("当前选择个人转账进行采购，只能开具个人普通电子发票。若您需开具企业增值税专用发票，请下单采购选择企业转账；")
            }
        }

        /**
         * Claims the items whose dictLabel is exactly "1".
         */
        override fun isForViewType(
            item: ConfigData,
            position: Int,
        ): Boolean {
            return "1" == item.dictLabel
        }

        /**
         * Places the text on the system clipboard as a plain-text clip labelled "Clip" and
         * confirms with a toast. An empty string is copied just the same.
         */
        private fun copy(content: String) {
            //得到剪贴板管理器
            (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Clip", content))
            toast("已复制")
        }
    }

    /**
     * Binds the row whose dictLabel is "4". It lists the user's saved corporate accounts from the
     * item's additional list and lets the user pick one, or opens the add-account page when the
     * list is empty.
     */
    inner class BankPayTypeDelegate : ItemViewDelegate<ConfigData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.pay_bank_enterprise_pay_type
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(
            holder: ViewHolder?,
            t: ConfigData,
            position: Int,
        ) {
            val account_title: TextView? = holder?.getView(R.id.account_title)
            account_title?.text = t.dictValue
            val group_no_data: Group? = holder?.getView(R.id.group_no_data)
            val bankRV: RecyclerView? = holder?.getView(R.id.bankRV)
            val group_select: Group? = holder?.getView(R.id.group_select)
            val view_line: View? = holder?.getView(R.id.view_line)
            val hasAddBank: TextView? = holder?.getView(R.id.hasAddBank)

            val noAddBank: TextView? = holder?.getView(R.id.noAddBank)

            // Both add buttons open the same route and pass the stored corpNo. If there is no
            // corpInfo, the extra is null.
            noAddBank?.setOnClickListener({
                val postcard = ARouter.getInstance().build("/mine/AddOrEditAccountActivity")
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                postcard.withString("corpNo", corpInfo?.corpNo).navigation()
            })

            hasAddBank?.setOnClickListener({
                val postcard = ARouter.getInstance().build("/mine/AddOrEditAccountActivity")
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                postcard.withString("corpNo", corpInfo?.corpNo).navigation()
            })

            // A null or empty account list shows the no-data group and hides the list and the
            // add-more button. A non-empty list does the opposite.
            val corporateAccountInfos = t.additional
            if (corporateAccountInfos.isNullOrEmpty()) {
                //没有账号
                group_no_data?.visibility = View.VISIBLE
                bankRV?.visibility = View.GONE
                hasAddBank?.visibility = View.GONE

            } else {
                group_no_data?.visibility = View.GONE
                bankRV?.visibility = View.VISIBLE
                hasAddBank?.visibility = View.VISIBLE

                // Builds the list adapter, decoration and click listener once per RecyclerView. On
                // later binds it only replaces datas and calls notifyDataSetChanged, so spacing
                // and listeners are not added twice.
                if (bankRV?.adapter == null) {
                    bankRV?.addItemDecoration(RecyclerSpace(18))

                    val linearLayoutManager = LinearLayoutManager(mContext)
                    bankRV?.layoutManager =linearLayoutManager
                    val bankPickAdapter = BankPickAdapter(mContext, corporateAccountInfos as List<CorporateAccountInfo>)
                    bankRV?.adapter = bankPickAdapter

                    bankPickAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {

                            // Tapping the row that is already selected does nothing. A new
                            // selection is stored first and then posted on the
                            // "get_corporate_account" channel, so subscribers receive each change
                            // once.
                            if (bankPickAdapter.getSelectPosition() != position) {
                                bankPickAdapter.setSelectPosition(position)
                                // 发送当前添加的银行账号

                                LiveEventBus
                                    .get<Any>("get_corporate_account")
                                    .post(bankPickAdapter.getData(position))
                            }
                        }

                    })


                } else {
                    (bankRV?.adapter as BankPickAdapter).datas  = t.additional as MutableList<CorporateAccountInfo>
                    (bankRV?.adapter as BankPickAdapter).notifyDataSetChanged()
                }
            }



            // When selected, the row shows its selection group and checked box, and it repeats the
            // empty-list check so the no-data group matches the current accounts.
            if (mPayType == "4") {
                group_select?.visibility = View.VISIBLE
                val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)
                cb_checked?.isChecked = true
                group_select?.visibility = View.VISIBLE
                view_line?.visibility = View.GONE

                if (t.additional.isNullOrEmpty()){
                    group_no_data?.visibility = View.VISIBLE
                }else group_no_data?.visibility = View.GONE

            } else {
                // When not selected, the row collapses the selection group, the no-data group and
                // the add button. This overrides the visibility set by the list branch above, so
                // an unselected row shows only its title and unchecked box.
                group_select?.visibility = View.GONE
                group_no_data?.visibility = View.GONE
                view_line?.visibility = View.GONE

                hasAddBank?.visibility = View.GONE


                val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)
                cb_checked?.isChecked = false
            }


        }

        /**
         * Claims the items whose dictLabel is exactly "4".
         */
        override fun isForViewType(
            item: ConfigData,
            position: Int,
        ): Boolean {
            return "4" == item.dictLabel
        }
    }


    inner class JianSheBankPayTypeDelegate : ItemViewDelegate<ConfigData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.pay_bank_jianshe_enterprise_pay_type
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(
            holder: ViewHolder?,
            t: ConfigData,
            position: Int,
        ) {
            val account_title: TextView? = holder?.getView(R.id.account_title)
            account_title?.text = t.dictValue
            val group_no_data: Group? = holder?.getView(R.id.group_no_data)
            val bankRV: RecyclerView? = holder?.getView(R.id.bankRV)
            val group_select: Group? = holder?.getView(R.id.group_select)
            val view_line: View? = holder?.getView(R.id.view_line)
            val hasAddBank: TextView? = holder?.getView(R.id.hasAddBank)
            val recommendTV: TextView? = holder?.getView(R.id.recommendTV)
            val noAddBank: TextView? = holder?.getView(R.id.noAddBank)

            noAddBank?.setOnClickListener({
                val postcard = ARouter.getInstance().build("/mine/AddOrEditAccountActivity")
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                postcard.withString("corpNo", corpInfo?.corpNo).navigation()
            })

            hasAddBank?.setOnClickListener({
                val postcard = ARouter.getInstance().build("/mine/AddOrEditAccountActivity")
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                postcard.withString("corpNo", corpInfo?.corpNo).navigation()
            })


            val corporateAccountInfos = t.additional
            if (corporateAccountInfos.isNullOrEmpty()) {
                //没有账号
                group_no_data?.visibility = View.VISIBLE

                bankRV?.visibility = View.GONE
                hasAddBank?.visibility = View.GONE

            } else {
                group_no_data?.visibility = View.GONE
                bankRV?.visibility = View.VISIBLE
                hasAddBank?.visibility = View.VISIBLE

                if (bankRV?.adapter == null) {
                    bankRV?.addItemDecoration(RecyclerSpace(18))

                    val linearLayoutManager = LinearLayoutManager(mContext)
                    bankRV?.layoutManager =linearLayoutManager
                    val bankPickAdapter = BankPickAdapter(mContext, corporateAccountInfos as List<CorporateAccountInfo>)
                    bankRV?.adapter = bankPickAdapter

                    bankPickAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {

                            if (bankPickAdapter.getSelectPosition() != position) {
                                bankPickAdapter.setSelectPosition(position)
                                // 发送当前添加的银行账号

                                LiveEventBus
                                    .get<Any>("get_corporate_account")
                                    .post(bankPickAdapter.getData(position))
                            }
                        }

                    })


                } else {

                    (bankRV?.adapter as BankPickAdapter).datas = t.additional as MutableList<CorporateAccountInfo>

                    (bankRV?.adapter as BankPickAdapter).notifyDataSetChanged()
                }
            }



            if (mPayType == "6") {
                group_select?.visibility = View.VISIBLE
                val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)
                cb_checked?.isChecked = true
                group_select?.visibility = View.VISIBLE
                view_line?.visibility = View.GONE

                if (t.additional.isNullOrEmpty()){
                    group_no_data?.visibility = View.VISIBLE
                }else group_no_data?.visibility = View.GONE

            } else {
                group_select?.visibility = View.GONE
                group_no_data?.visibility = View.GONE
                view_line?.visibility = View.GONE

                hasAddBank?.visibility = View.GONE

                val cb_checked: CheckBox? = holder?.getView(R.id.receipt_cb)
                cb_checked?.isChecked = false
            }


        }

        override fun isForViewType(
            item: ConfigData,
            position: Int,
        ): Boolean {
            return "6" == item.dictLabel
        }
    }

    /**
     * Registers the delegates for codes "4", "1" and "3". An item whose dictLabel matches none of
     * them has no delegate here to render it.
     */
    init {

        addItemViewDelegate(BankPayTypeDelegate())

        addItemViewDelegate(CorporateTransferTypeDelegate())

        addItemViewDelegate(OfflineTransferDelegate())


    }
}
