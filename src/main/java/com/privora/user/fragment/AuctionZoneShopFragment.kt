/*
 * Lists auction-zone records in a paged list with pull-to-refresh, and opens the purchase order
 * screen for the code of a tapped record. Each refresh or load-more first asks for a location fix.
 * Fixes arrive on the LiveEventBus "gd_location_key" channel, and only a fix this fragment
 * requested triggers the paged fetch through CommonViewModel. The listeners set page and
 * isRefresh, which decide whether the results replace or extend the adapter data. requestError
 * uses the same fields to close the right indicator.
 */
package com.privora.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.adapter.AuctionZoneAdapter
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.toast
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.RecyclerSpace
import com.privora.user.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AuctionZoneShopFragment : BaseViewModelFragment<CommonViewModel>() {
    companion object {
        private const val ORDER_TYPE = "type"

        fun newInstance(type: String): AuctionZoneShopFragment {
            val bundle = Bundle().apply {
                putString(ORDER_TYPE, type)
            }
            return AuctionZoneShopFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_muen
    }

    lateinit var adapter:AuctionZoneAdapter
    private var refreshLayout: SmartRefreshLayout? = null
    private var type: String? = null
    private var page = 1
    /**
     * When true, the next result replaces the list and ends the refresh animation. When false, the
     * result is appended and load-more ends.
     */
    private var isRefresh = true
    /**
     * True while a fix requested by this fragment has not yet been used for a fetch.
     */
    private var awaitingLocation = false

    private var latitude = ""
    private var longitude = ""

    override fun initData() {
        arguments?.let {
            type = it.getString(ORDER_TYPE)
        }
    }

    override fun initView(view: View) {
        getView()?.findViewById<TextView>(R.id.no_order_tv)?.setOnClickListener(this)
        refreshLayout = getView()?.findViewById(R.id.refresh_layout)
        getView()?.findViewById<RecyclerView>(R.id.shopRV)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        getView()?.findViewById<RecyclerView>(R.id.shopRV)!!.addItemDecoration(
            RecyclerSpace(0)
        )
        adapter = AuctionZoneAdapter()
        // i is the adapter position. The record at that position is cast to OilShopRecord, and its
        // code is passed as "oilCode".
        adapter.setOnItemClickListener {_,_,i->
            val mRecord = adapter.data[i] as OilShopRecord
            //跳转下一个界面
           ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                .withString("oilCode",mRecord.code)
               .navigation()

        }
        getView()?.findViewById<RecyclerView>(R.id.shopRV)!!.adapter = adapter
        // A pull resets paging to page 1 and waits for a new fix. The fetch itself runs in the
        // location observer, not here.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            isRefresh = true
            awaitingLocation = true
            LocationSDKManager.getInstance(getMContext()).startLocation()
        }
        refreshLayout!!.setOnLoadMoreListener {
            // The page number is advanced before the request is sent. If the request fails,
            // requestError steps it back, so a failed page 3 returns page to 2.
            page++
            isRefresh = false
            awaitingLocation = true
            LocationSDKManager.getInstance(getMContext()).startLocation()
        }
    }

    override fun startHttp() {
        // autoRefresh triggers the refresh listener, which also sets awaitingLocation and starts
        // location. initLocation registers the location observer, tied to this fragment's
        // lifecycle.
        refreshLayout!!.autoRefresh()
        initLocation()
        awaitingLocation = true
        LocationSDKManager.getInstance(getMContext()).startLocation()
    }
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
    }

    private fun oilShopList() {
        val auctionResListReq = AuctionResListReq()
        auctionResListReq.pageNo = page
        auctionResListReq.pageSize = pageSize
        getViewModel().orderLotListApp(auctionResListReq).observe(this) {rsq->
            adapter.apply {
                // A null or empty page marks the list as having no more data, so further load-more
                // is stopped.
                if (!rsq.records.isNullOrEmpty()) {
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                } else {
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
                }
                if (isRefresh) {
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
                    setList(rsq.records)
                } else {
                    addData(rsq.records)
                    getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                // The item count is checked after the update. An empty first page therefore swaps
                // the fl container for the ll_data_no empty view, while an empty later page keeps
                // the already loaded items on screen.
                if (adapter.itemCount == 0) {
                    getView()?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.GONE
                    getView()?.findViewById<LinearLayout>(R.id.ll_data_no)!!.visibility = View.VISIBLE
                } else {
                    getView()?.findViewById<LinearLayout>(R.id.ll_data_no)!!.visibility = View.GONE
                    getView()?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.VISIBLE
                }
            }
        }
    }
    private fun initLocation() {
        LiveEventBus
            .get("gd_location_key", AMapLocation::class.java)
            .observe(this, Observer {
                // Clearing the flag before fetching means each request leads to at most one fetch.
                // Fixes the fragment did not ask for are ignored.
                if (it != null && awaitingLocation) {
                    awaitingLocation = false
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                    // A fix without a city is treated as unusable, so its coordinates are blanked.
                    if (it.city == null) {
                        latitude = ""
                        longitude = ""
                    }
                    // Every non-null fix this fragment asked for triggers a fetch, whether or not it includes a city.
                    oilShopList()
                }
            })
    }
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
        // isRefresh shows which kind of request failed, so only that request's indicator is
        // closed.
        if (isRefresh) {
            getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        } else {
            getView()?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            page--
        }
    }
    override fun providerVMClass(): Class<CommonViewModel>  = CommonViewModel::class.java
}
