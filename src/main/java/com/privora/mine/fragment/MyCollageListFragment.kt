/*
 * Lists the user's group-buy orders page by page and starts final payment for one of them.
 * Pull-to-refresh and load-more set `page` and `isRefresh`, then `getData` either replaces or
 * appends the adapter rows and switches between the list and the empty-order view. Two event-bus
 * channels drive the rest: a posted `PurRecord` starts `payBankRoutPart`, which opens the payment
 * routing screen and finishes the host activity. An upload-success event marks the row that was
 * last clicked through the adapter's `onClickListener`. `startHttp` sets the cycle off by
 * triggering an automatic refresh.
 */
package com.privora.mine.fragment

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.PayCostReq
import com.privora.base.http.PurRecord
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.MyCollageListAdapter
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 * @ClassName MyCollageListFragment
 * @Description 我的拼团订单列表
 */
class MyCollageListFragment: BaseViewModelFragment<MyPurchaseOrderListVM>() {
    /**
     * Created in `initView`, so every callback that uses it through `?.` does nothing before that.
     */
    private var adapter: MyCollageListAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * The record and row index from the most recent adapter click, used by the upload-success
     * observer to update that one row.
     */
    private var currentPurRecord: PurRecord? = null
    private var position = 0

    /**
     * Page number for the next request: reset to 1 by refresh, incremented by load-more and
     * stepped back in `requestError`.
     */
    private var page = 1
    /**
     * Chooses in `getData` whether the response replaces the list (true) or is appended to it
     * (false).
     */
    private var isRefresh = true

    companion object {
        fun newInstance() = MyCollageListFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase_order_list
    }

    /**
     * Both observers are tied to this fragment's lifecycle, so events are only handled while it is
     * active.
     */
    override fun initData() {
        //创建收银台成功事件
        LiveEventBus
            .get("collage_bean_item", PurRecord::class.java)
            .observe(this) {
                if(null != it) {
                    payBankRoutPart(it)
                }
            }
        //上传成功事件
        LiveEventBus
            .get("up_load_success", String::class.java)
            .observe(this) {
                // If no row has been clicked yet, `currentPurRecord` is null and the event is
                // ignored. Otherwise the remembered row is redrawn alone with `confirmResult` set
                // to 1.
                currentPurRecord?.apply {
                    confirmResult = 1
                    adapter?.notifyItemChanged(position)
                }
            }
    }

    override fun initView(view: View) {
        refreshLayout = this.view?.findViewById(R.id.refresh_layout)

        this.view?.findViewById<TextView>(R.id.no_order_tv)?.setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).addItemDecoration(
            RecyclerSpace(30)
        )
        adapter = MyCollageListAdapter(mContext, null)
        adapter?.onClickListener = object : RecycleViewBaseAdapter.OnClickListener {
            override fun onClick(view: View?, position: Int) {
                // This listener only remembers which item was acted on, so a later upload-success
                // event knows which row to update.
                currentPurRecord = adapter?.datas?.get(position)
                this@MyCollageListFragment.position = position
            }
        }
        adapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter?.datas?.get(position)?.let {
                    // The `return` inside `apply` leaves `onItemClick`, so an order without an
                    // activity ID opens nothing.
                    val activityId = it.activityId.apply {
                        if(isNullOrBlank()) {
                            return
                        }
                    }
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                        .withString("oilCode", it.resourceCode)
                        .withString("activityId", activityId)
                        .navigation()
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).adapter = adapter

        // Refresh goes back to page 1 and replaces the list. Load-more asks for the following page
        // and appends it.
        refreshLayout?.setOnRefreshListener {
            page = 1
            isRefresh = true
            getData()
        }
        refreshLayout?.setOnLoadMoreListener {
            // The page is raised before the request. If the request fails, `requestError` lowers
            // it again.
            page++
            isRefresh = false
            getData()
        }
    }

    private fun getData() {
        viewModel.queryUserGroupOrderList(page, getPageSize())
            .observe(this) {
                // Any non-empty page counts as possibly having more rows. For example, if page 3
                // comes back with 0 records, the footer is switched to no-more-data.
                val hasMore = it.records?.size != null && it.records!!.size > 0
                if(hasMore) refreshLayout?.finishLoadMore()
                else refreshLayout?.finishLoadMoreWithNoMoreData()

                if (isRefresh) {
                    refreshLayout?.finishRefresh()
                    adapter?.clearDatas()
                    adapter?.setData(it.records)
                } else {
                    refreshLayout?.finishLoadMore()
                    adapter?.addDatas(it.records)
                }
                // The empty check uses the adapter's total rows after the merge, not the size of
                // this response. So an empty load-more page keeps the list visible.
                val showEmpty = adapter != null && adapter?.itemCount == 0
                if (showEmpty) {
                    requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.no_order_tv).text =
                        Html.fromHtml("暂无订单数据 <font color='#FF6600'>去采购 ></font>")
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
                }
            }
    }

    //拼团订单支付
    private fun payBankRoutPart(bean: PurRecord) {
        // The loading dialog stays up until the payment-cost response arrives.
        initLoadingDialog()
        //待支付设置支付接口
        val payCostReq = PayCostReq(bean.groupOrderId, false,
            null, null, false, null, false, "groupOrder_finalPay")
        viewModel
            .getPayCost(payCostReq)
            .observe(this) {
                hideLoading()
                ARouter.getInstance().
                build("/order/PurchasePayRoutingActivity").
                withParcelable("payCostRsp", it).
                withBoolean("isPartPay", false).
                withString("unpayCost", bean.finalPayAmount?.toString()).
                withInt("type", 1).
                withString("orderType", "groupOrder_finalPay").
                navigation()
                mContext.finish()
                hideLoading()
            }
    }

    override fun startHttp() {
        // Triggers the refresh listener, which resets to page 1 and calls `getData`.
        refreshLayout?.autoRefresh()
        //记录页面埋点信息
        AppUtils.saveUserActionLog(0, "click",
            "mine_purchase_my_teamwork", "云供油APP-我的采购-我的拼团", "我的订单", "我的")
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
        // A failed load-more steps the page counter back so the next load-more asks for it again.
        if (!isRefresh && refreshLayout?.state == RefreshState.Loading && page > 1) {
            page--
        }
        // Both indicators are stopped, because the failed request may have come from either a
        // refresh or a load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // The clicked view is matched by equality against the empty-state text found by ID.
        when(v) {
            view?.findViewById<TextView>(R.id.no_order_tv) -> {
                //跳转商家列表，去采购
                ARouter.getInstance().build("/home/OilMallListActivity").navigation()
            }
        }
    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVM> = MyPurchaseOrderListVM::class.java
}
