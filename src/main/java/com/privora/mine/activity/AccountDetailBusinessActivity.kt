/*
 * Shows one seller's balance, taken from the account item passed in the intent, with a
 * month-filtered, paged list of balance records below it. The header amounts first come from the
 * parcelable "balance_detail" extra and are later overwritten from a fresh balance list when a
 * "returnRefreshData" event arrives. Every list reload goes through the refresh layout:
 * autoRefresh fires the refresh listener, which resets page to 1 and calls getData, while
 * load-more advances page. The page, isRefresh and queryMonth fields are shared by those
 * listeners, getData and requestError, which rolls page back when a load-more request fails.
 */
package com.privora.mine.activity

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AccountItem
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.SmartRefreshThemeUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.convertDateFormatYMD2
import com.privora.base.widget.formatMonth
import com.privora.base.widget.getTextView2
import com.privora.mine.R
import com.privora.mine.adapter.AccountDetailAdapter
import com.privora.mine.viewmodel.AccountBalanceVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar
import java.util.Date

class AccountDetailBusinessActivity : BaseViewModelActivity<AccountBalanceVM>() {

    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Seller balance this screen shows, read from the intent in initData and passed on to the
     * refund and store screens; refreshDetail replaces its availableAmount.
     */
    var accoountItem: AccountItem? = null

    /**
     * One-based page number sent to getCustomerList; it is set back to 1 on refresh and
     * incremented on load-more.
     */
    private var page = 1
    /**
     * Month filter sent to getCustomerList, written as the year and month joined by a hyphen; set
     * in initData and again by the date picker.
     */
    private var queryMonth = ""

    /**
     * Tells getData whether a response replaces the list (true) or is appended to it (false).
     */
    private var isRefresh = true

    override fun getLayoutId(): Int = R.layout.activity_account_detail_business

    /**
     * Subscribes with this activity as lifecycle owner, so each "returnRefreshData" post while it
     * is active reloads both the header amounts and the list.
     */
    override fun doReConnected() {
        LiveEventBus.get("returnRefreshData", String::class.java).observe(this) {
            refreshDetail()
        }
    }

    private fun refreshDetail() {
        viewModel.getPersonalBalanceList(
            AppLocalData.getInstance().corpNo
        ).observe(this) { result ->
            result?.apply {
                balanceAccoountList?.let { list ->
                    list.forEach {
                        // Only the entry whose sellerId matches the shown item updates the header;
                        // if no entry matches, the amounts stay as they were.
                        if (accoountItem?.sellerId == it.sellerId) {
                            accoountItem?.availableAmount = it.availableAmount
                            val currentAvailableAmount = "${it.availableAmount}"
                            val currentTotalAmount = it.totalAmount
                            val currentFrozenAmount = it.frozenAmount

                            topDetailInfo(currentAvailableAmount, currentTotalAmount, currentFrozenAmount)
                        }
                    }
                }
            }
        }
        // Runs right after subscribing, without waiting for the balance result, so the record list
        // reloads from page 1 at the same time.
        refreshLayout?.autoRefresh()
    }

    /**
     * Formats each amount with addCommaDots; the available amount is rendered through
     * getTextView2, while the total and frozen amounts go through getStringNotNull into their text
     * views.
     */
    private fun topDetailInfo(
        currentAvailableAmount: String?,
        currentTotalAmount: Number?,
        currentFrozenAmount: Number?
    ) {
        val availableAmountText = NumbersUtils.addCommaDots("$currentAvailableAmount")
        getTextView2("$availableAmountText", this, findViewById(R.id.tv_available_mony))

        findViewById<TextView>(R.id.tv_total_amount)?.text = StringUtil.getStringNotNull(
            NumbersUtils.addCommaDots(
                "$currentTotalAmount"
            )
        )
        findViewById<TextView>(R.id.tv_frozen_amount)?.text = StringUtil.getStringNotNull(
            NumbersUtils.addCommaDots(
                "$currentFrozenAmount"
            )
        )
    }

    override fun initData() {
        SmartRefreshThemeUtil.changeThemeStyle()
        accoountItem = intent.getParcelableExtra("balance_detail")

        refreshLayout = findViewById(R.id.refresh_layout)

        findViewById<RecyclerView>(R.id.rv_balance_detail)?.layoutManager = buildLayoutManager()

        val currentAvailableAmount = accoountItem?.availableAmount
        val currentTotalAmount = accoountItem?.totalAmount
        val currentFrozenAmount = accoountItem?.frozenAmount

        val calendar = Calendar.getInstance()

        val nowYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the calendar month; a month index of 0
        // becomes 1, and queryMonth ends in "-1" with no zero padding.
        val nowMonth = calendar.get(Calendar.MONTH) + 1

        findViewById<TextView>(R.id.tv_select_day)?.text = "" + nowYear + "年" + nowMonth + "月"
        queryMonth = "$nowYear-$nowMonth"

        val tipText = findViewById<TextView>(R.id.tv_frozen_amount_t)
        if (tipText != null) {
            // Wraps the seller name in a white font tag; an empty name is shown as "--".
            tipText.text = Html.fromHtml(
                "可用于购买 <font color='#FFFFFF'>" + (if (Utils().isEmpty(accoountItem?.sellerName)) "--" else accoountItem?.sellerName) + " </font> 的油品"
            )
        }

        topDetailInfo("$currentAvailableAmount", currentTotalAmount, currentFrozenAmount)

        // A refresh starts again from page 1 and marks the response to replace the list; the
        // load-more listener below asks for the next page and appends.
        refreshLayout?.setOnRefreshListener {
            page = 1
            isRefresh = true
            getData()
        }

        refreshLayout?.setOnLoadMoreListener {
            page += 1
            isRefresh = false
            getData()
        }
    }

    private fun getData() {
        initLoadingDialog()
        viewModel.getCustomerList(
            accoountItem?.corpNo,
            accoountItem?.sellerId,
            queryMonth,
            page,
            pageSize,
        ).observe(this) {
            hideLoading()

            // An empty page switches to the no-more-data state; for example, a second page with no
            // records stops further load-more calls.
            if (it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }

            // Clearing before setList makes a refresh drop every earlier page, while load-more
            // keeps existing rows and adds the new ones.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                accountDetailAdapter.data.clear()
                accountDetailAdapter.setList(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                accountDetailAdapter.addData(it.records)
            }

            // The empty state is judged from the adapter's total after merging, so an empty
            // load-more page keeps the rows already shown visible.
            if (accountDetailAdapter.itemCount == 0) {
                findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.no_order_tv).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
        }
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar("")

        findViewById<LinearLayout>(R.id.ll_go_purchase)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_day)?.setOnClickListener(this)
        buildTitleBar().isGoneRight()
        // The refund button forwards the same item under the same "balance_detail" key that this
        // screen reads.
        buildTitleBar().setRightOnClickListener {
            startWithParam(ApplyRefundActivity::class.java, this) {
                putExtra("balance_detail", accoountItem)
            }
        }
        buildTitleBar().setRightSize(13f)
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_707070))
        buildTitleBar().setRightText(getString(R.string.apply_refund))

        findViewById<RecyclerView>(R.id.rv_balance_detail).adapter = accountDetailAdapter
    }

    override fun providerVMClass(): Class<AccountBalanceVM> = AccountBalanceVM::class.java

    /**
     * Only failures with id GET_BALANCE_DATEIL switch to the empty state and show the message;
     * every failure still stops both the refresh and load-more indicators.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        if (exception != null) {
            if (exception.id == HttpRequestID.GET_BALANCE_DATEIL) {
                findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
                toast("${exception.e.message}")
            }
        }

        // Undoes the increment from a failed load-more, so if page 3 fails, page goes back to 2
        // and the next load-more asks for 3 again.
        if (!isRefresh && page > 1) {
            page -= 1
        }
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun startHttp() {
        // Loads the first page by firing the refresh listener registered in initData.
        refreshLayout?.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun notFastClick(v: View?) {
        // Matches the clicked view by identity against the views looked up by id.
        when (v) {
            findViewById<LinearLayout>(R.id.ll_go_purchase) -> {
                // Opens the store route with this item's seller id and seller name.
                ARouter.getInstance().build("/user/StoreActivity")
                    .withString("sellerID", accoountItem?.sellerId)
                    .withString("sellerName", accoountItem?.sellerName)
                    .navigation()
            }
            findViewById<TextView>(R.id.tv_select_day) -> {
                selectDate()
            }
        }
    }

    private fun selectDate() {
        var datePickUtil = DatePickUtil()
        datePickUtil.initPickerView2(this, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                // The picked month replaces queryMonth, the label shows it through
                // convertDateFormatYMD2, and autoRefresh reloads from page 1 for that month.
                queryMonth = formatMonth(date)
                findViewById<TextView>(R.id.tv_select_day)?.text = "${convertDateFormatYMD2(formatMonth(date))}"
                refreshLayout?.autoRefresh()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Created on first use, which is when initView attaches it to the RecyclerView.
     */
    private val accountDetailAdapter by lazy { AccountDetailAdapter() }

}
