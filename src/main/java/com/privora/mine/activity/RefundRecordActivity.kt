/*
 * Shows a paged list of refund records for the account passed in the launching intent, with
 * pull-to-refresh and load-more. initData reads the intent extras and wires both gestures to
 * getData, and startHttp starts the first load by triggering a refresh. getData asks the
 * AccountBalanceVM for one page and either replaces or extends the adapter's list, depending on
 * isRefresh. requestError undoes a failed load-more's page step and shows the empty view. The back
 * button and the back key both go through handleClickBackKey.
 */
package com.privora.mine.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AccountItem
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.SmartRefreshThemeUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.adapter.RefundRecordAdapter
import com.privora.mine.viewmodel.AccountBalanceVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RefundRecordActivity : BaseViewModelActivity<AccountBalanceVM>() {

    /**
     * Only the value "back_tag" changes how back navigation behaves in handleClickBackKey.
     */
    private var fromTag: String? = null
    /**
     * Supplies corpNo and sellerId to the withdrawListApp query and sellerName to the header; a
     * missing extra leaves these null.
     */
    private var accountItem: AccountItem? = null

    //加载下拉框
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * True for pull-to-refresh and false for load-more; getData uses it to replace or append, and
     * requestError uses it to decide whether to step the page back.
     */
    private var isRefresh = true

    /**
     * Pages start at 1, and a refresh resets to 1.
     */
    private var page = 1

    private val refundRecordAdapter by lazy {
        RefundRecordAdapter()
    }

    override fun getLayoutId() = R.layout.activity_refund_record

    override fun providerVMClass() = AccountBalanceVM::class.java

    override fun startHttp() {
        // Triggering a refresh runs the refresh listener set in initData, so the first page loads
        // through the same path as a pull-down.
        refreshLayout?.autoRefresh()
    }

    override fun notFastClick(v: View?) {


    }

    override fun initData() {
        SmartRefreshThemeUtil.changeThemeStyle()
        accountItem = intent.getParcelableExtra("balance_detail")
        fromTag = intent.getStringExtra("from_tag")
        refreshLayout = findViewById(R.id.refresh_layout)
        findViewById<RecyclerView>(R.id.rv_refund_record)?.layoutManager = buildLayoutManager()

        // The layout must contain refresh_layout, or this throws.
        refreshLayout!!.apply {
            setOnRefreshListener {
                page = 1
                isRefresh = true
                getData()
            }
            setOnLoadMoreListener {
                // The page number advances before the request is sent, so getData always asks for
                // the page after the last one loaded.
                page++
                isRefresh = false
                getData()
            }
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {
        initLoadingDialog()
        // The arguments are positional: only corpNo, sellerId, the page and the page size are set,
        // and every other filter is null.
        viewModel.withdrawListApp(
            null,
            accountItem?.corpNo, null, accountItem?.sellerId, null,
            null, null, null,
            null, page, pageSize
        ).observe(this
        ) { it ->
            hideLoading()
            // An empty or null page puts the footer into its no-more-data state, which blocks
            // further load-more gestures.
            if (!it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            // On a refresh the old rows are dropped and page 1 replaces them; on load-more the new
            // rows are appended to the end.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                refundRecordAdapter.data.clear()
                refundRecordAdapter.setList(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                refundRecordAdapter.addData(it.records)
            }
            // The check uses the adapter's total rows, not this page alone, so an empty later page
            // keeps the rows already shown on screen.
            if (refundRecordAdapter.itemCount == 0) {
                findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_title).visibility = View.GONE
                findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.no_order_tv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_title).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 获取布局管理器
     */
    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar("退款记录")
        findViewById<RecyclerView>(R.id.rv_refund_record).adapter = refundRecordAdapter
        findViewById<TextView>(R.id.tv_company_title)?.text =
            if (!Utils().isEmpty(accountItem?.sellerName)) accountItem?.sellerName else "--"
        buildTitleBar().ivBack.setOnClickListener {
            handleClickBackKey()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns true on both paths, so onKeyDown treats the back key as handled. With "back_tag",
     * CLEAR_TOP brings back an existing AccountBalanceActivity and removes the activities above it
     * in the task, and this screen then finishes.
     */
    private fun handleClickBackKey(): Boolean {
        if ("back_tag" == fromTag) {
            val intent = Intent(this, AccountBalanceActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } else {
            onBackPressed()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 处理返回按键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleClickBackKey()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun doReConnected() {}

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoadingDialog()
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (!isRefresh) {
            page--
        }
        // Only a failure of the refund-record request switches the screen to the empty view and
        // shows the error text; any other request id only resets the loading indicators.
        if (baseException != null && baseException.id == HttpRequestID.GET_REFUND_RECORD) {
            findViewById<LinearLayout>(R.id.ll_company_title).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
            findViewById<TextView>(R.id.no_order_tv).visibility = View.VISIBLE
            toast(baseException.e.message.toString())
        }
        // Both indicators are stopped whichever gesture failed, so neither keeps spinning.
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
