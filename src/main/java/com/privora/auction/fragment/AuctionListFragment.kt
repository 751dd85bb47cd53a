/*
 * Shows one company's auction records as a paged, pull-to-refresh list and opens a detail screen
 * when an item is tapped. initData fills one shared request with the stored corpNo and the status
 * passed in the arguments, and initView wires the list and the refresh layout. A refresh resets to
 * page 1 and replaces the list, while a load-more moves to the next page and appends to it. Both
 * paths run getData, whose observer reads the isRefresh flag to decide how to apply the result.
 * requestError undoes the page step of a failed load-more.
 */
package com.privora.auction.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.auction.R
import com.privora.auction.activity.OilAuctionDetailActivity
import com.privora.auction.adapter.AuctionAdapter
import com.privora.auction.viewmodel.AuctionModel
import com.privora.base.AppLocalData
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.BaseException
import com.privora.base.http.OrderLotList
import com.privora.base.ui.BaseTagViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AuctionListFragment : BaseTagViewModelFragment<AuctionModel>() {

    private var adapter: AuctionAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    private var type: String? = null

    /**
     * One-based page counter. The load-more listener raises it before its request, and
     * requestError lowers it again if that request fails.
     */
    private var page: Int = 1
    /**
     * A single request object is reused for every page. corpNo and status are set once in
     * initData, and pageNo and pageSize are rewritten on each call.
     */
    private val param: AuctionRecordListReq = AuctionRecordListReq()

    /**
     * Set by whichever listener starts the request. The result observer and requestError both read
     * it, so only one request at a time can be told apart correctly.
     */
    private var isRefresh = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_auction_list
    }

    override fun initData() {
        arguments?.let {
            type = it.getString(ORDER_TYPE)
        }
        param.corpNo = StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        param.status = type
    }

    override fun initView(view: View) {
        refreshLayout = this.view?.findViewById(R.id.refresh_layout)

        this.view?.findViewById<RecyclerView>(R.id.rv_auction)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(R.id.rv_auction)!!.addItemDecoration(
            RecyclerSpace(36)
        )

        adapter = AuctionAdapter()
        adapter?.setOnItemClickListener { adapter, view, position ->
            val orderLot : OrderLotList = adapter.data[position] as OrderLotList
            startWithParam(OilAuctionDetailActivity::class.java,mContext){
                putExtra("orderLot",orderLot)
            }
        }
        this.view?.findViewById<RecyclerView>(R.id.rv_auction)!!.adapter = adapter

        // A pull-down restarts from page 1 so the observer replaces the list rather than appending
        // to it.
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
    }

    private fun getData() {
        param.pageNo = page
        param.pageSize = pageSize

        // A null or empty page ends paging, so the footer shows that no more data is available.
        // Otherwise the load-more state is simply closed.
        viewModel.bidingUserPageList(param).observe(this) { data: AuctionListRsp ->
            if(!data.records.isNullOrEmpty()){
                refreshLayout?.finishLoadMore()
            }else{
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            if (isRefresh) {
                refreshLayout?.finishRefresh()

                // The data is cleared before setList, so a refresh never keeps rows from earlier
                // pages.
                adapter?.data?.clear()
                adapter?.setList(data.records)
            } else {
                refreshLayout?.finishLoadMore()

                adapter?.addData(data.records)
            }
            // The empty view is chosen from the adapter's total count and not from this page
            // alone. A load-more that returns nothing therefore keeps the rows already shown.
            val isShowEmpty = adapter?.itemCount == 0
            if (isShowEmpty){
                view?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.no_data_view)!!.visibility = View.VISIBLE
            }else{
                view?.findViewById<View>(R.id.no_data_view)!!.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.VISIBLE
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException != null) toast(baseException.e.message.toString())
        // Returns to the page that last loaded, so the next load-more asks for the failed page
        // again. For example, if the load-more for page 3 fails, page goes back to 2, and the
        // retry asks for 3.
        if (!isRefresh) page--
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    override fun startHttp() {
        // autoRefresh fires the refresh listener above, so the first load runs through the same
        // page-1 path.
        refreshLayout!!.autoRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun providerVMClass(): Class<AuctionModel> {
        return AuctionModel::class.java
    }

    override fun doReConnected() {
    }

    /**
     * Tags 0 to 3 set type and log a click event for that tab. Any other tag only reloads, and
     * every tag ends with an autoRefresh from page 1.
     */
    override fun getData(tag: Int) {
        when (tag) {
            0 -> {
                type = "done"
                AppUtils.saveUserActionLog(0L, "click", "mine_auction_" + type,
                    "云供油APP-+我的竞拍-已成交",
                    "我的竞拍", "我的")
            }
            1 -> {
                type = "ahead"
                AppUtils.saveUserActionLog(0L, "click", "mine_auction_" + type,
                    "云供油APP-+我的竞拍-已领先",
                    "我的竞拍", "我的")
            }
            2 -> {
                type = "out"
                AppUtils.saveUserActionLog(0L, "click", "mine_auction_" + type,
                    "云供油APP-+我的竞拍-已出局",
                    "我的竞拍", "我的")
            }
            3 -> {
                type = ""
                AppUtils.saveUserActionLog(0L, "click", "mine_auction_" + type,
                    "云供油APP-+我的竞拍-全部",
                    "我的竞拍", "我的")
            }
            else -> {
            }
        }
        refreshLayout!!.autoRefresh()
    }

    companion object {
        private const val ORDER_TYPE = "type"

        /**
         * The type is stored under ORDER_TYPE, which initData reads back into param.status.
         */
        fun newInstance(type: String?): AuctionListFragment {
            val args = Bundle()
            args.putString(ORDER_TYPE, type)

            val fragment = AuctionListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
