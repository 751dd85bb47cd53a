/*
 * Runs the refund-request screen for one prepaid balance item passed in the intent. initData reads
 * the item, builds both account lists and their adapters, and fills the seller and amount header.
 * It then either switches to a nothing-to-refund state or, for an amount above zero, fetches the
 * corporate account list. getAccountList splits that list by source into history and other
 * accounts, and fillData chooses which sections to show. Both adapters share one selection held in
 * accountInfo, which also decides whether the confirm button is enabled; confirming sends that
 * account with the item's seller, corporate number and full available amount.
 */
package com.privora.mine.activity

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.AccountItem
import com.privora.base.http.AccountListRsp
import com.privora.base.http.BaseException
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.exception.ResultException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.getTextView5
import com.privora.base.widget.getTextView6
import com.privora.mine.R
import com.privora.mine.adapter.HistoryAccountAdapter
import com.privora.mine.adapter.OtherAccountAdapter
import com.privora.mine.viewmodel.AccountBalanceVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_apply_refund.*

class ApplyRefundActivity : BaseViewModelActivity<AccountBalanceVM>() {
    // The account currently chosen in either list, or null when nothing is selected; only one
    // selection exists across both adapters, and it is what the confirm click submits.
    private var accountInfo: CorporateAccountInfo? = null
    private var otherAccountAdapter: OtherAccountAdapter? = null
    private var historyAccountAdapter: HistoryAccountAdapter? = null
    // The balance item read from the "balance_detail" extra; it supplies the seller name, seller
    // id and available amount, and is passed on to the refund records screen.
    var accoountItem: AccountItem? = null
    // Set to true by the refresh event and never reset here, so every later reload also preselects
    // the first account of the shown list.
    private var isNewAdd: Boolean = false// 当前是否是新增后返回的页面

    override fun getLayoutId(): Int = R.layout.activity_apply_refund

    override fun doReConnected() {
        // Each "refresh_corporate_account" event reloads the list with preselection enabled; the
        // observer is tied to this activity's lifecycle.
        LiveEventBus.get("refresh_corporate_account", String::class.java).observe(this@ApplyRefundActivity) {
            isNewAdd = true
            getAccountList()
        }
    }

    /**
     * 获取账户列表数据
     */
    private fun getAccountList() {
        // The dialog is hidden in the observer on success, or in requestError on failure.
        showLoadingDialog()
        viewModel.accountList(AppLocalData.getInstance().corpNo)
            .observe(this@ApplyRefundActivity) {
                // Example: three accounts with sources "2", "1" and null give one history account
                // and two other accounts, so fillData takes the branch that shows both lists.
                val usedList: ArrayList<CorporateAccountInfo> = arrayListOf()
                val unUsedList: ArrayList<CorporateAccountInfo> = arrayListOf()
                // source 为 "2" 的账户归入历史账户，其余归入其它账户
                it.corpAcctInfoList?.forEach { accountInfo ->
                    if (accountInfo.source == "2") {
                        usedList.add(accountInfo)
                    } else {
                        unUsedList.add(accountInfo)
                    }
                }
                hideLoading()
                // The split lists are written back onto the response so fillData reads everything
                // from one object.
                it.usedAccountList = usedList
                it.unusedAccountList = unUsedList
                fillData(it)
            }
    }

    /**
     * @param data 账户列表数据
     */
    private fun fillData(data: AccountListRsp) {
        // Visibility is reset first because an earlier call or an earlier error may have left the
        // empty-state view showing.
        this@ApplyRefundActivity.nestedScrollView.visibility = View.VISIBLE
        findViewById<TextView>(R.id.no_order_tv).visibility = View.GONE
        // Null and empty lists count alike here, so the later branches can rely on at least one
        // list having entries.
        if (data.usedAccountList.isNullOrEmpty() && data.unusedAccountList.isNullOrEmpty()) {// 都是空时展示新增账户
            tv_history_title.visibility = View.GONE
            this@ApplyRefundActivity.no_order_tv.visibility = View.VISIBLE
            this.nestedScrollView.visibility = View.GONE
            // Tapping this text opens the add-account page through notFastClick.
            this@ApplyRefundActivity.no_order_tv.text =
                Html.fromHtml("暂无可选账户，请先 <font color='#427cff'>新增账户 </font>")
            return
        }
        // In this case the history list hides its add entry, and only the other list gets the
        // first-item preselection after an add.
        if (!data.usedAccountList.isNullOrEmpty() && !data.unusedAccountList.isNullOrEmpty()) {// 两个展示
            this@ApplyRefundActivity.rv_history_account.visibility = View.VISIBLE
            tv_history_title.visibility = View.VISIBLE
            data.usedAccountList?.takeIf { it.isNotEmpty() }?.let {
                historyAccountAdapter?.clearData()
                historyAccountAdapter?.setDatas(it)
                historyAccountAdapter?.hideAdd(true)
            }

            this@ApplyRefundActivity.rv_other_account.visibility = View.VISIBLE
            tv_other_title.visibility = View.VISIBLE
            data.unusedAccountList?.takeIf { it.isNotEmpty() }?.let {
                otherAccountAdapter?.clearData()
                otherAccountAdapter?.setDatas(it)
                if (isNewAdd) {// 添加后回来，默认选中第一个
                    accountInfo = it[0]
                    otherAccountAdapter?.selectPos = 0
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = true
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = true
                }
                // 滚动到顶部
                rv_other_account.post(Runnable { rv_other_account.scrollToPosition(0) })
            }
            return
        }
        // Because the empty case returned above, the history list here always has entries; the
        // other list is hidden and only the history adapter gets a preselection.
        if (data.usedAccountList != null && data.unusedAccountList.isNullOrEmpty()) { // 历史账户数据
            this@ApplyRefundActivity.rv_history_account.visibility = View.VISIBLE
            tv_history_title.visibility = View.VISIBLE
            tv_other_title.visibility = View.GONE
            this@ApplyRefundActivity.rv_other_account.visibility = View.GONE
            data.usedAccountList?.takeIf { it.isNotEmpty() }?.let {
                historyAccountAdapter?.clearData()
                historyAccountAdapter?.setDatas(it)
                if (isNewAdd) {// 添加后回来，默认选中第一个
                    accountInfo = it[0]
                    historyAccountAdapter?.selectPos = 0

                    this@ApplyRefundActivity.tv_sure_refund.isSelected = true
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = true
                }
            }

        } else if (data.unusedAccountList != null && data.usedAccountList.isNullOrEmpty()) {// 其它账户数据
            tv_history_title.visibility = View.VISIBLE
            tv_history_title.text = "您的其它对公账户"
            tv_other_title.visibility = View.GONE
            this@ApplyRefundActivity.rv_history_account.visibility = View.GONE
            this@ApplyRefundActivity.rv_other_account.visibility = View.VISIBLE

            data.unusedAccountList?.takeIf { it.isNotEmpty() }?.let {
                otherAccountAdapter?.clearData()
                otherAccountAdapter?.setDatas(it)
                if (isNewAdd) {// 添加后回来，默认选中第一个
                    accountInfo = it[0]
                    otherAccountAdapter?.selectPos = 0
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = true
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = true
                }
                // 滚动到顶部
                rv_other_account.post(Runnable { rv_other_account.scrollToPosition(0) })
            }

        }


    }

    override fun initData() {
        // The extra may be missing; the header is then skipped, and the amount text becomes
        // "null", which blocks the list request below.
        accoountItem = intent.getParcelableExtra("balance_detail")
        // Both adapters must exist before getAccountList runs, because fillData reaches them
        // through safe calls and would silently drop the data if they were still null.
        historyList()
        otherAccountList()
        accoountItem?.let {
            val tvFrozenAmountT =
                this@ApplyRefundActivity.findViewById<TextView>(R.id.tv_frozen_amount_t)
            if (tvFrozenAmountT != null) {
                tvFrozenAmountT.text = Html.fromHtml(
                    "退款商家  <font color='#666666'>" +
                            (if (!Utils().isEmpty(accoountItem!!.sellerName)) accoountItem!!.sellerName else "--") +
                                    " </font>"
                )
            }
            val availableText =
                NumbersUtils.addCommaDots(accoountItem!!.availableAmount.toString())
            getTextView5(availableText.toString(),
                this@ApplyRefundActivity,
                this@ApplyRefundActivity.findViewById<TextView>(R.id.tv_available_mony)
            )


            // An amount numerically equal to zero switches the page to the nothing-to-refund state. It hides
            // the account section and the confirm bar, so no account can be picked.
            if (StringUtil.getString(accoountItem!!.availableAmount.toString()).toBigDecimalOrNull()?.signum() == 0) {
                this@ApplyRefundActivity.tv_account_title.text = ""
                tv_history_title.visibility = View.GONE
                this@ApplyRefundActivity.tv_available_amount.text = ""
                this.nestedScrollView.visibility = View.GONE
                // In the zero state the same amount text is rendered again with getTextView6.
                getTextView6(availableText.toString(),
                    this@ApplyRefundActivity,
                    this@ApplyRefundActivity.findViewById<TextView>(R.id.tv_available_mony)
                )
                this@ApplyRefundActivity.tv_frozen_amount_t.text = "您当前暂无可申请退款的预付款"
                this@ApplyRefundActivity.tv_frozen_amount_t.setTextColor(
                    ResourceUtil.getColor(this@ApplyRefundActivity, R.color.color_666666)
                )
                this@ApplyRefundActivity.ll_sure_refund.visibility = View.GONE
            }

        }

        // This compares the amount by numeric value. The account list is loaded only when the
        // amount is a number greater than zero.
        if ((StringUtil.getString(accoountItem?.availableAmount.toString())
                .toBigDecimalOrNull()?.signum() ?: 0) > 0
        ) { // 比较字符串的大小
            // Example: an amount of 0.00 has signum 0 and takes the zero state above, with no
            // request; an amount of 12.5 loads the list; text that does not parse gives null, the
            // elvis turns it into 0, and neither the zero state nor the list appears.
            getAccountList()
        }
    }

    /**
     * 其它账户列表初始化
     */
    private fun otherAccountList() {
        // Each list uses its own vertical LinearLayoutManager from buildLayoutManager.
        this@ApplyRefundActivity.rv_other_account?.layoutManager = buildLayoutManager()
        otherAccountAdapter = OtherAccountAdapter(this@ApplyRefundActivity)
        otherAccountAdapter!!.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, data: Any, isType: Boolean?) {
                // Tapping a new row selects it, clears the history list's selection and enables
                // confirm; tapping the selected row again clears everything. Example: tap row 2,
                // so other is 2 and history is -1; tap row 2 again, so both are -1 and the button
                // is disabled.
                if (otherAccountAdapter?.selectPos != position) {
                    accountInfo = data as CorporateAccountInfo
                    otherAccountAdapter?.selectPos = position
                    historyAccountAdapter?.selectPos = -1
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = true
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = true
                } else {
                    accountInfo = null
                    otherAccountAdapter?.selectPos = -1
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = false
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = false
                }
            }
        })
        this@ApplyRefundActivity.rv_other_account.adapter = otherAccountAdapter
    }

    /**
     * 历史账户列表初始化
     */
    private fun historyList() {
        this@ApplyRefundActivity.rv_history_account?.layoutManager = buildLayoutManager()
        historyAccountAdapter = HistoryAccountAdapter(this@ApplyRefundActivity)
        historyAccountAdapter!!.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, data: Any, isType: Boolean?) {
                // This mirrors the other list's handler with the roles swapped, so a pick here
                // clears the other list's selection.
                if (historyAccountAdapter?.selectPos != position) {
                    accountInfo = data as CorporateAccountInfo
                    historyAccountAdapter?.selectPos = position
                    otherAccountAdapter?.selectPos = -1
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = true
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = true
                } else {
                    accountInfo = null
                    historyAccountAdapter?.selectPos = -1
                    this@ApplyRefundActivity.tv_sure_refund.isSelected = false
                    this@ApplyRefundActivity.tv_sure_refund.isEnabled = false
                }
            }
        })
        this@ApplyRefundActivity.rv_history_account.adapter = historyAccountAdapter
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    override fun initView() {
        buildTitleBar().setTitleBar("申请退款")
        buildTitleBar().isGoneRight()
        // The right title-bar action opens the refund records for the same balance item.
        buildTitleBar().setRightOnClickListener { v: View? ->
            startWithParam(RefundRecordActivity::class.java, this@ApplyRefundActivity) {
                putExtra("balance_detail", accoountItem)
            }.also { SensorsDataAutoTrackHelper.trackViewOnClick(v) }
        }
        buildTitleBar().setRightSize(13.0.toFloat())
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_707070))
        buildTitleBar().setRightText(getString(R.string.apply_record))
        // The activity itself is the listener; both clicks are handled in notFastClick.
        no_order_tv.setOnClickListener(this)
        tv_sure_refund.setOnClickListener(this)

    }

    // Empty; the list request starts from initData and from the refresh event instead.
    override fun startHttp() {
    }

    override fun requestError(it: BaseException?) {
        super.requestError(it)
        hideLoadingDialog()
        val errCode = (it?.e as ResultException).errCode
        // For error code A0318, a returnRefreshData event is posted and the page is left; the
        // message is still shown as a toast below.
        if (errCode == "A0318") {
            LiveEventBus.get<Any>("returnRefreshData").post("")
            onBackPressed()
        }

        // A failed list request shows the same add-account empty state that fillData shows for
        // empty lists.
        if (it?.id == 181) {// 获取列表数据
            tv_history_title.visibility = View.GONE
            this@ApplyRefundActivity.no_order_tv.visibility = View.VISIBLE
            this.nestedScrollView.visibility = View.GONE
            this@ApplyRefundActivity.no_order_tv.text =
                Html.fromHtml("暂无可选账户，请先 <font color='#427cff'>新增账户 </font>")
        }
        toast(it.e.message.toString())

    }

    override fun onResume() {
        super.onResume()
    }

    override fun providerVMClass(): Class<AccountBalanceVM> = AccountBalanceVM::class.java

    // Handles the clicks registered in initView: the empty-state text opens the account editor
    // with the corporate number, and the confirm button submits the refund.
    override fun notFastClick(v: View?) {
        when (v) {
            no_order_tv -> {
                startWithParam(AddOrEditAccountActivity::class.java, this@ApplyRefundActivity) {
                    putExtra("corpNo", AppLocalData.getInstance().corpNo)
                }
            }

            tv_sure_refund -> {
                showLoadingDialog()
                accountInfo?.let {
                    // The selected account object is filled with the seller id, the corporate
                    // number and the whole available amount before it is sent, so the refund
                    // always covers the full balance.
                    accountInfo!!.sellerId = accoountItem?.sellerId
                    accountInfo!!.corpNo = AppLocalData.getInstance().corpNo
                    accountInfo!!.amount = accoountItem?.availableAmount
                    viewModel.requestRefund(accountInfo!!)
                        .observe(this@ApplyRefundActivity) {
                            hideLoading()
                            toast("退款申请成功，等待商家退款")
                            startWithParam(
                                RefundRecordActivity::class.java,
                                this@ApplyRefundActivity
                            ) {
                                putExtra("balance_detail", accoountItem)
                                putExtra("from_tag", "back_tag")
                            }
                            finish()
                        }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
