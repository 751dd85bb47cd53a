/*
 * Shows a paged two-column grid of oil listings filtered by the seller id passed in at creation,
 * and opens an order screen for a tapped item. Pull-to-refresh and load-more only set the page,
 * mode and locationRequested flag and start the location SDK. The fetch runs later, when the
 * location event observed in initLocation arrives. That handler stores the coordinates and calls
 * oilShopList, whose result replaces or appends adapter data and switches between the list and the
 * empty placeholder. requestError closes the pending refresh or load and undoes the page step, and
 * startHttp relies on initView having already set refreshLayout.
 */
package com.privora.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.adapter.OilPromotionAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilShopRecord
import com.privora.base.location.LocationSDKManager
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.user.R
import com.privora.user.viewmodel.ShopViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class HotSelleShopFragment : BaseViewModelFragment<ShopViewModel>() {
    override fun getLayoutId() = R.layout.fragment_shop_muen
    private var refreshLayout: SmartRefreshLayout? = null
    lateinit var adapter: OilPromotionAdapter

    /**
     * Seller id read from the arguments in initData and sent as sellerId with every list request.
     */
    private var type: String? = null
    /**
     * One-based page number: load-more raises it and a failed load-more lowers it again.
     */
    private var page = 1
    /**
     * Chooses between replacing and appending results in oilShopList, and which finish call
     * requestError makes.
     */
    private var isRefresh: Boolean = true
    /**
     * Coordinates stay empty until a location event arrives, and are set back to empty when that
     * event has no city.
     */
    private var latitude = ""
    private var longitude = ""
    /**
     * Location events are only used while this is true, so each refresh or load-more leads to at
     * most one fetch.
     */
    private var locationRequested = false

    companion object {
        private const val ORDER_TYPE = "type"
        /**
         * Stores type under ORDER_TYPE in the arguments so that initData can read it back.
         */
        fun newInstance(type: String?): HotSelleShopFragment {
            val bundle = Bundle()
            bundle.putString(ORDER_TYPE, type)
            val fragment = HotSelleShopFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        arguments?.let {
            type= it.getString(ORDER_TYPE)
        }
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.no_order_tv)?.setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.shopRV).layoutManager = GridLayoutManager(mContext, 2)
        //RecyclerView间距装饰类
        requireView().findViewById<RecyclerView>(R.id.shopRV).addItemDecoration(RecyclerSpace(2))

        adapter = OilPromotionAdapter()
        // Casts the tapped item to OilShopRecord and routes to the order screen, passing its code
        // as oilCode.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data= adapter.data[position] as OilShopRecord
            ARouter.getInstance()
                .build("/order/PurchaseOilOrderActivity")
                .withString("oilCode", data.code)
                .navigation()
        }
        requireView().findViewById<RecyclerView>(R.id.shopRV).adapter = adapter

        refreshLayout = requireView().findViewById(R.id.refresh_layout)
        // Resets to page 1 in replace mode, then waits for the location event to run the fetch.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            isRefresh = true
            locationRequested = true
            LocationSDKManager.getInstance(mContext).startLocation()
        }
        refreshLayout!!.setOnLoadMoreListener {
            // For example, page 2 becomes 3 here; if that request fails, requestError sets it back
            // to 2 so the next load-more asks for 3 again.
            page++
            isRefresh = false
            locationRequested = true
            LocationSDKManager.getInstance(mContext).startLocation()
        }
    }

    private fun oilShopList(){
        val oilReq = OilResourceListReq()
        oilReq.latitude = latitude
        oilReq.longitude = longitude
        oilReq.pageNo = page
        oilReq.pageSize = pageSize
        oilReq.sellerId = type
        oilReq.excluseSoldOut = true
        oilReq.excluseStockZero = true
        oilReq.excluseSelf = false
        viewModel.oilShopList(oilReq).observe(this){ rsp->
            adapter.apply {
                // An empty or null page marks the end of the data, so load-more stops offering
                // further pages.
                if (rsp.list.records.isNullOrEmpty()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                // A refresh swaps in the new records, while a load-more adds them after the
                // existing items.
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    setList(rsp.list.records)
                } else {
                    addData(rsp.list.records)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }
                // Checks the adapter's count after the update, so a refresh that returns nothing
                // shows the no-data layout instead of the list container.
                if (itemCount == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
                }
            }

        }
    }

    private fun initLocation() {
        // A location event posted under this key triggers a fetch only when this fragment asked
        // for it and its lifecycle is active.
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
            // Clearing the flag before fetching means later location updates are ignored until the
            // user refreshes or loads more again.
            if (!locationRequested) return@observe
            locationRequested = false
            it?.apply {
                this@HotSelleShopFragment.latitude = this.latitude.toString()
                this@HotSelleShopFragment.longitude = this.longitude.toString()
                // With no city, the request is sent with empty coordinates rather than the raw
                // values.
                if (this.city == null) {
                    this@HotSelleShopFragment.latitude = ""
                    this@HotSelleShopFragment.longitude = ""
                }
                oilShopList()
            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
    }

    override fun startHttp() {
        // refreshLayout is set in initView, so the !! here throws if this runs first.
        refreshLayout!!.autoRefresh()
        initLocation()
        locationRequested = true
        LocationSDKManager.getInstance(mContext).startLocation()
    }

    override fun providerVMClass() = ShopViewModel::class.java
    override fun requestError(baseException : BaseException?) {
        super.requestError(baseException)
        baseException?.apply {
            toast(e.message.toString())
        }
        // A failed refresh only stops the spinner, while a failed load-more also rolls the page
        // back.
        if (isRefresh) {
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            page--
        }
    }

    override fun onDestroy() {
        //取消适配器中的动画
        (if (::adapter.isInitialized) adapter else null)?.apply {
            if (this is OilPromotionAdapter) {
                objectAnimators.forEach {
                    it.cancel()
                }
                objectAnimators.clear()
            }
        }
        super.onDestroy()
    }
}
