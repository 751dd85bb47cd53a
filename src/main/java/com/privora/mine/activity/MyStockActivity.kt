/*
 * Shows the signed-in user's stock list, switching between the list and an empty view. initView
 * sets up the title bar, whose right text opens MyPurchaseOrderListAct, and looks up the list and
 * refresh views. startHttp then calls listStock, which observes the view model's stock LiveData
 * for the current user number and rebuilds the adapter on each emission. Tapping my_purchase
 * closes this screen and routes to the main screen. Request errors are shown as a toast.
 */
package com.privora.mine.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.adapter.BusinessStockAdapter
import com.privora.mine.viewmodel.MineStockModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * ME-我的库存页面
 */
class MyStockActivity : BaseViewModelActivity<MineStockModel>() {
    /**
     * lateinit, assigned in initView; listStock reads it, so initView has to have run before any
     * emission arrives.
     */
    lateinit var stockRV: RecyclerView
    /**
     * Replaced by a new adapter on every emission rather than updated in place.
     */
    private var businessStockAdapter: BusinessStockAdapter? = null
    lateinit var refreshLayout: SmartRefreshLayout
    override fun providerVMClass(): Class<MineStockModel> = MineStockModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_my_stock_layout
    override fun initData() {
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.mine_stock))
        // Clicks on my_purchase reach notFastClick, with this activity as the listener.
        findViewById<TextView>(R.id.my_purchase).setOnClickListener(this)
        buildTitleBar().isGoneRight()
        buildTitleBar().setRightSize(14f)
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_FF6600))
        buildTitleBar().setRightText(getString(R.string.mine_purchase))
        // The right title text opens the purchase order list on top of this screen, while
        // my_purchase instead closes it and returns to the main screen.
        buildTitleBar().setRightOnClickListener {
            startActivity(Intent(this, MyPurchaseOrderListAct::class.java))
        }
        stockRV = findViewById(R.id.stock_RV)
        stockRV.layoutManager = LinearLayoutManager(this)
        refreshLayout = findViewById(R.id.stock_srl)

    }

    override fun startHttp() {
        listStock()
    }

    private fun listStock() {
        // With no user number, no request or observer is set up, so the layout stays as inflated.
        UserUtil.get().userNo?.let {
            // The observer is tied to this activity's lifecycle, and every emission repeats all
            // the steps below.
            viewModel.listStock(it).observe(this) {
                if (it == null || it.isEmpty()) {
                    // In either case load-more is marked as having no more data, so the refresh
                    // layout stops asking for further pages.
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
                refreshLayout.finishRefresh()
                // A fresh adapter per emission replaces whatever list was shown before.
                businessStockAdapter = BusinessStockAdapter(this, it)
                stockRV.adapter = businessStockAdapter
                // The adapter was just assigned, so the safe call compares a real count. For
                // example, an empty result gives 0, which hides list_NV and shows no_data_view.
                if (businessStockAdapter?.getItemCount() == 0) {
                    val noData = findViewById<View>(R.id.no_data_view)
                    val stockList = findViewById<NestedScrollView>(R.id.list_NV)
                    stockList.visibility = View.GONE
                    noData.visibility = View.VISIBLE
                } else {
                    val noData = findViewById<View>(R.id.no_data_view)
                    noData.visibility = View.GONE
                    val stockList = findViewById<NestedScrollView>(R.id.list_NV)
                    stockList.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.my_purchase)) {
            // The screen is closed and the main route opened. Then an empty payload is posted on
            // the "main" LiveEventBus channel for its subscribers.
            finish()
            ARouter.getInstance().build("/main/mainActivity").navigation()
            LiveEventBus.get<Any>("main").post("")
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // A toast appears only when an exception object is passed, and it uses the message of its
        // wrapped cause.
        baseException?.let {
            it.e.message.toString().toast()
        }
    }
}
