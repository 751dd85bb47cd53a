/*
 * Shows a paged, month-filtered list of balance records for one account passed in the launching
 * intent. initData reads the account, sets the current month as the query and connects
 * pull-to-refresh and load-more to getData. startHttp, or a month picked in selectDate, calls
 * autoRefresh, which resets page to 1. getData asks the view model for five records of queryMonth
 * and then replaces or appends the adapter data depending on isRefresh. The listeners set page and
 * isRefresh before each request, and requestError reads them to undo a failed load-more.
 */
package com.privora.mine.activity

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AccountItem
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.convertDateFormatYMD2
import com.privora.base.widget.formatMonth
import com.privora.mine.R
import com.privora.mine.adapter.BalanceDetailAdapter
import com.privora.mine.viewmodel.AccountBalanceVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.Calendar
import java.util.Date

class BalanceDetailActivity : BaseViewModelActivity<AccountBalanceVM>() {


    /**
     * Read from the "balance_detail" extra and may be null, in which case requests and navigation
     * pass null ids.
     */
    private var accoountItem: AccountItem? = null

    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * 1-based page index sent to the view model: a refresh resets it and a load-more increments
     * it.
     */
    private var page = 1

    /**
     * Month filter as year, dash, month without zero padding, so a third month is sent as 3, not
     * 03; selectDate replaces it with formatMonth output.
     */
    private var queryMonth: String = ""

    /**
     * Tells the getData observer whether to replace or append rows, and tells requestError whether
     * to roll back page.
     */
    private var isRefresh = true

    private val balanceDetailAdapter by lazy {
        BalanceDetailAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_detail
    }

    override fun initData() {
        accoountItem = intent.getParcelableExtra<AccountItem>("balance_detail")
        refreshLayout = findViewById(R.id.refresh_layout)
        findViewById<RecyclerView>(R.id.rv_balance_detail)?.layoutManager = buildLayoutManager()
        val calendar = Calendar.getInstance()
        val yyyy = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a value of 0 becomes month 1.
        val mm = calendar.get(Calendar.MONTH) + 1
        findViewById<TextView>(R.id.tv_select_day)?.text = "${yyyy}年${mm}月"
        queryMonth = "${yyyy}-${mm}"

        findViewById<TextView>(R.id.tv_frozen_amount_t)?.text = Html
            .fromHtml("可用于购买指定商家 <font color='#FF6600'>${StringUtil.getStringNotNull(accoountItem?.sellerName)} </font>的油品")
        findViewById<TextView>(R.id.tv_available_mony)?.text =
            StringUtil.getStringNotNull(accoountItem?.availableAmount?.toString())

        // A refresh restarts at page 1 and marks the result as a replacement.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            isRefresh = true
            getData()
        }

        // Load-more advances the page before requesting; if the request fails, requestError
        // subtracts it back, so page 3 returns to 2.
        refreshLayout!!.setOnLoadMoreListener {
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
            5
        ).observe(this) {
            hideLoading()
            // An empty or null page ends load-more in the no-more-data state, so the footer stops
            // asking for further pages.
            if (it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }

            if (isRefresh) {
                refreshLayout?.finishRefresh()
                // Existing rows are cleared before the new list is set, so a refresh shows only
                // the first page.
                balanceDetailAdapter.data.clear()
                balanceDetailAdapter.setList(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                balanceDetailAdapter.addData(it.records)
            }

            // The adapter's total count after merging decides visibility, so an empty load-more
            // page still leaves earlier rows on screen.
            if (balanceDetailAdapter.itemCount == 0) {
                findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.no_order_tv).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
        }
    }


    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        return manager
    }

    override fun initView() {
        buildTitleBar().setTitleBar("结余明细")
        findViewById<TextView>(R.id.tv_go_purchase)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_day)?.setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_balance_detail).adapter = balanceDetailAdapter
    }

    /**
     * Ends both the refresh and load-more states so the layout does not keep spinning after a
     * failure.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoadingDialog()
        if (!isRefresh) {
            page -= 1
        }
        // Only a failed balance-detail request hides the list, shows the empty text and toasts the
        // error message.
        if (exception?.id == HttpRequestID.GET_BALANCE_DATEIL) {
            findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
            findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            exception.e.message.toString().toast()
        }
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
    }

    /**
     * autoRefresh fires the refresh listener, so the first load goes through the page-1 path.
     */
    override fun startHttp() {
        refreshLayout?.autoRefresh()
    }

    override fun doReConnected() {
    }

    override fun providerVMClass(): Class<AccountBalanceVM> {
        return AccountBalanceVM::class.java
    }

    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.tv_go_purchase) -> {
                // Opens the store page for this account's seller, passing its id and name.
                ARouter.getInstance().build("/user/StoreActivity")
                    .withString("sellerID", accoountItem?.sellerId)
                    .withString("sellerName", accoountItem?.sellerName).navigation()
            }
            findViewById<TextView>(R.id.tv_select_day) -> {
                selectDate()
            }
        }
    }

    private fun selectDate() {
        val dateUtil = DatePickUtil()
        dateUtil.initPickerView2(this, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                queryMonth = formatMonth(date)
                findViewById<TextView>(R.id.tv_select_day)?.text =
                    convertDateFormatYMD2(formatMonth(date)).toString()
                // The refresh listener resets page and replaces the rows for the newly chosen
                // month.
                refreshLayout?.autoRefresh()
            }

        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
