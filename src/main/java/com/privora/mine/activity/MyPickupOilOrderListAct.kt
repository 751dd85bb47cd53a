/*
 * Shows a paged, pull-to-refresh list of the user's oil pickup orders; tapping an order opens its
 * detail screen with that order passed as the "data" extra. `startHttp` triggers `autoRefresh`,
 * which runs the refresh listener: `page` resets to 1 and `isRefresh` is set, then `getData` runs.
 * Load-more raises `page` first. `getData` and `requestError` share `page` and `isRefresh` to
 * decide how the refresh layout's refresh and load-more states are closed. The back arrow either
 * returns to the main route or simply finishes, depending on the "isPick" extra.
 */
package com.privora.mine.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.MyPickupOrderListAdapter
import com.privora.mine.viewmodel.MyPickupOilOrderListVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyPickupOilOrderListAct : BaseViewModelActivity<MyPickupOilOrderListVM>() {

    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * 1-based page sent to the request. It is raised before a load-more and lowered again in
     * `requestError` if that load fails.
     */
    private var page = 1
    /**
     * True for a pull-to-refresh and false for a load-more. Only a refresh calls `finishRefresh`
     * when a result arrives.
     */
    var isRefresh = true
    private lateinit var adapter:MyPickupOrderListAdapter

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_pickup_order_list
    }

    override fun initView() {
        buildTitleBar().setTitleBar("我的提油")

         refreshLayout =
            findViewById(R.id.refresh_layout)
        findViewById<RecyclerView>(R.id.rv_purchase).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_purchase).addItemDecoration(RecyclerSpace(30))
         // Created with null data, and read by index in the click listener through
         // `adapter.datas`.
         adapter = MyPickupOrderListAdapter(this, null)
        adapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                startActivity(
                    Intent(
                        this@MyPickupOilOrderListAct,
                        PickupOilOrderDetailAct::class.java
                    ).putExtra("data", adapter.datas[position])
                )
            }
        })
        findViewById<RecyclerView>(R.id.rv_purchase).adapter = adapter


        // `initView` must assign `refreshLayout` before these `!!` calls, which throw if the
        // layout has no `refresh_layout` view.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            isRefresh = true
            getData()
        }
        refreshLayout!!.setOnLoadMoreListener {
            page++
            isRefresh = false
            getData()
        }

        val isPick = intent.getStringExtra("isPick")
        titleBar?.ivBack?.setOnClickListener {
            // When opened with "pick", back goes to "/main/mainActivity" with "select" = 1 instead
            // of closing this screen.
            if (isPick == "pick") {
                ARouter.getInstance()
                    .build("/main/mainActivity")
                    .withInt("select", 1)
                    .navigation()
            } else {
                finish()
            }

        }
    }


    override fun startHttp() {
        refreshLayout?.autoRefresh()
    }

    /**
     * Without a `userNo`, no request is made: the empty view replaces the list container and the
     * refresh spinner is stopped.
     */
    private fun getData() {
        UserUtil.get().userNo?.let { userNo ->
            viewModel.myPickupOrderList(
                userNo,
                page,
                pageSize
            ).observe(this, Observer {
                if (isRefresh) {
                    refreshLayout?.finishRefresh()
                }
                // A null or empty `records` marks the end of the data, so the layout stops
                // offering load-more. Any non-empty page keeps it available.
                it.records?.takeIf { records -> records.isNotEmpty() }?.let {
                    refreshLayout?.finishLoadMore()
                } ?: run {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }

            })
        } ?: run {
             findViewById<View>(R.id.no_data_view).visibility =
                 View.VISIBLE
             findViewById<RelativeLayout>(R.id.fl).visibility =
                 View.GONE
            refreshLayout?.finishRefresh()
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let { toast(it.e.message.toString()) }
        // This undoes the increment made by a failed load-more, so the next attempt asks for the
        // same page. Example: loading page 3 fails, `page` returns to 2, and the next load-more
        // raises it to 3 again. A refresh keeps `page` at 1.
        if (!isRefresh && page > 1) page--
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore()
    }

    override fun providerVMClass(): Class<MyPickupOilOrderListVM>? {

        return MyPickupOilOrderListVM::class.java
    }
}
