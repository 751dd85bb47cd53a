/*
 * Shows the bid records of one lot as a paged list, 30 records per page, driven by pull-to-refresh
 * and load-more on the refresh layout. initData reads the lot code from the intent and wires both
 * listeners, and startHttp triggers an automatic refresh that runs the refresh listener. Each
 * listener sets the shared page and isRefresh fields before calling getGoodsData, which fills the
 * reused request and observes the view model's result. The result is then either replacing or
 * appending the adapter data, and requestError undoes the page step of a failed load-more.
 */
package com.privora.auction.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.privora.auction.R
import com.privora.auction.adapter.AuctionRecordAdapter
import com.privora.auction.viewmodel.AuctionModel
import com.privora.base.AppLocalData
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import kotlinx.android.synthetic.main.activity_zone_record_layout.*

class AuctionRecordActivity : BaseViewModelActivity<AuctionModel>() {
    private lateinit var auctionRecordAdapter: AuctionRecordAdapter

    // 1-based page sent as pageNo: reset to 1 on refresh, incremented before each load-more, and
    // stepped back in requestError when that load fails.
    private var page: Int = 1
    private var isRefresh = true

    override fun getLayoutId(): Int {
        return R.layout.activity_zone_record_layout
    }

    override fun startHttp() {
        refresh?.autoRefresh()
    }

    private var lotCode = ""
    override fun initData() {
        StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        // When the extra is missing, the cast gives null and toString() turns it into the text
        // "null", which is then sent as lotCode.
        lotCode = (intent.getStringExtra("lotCode") as String?).toString()
        refresh.setOnRefreshListener {
            page = 1
            isRefresh = true
            getGoodsData()
        }
        refresh.setOnLoadMoreListener {
            page++
            isRefresh = false
            getGoodsData()
        }
    }

    // One request object serves every call; pageNo, pageSize and lotCode are all overwritten
    // before each request.
    private val param = AuctionRecordListReq()
    private fun getGoodsData() {
        param.pageNo = page
        param.pageSize = 30
        param.lotCode = lotCode
        viewModel.auctionRecordList(param).observe(this) { data ->
            if (data.records.isEmpty()) {
                // 将不会再次触发加载更多事件
                refresh?.finishLoadMoreWithNoMoreData()
            } else {
                refresh?.finishLoadMore()
            }
            // isRefresh still holds the value set by the listener that started this request, which
            // decides between replacing the list and appending to it.
            if (isRefresh) {
                refresh?.finishRefresh()
                auctionRecordAdapter.data.clear()
                auctionRecordAdapter.setList(data.records)
            } else {
                refresh?.finishLoadMore()
                auctionRecordAdapter.addData(data.records)
            }
            // Visibility is decided from the adapter's whole list, so an empty later page does not
            // hide rows that were already loaded.
            if (auctionRecordAdapter.data.size == 0) {
                rv_auction_record.visibility = View.GONE
                no_data_view.visibility = View.VISIBLE
                ll_title.visibility = View.GONE
            } else {
                no_data_view.visibility = View.GONE
                rv_auction_record.visibility = View.VISIBLE
                ll_title.visibility = View.VISIBLE
            }

        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar("竞拍记录")
        rv_auction_record.apply {
            layoutManager = LinearLayoutManager(this@AuctionRecordActivity)
            addItemDecoration(RecyclerSpace(0))
        }
        auctionRecordAdapter = AuctionRecordAdapter()
        auctionRecordAdapter.setOnItemClickListener { adapter, _, position ->
        }
        rv_auction_record.adapter = auctionRecordAdapter
    }

    override fun providerVMClass(): Class<AuctionModel> {
        return AuctionModel::class.java
    }

    override fun requestError(it: BaseException?) {
        super.requestError(it)
        it?.let {
            it.e.message.toString().toast()
        }
        // Only a failed load-more steps back, e.g. a failed page 3 returns page to 2 so the next
        // load-more asks for 3 again; a refresh keeps page at 1.
        if (!isRefresh) page--
        refresh?.finishRefresh()
        refresh?.finishLoadMore()
    }
}
