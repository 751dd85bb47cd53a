/*
 * Shows a paged list of price-lock purchase orders and turns user actions on them into ordering,
 * payment or store navigation. initView builds the RecyclerView and pull-to-refresh handlers,
 * which drive getData through page and isRefresh, and startHttp starts the first load. initData
 * subscribes to LiveEventBus keys, and each event goes to a helper whose MyPurchaseOrderListVM
 * LiveData result opens an ARouter screen or a dialog. Which payment screen opens depends on
 * corpType of the locally stored corpInfo. Request failures arrive in requestError, which ends
 * both refresh and load-more states.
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
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.bean.LockPriceReq
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.OfflinePaySuccessDialog
import com.privora.base.http.BaseException
import com.privora.base.http.DeliveryInfo_1
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayCostReq
import com.privora.base.http.PriceLockOrder
import com.privora.base.http.PurRecord
import com.privora.base.http.ResourceOrderReq
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.LockPriceOrderAdapter
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class LockPriceFragment : BaseViewModelFragment<MyPurchaseOrderListVM>() {

    private var lockAdapter: LockPriceOrderAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * One-based page number sent as pageNo. Refresh resets it to 1 and load-more increments it.
     */
    private var page = 1
    /**
     * Decides whether getData replaces the adapter's items (true) or appends to them (false).
     */
    private var isRefresh = true
    /**
     * Set together with position by the adapter click listener in initData.
     */
    private var currentPurRecord: PurRecord? = null
    private var position = 0
    /**
     * Holds the dialog most recently shown by toTransferFunds. Each transfer replaces it.
     */
    private var offlineDialog: OfflinePaySuccessDialog? = null

    /**
     * Reused for every list request. buyerId is set once in initData, and getData rewrites the
     * paging and filter fields on each call.
     */
    private var param = LockPriceReq()

    companion object {
        fun newInstance(): LockPriceFragment {
            return LockPriceFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lock_price_order
    }

    override fun initData() {
        // getData never changes buyerId, so every page query is for this stored user number.
        param.buyerId = StringUtil.getStringNotNull(AppLocalData.getInstance().userNo)

        // A non-null PriceLockOrder starts the chain reqOrder, then resourceOrder, then order,
        // then getPayCost. Observing with the fragment as owner ties the subscription to its
        // lifecycle.
        LiveEventBus.get("final_amount", PriceLockOrder::class.java).observe(this) {
            if (it != null) {
                reqOrder(it)
            }
        }

        /**
         * 点击事件获取点击条目的信息
         */
        lockAdapter?.onClickMultiListener = object : RecycleViewBaseAdapter.OnClickMultiListener {

            // The listener is assigned through a safe call, so it attaches only if lockAdapter
            // already exists, which initView creates.
            override fun onClick(view: View?, position: Int, type: Int) {
                currentPurRecord = lockAdapter?.datas?.get(position)?.orderList?.get(position)
                this@LockPriceFragment.position = position
            }
        }

        //转账汇款确定
        LiveEventBus.get("to_transfer_funds", PurRecord::class.java).observe(this) {
            // Submits the offline payment request for the posted record.
            toTransferFunds(it)
        }

        //打开该油品资源对应的页面
        LiveEventBus.get("re_transmit_voucher", PurRecord::class.java)
            .observe(this) {
                // Records without a resourceCode are ignored.
                it.resourceCode?.let { code -> getOilResourceInfo(code) }
            }

        //凭证上传成功
        LiveEventBus.get("up_load_success", String::class.java).observe(this) {
            // Only the adapter's voucher state is refreshed. The list is not reloaded from the
            // server.
            lockAdapter?.refreshRetransmitVoucher()
        }

        LiveEventBus.get("lock_in_price_bean", PurRecord::class.java)
            .observe(this) {
                // Fetches the pay cost for the record's order and opens the payment screen.
                reqOrderPay(it)
            }

    }

    /**
     * Looks up the resource by code for the user's corporation, with a loading dialog that is
     * hidden once a result arrives.
     */
    private fun getOilResourceInfo(oilCode: String) {
        initLoadingDialog()
        val corpNo = StringUtil.getStringNotNull(AppLocalData.getInstance().corpNo)
        viewModel.getOilResourceInfo(oilCode, corpNo).observe(this) {
            hideLoading()
            if (it != null) {
                // A status of exactly 1 opens the purchase page for the resource code. A null
                // status or any other value, for example 0, opens the seller's store instead.
                if (it.status == null || it.status != 1) {
                    ARouter.getInstance().build("/user/StoreActivity")
                        .withString("sellerID", it.sellerId).withString("sellerName", it.sellerName)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", it.code)
                        .navigation()
                }
            }
        }
    }

    /**
     * 点击转账汇款
     */
    private fun toTransferFunds(record: PurRecord) {
        val offlineId = record?.orderId.toString()
        // Full payment with no balance and no voucher. The order id and calcSnapshotId are copied
        // from the record.
        val req = OrderPayReq()
        req.isPartPay = false
        req.orderId = record.orderId
        req.calcSnapshotId = record.calcSnapshotId
        req.isBalancePay = false
        req.voucher = null
        req.payMode = "3"
        // The success dialog is built from whatever the response holds, tagged with the order id
        // string from offlineId.
        viewModel.orderPay(req).observe(this) {
            offlineDialog =
                OfflinePaySuccessDialog(mContext, -1, it, offlineId, "order", "order")
            offlineDialog?.show()
        }
    }

    /**
     * Builds a delivery count of 1, passes the lock order's totalFinalPayQuantity twice along with
     * its resourceCode and lockinOrderId, then hands the resulting order id to order().
     */
    private fun reqOrder(lockOrder: PriceLockOrder) {
        val info = DeliveryInfo_1()
        info.deliveryCount = 1
        val req = ResourceOrderReq(info, "", 1, lockOrder.resourceCode,
            lockOrder.totalFinalPayQuantity, 0, "", "", "", 0, lockOrder.totalFinalPayQuantity, lockOrder.lockinOrderId)
        initLoadingDialog()
        viewModel.resourceOrder(req).observe(this) {
            hideLoading()
            order(it)
        }
    }

    private fun order(orderId: String) {
        // The final flag is always true here. reqOrderPay sets it only when lockinPrice is 1.
        val req = PayCostReq(orderId, false, null, null, false, null, false, "order", true)
        viewModel.getPayCost(req).observe(this) {
            it?.let {
                // corpType 1 opens the routing pay screen with type 1. corpType 2 opens
                // AllPayActivity with isBalance true and type 3. Any other value, including null,
                // navigates nowhere. In both cases unpayCost comes from the response's
                // shouldReceiveAmount.
                when (AppLocalData.getInstance().corpInfo?.corpType) {
                    1 -> {
                        ARouter.getInstance().build("/order/PurchasePayRoutingActivity").withParcelable("payCostRsp", it)
                            .withBoolean("isPartPay", false).withInt("supportTodayArrive", 0)
                            .withString("unpayCost", it.shouldReceiveAmount?.toString())
                            .withInt("type", 1).withString("orderType", "order").navigation()
                    }
                    2 -> {
                        ARouter.getInstance().build("/order/AllPayActivity").withParcelable("payCostRsp", it)
                            .withInt("supportTodayArrive", 0)
                            .withBoolean("isPartPay", false).withBoolean("isBalance", true)
                            .withString("unpayCost", it.shouldReceiveAmount?.toString())
                            .withInt("type", 3).withString("orderType", "order").navigation()
                    }
                }
            }
        }
    }

    private fun reqOrderPay(currentPurRecord: PurRecord) {
        initLoadingDialog()
        val orderId = currentPurRecord.orderId
        // Without an order id the loading dialog is just closed and nothing is requested.
        if (orderId == null) {
            hideLoading()
        } else {
            // The final flag is true only when the record's lockinPrice equals 1.
            val req = PayCostReq(orderId, false, null, null, false, null, false, "order",currentPurRecord.lockinPrice==1)
            viewModel.getPayCost(req).observe(this) { it ->
                hideLoading()
                // Unlike order(), both branches send type 1 and take unpayCost from the record's
                // diffAmount. supportTodayArrive is unwrapped with !!, so a null value throws
                // here.
                when (AppLocalData.getInstance().corpInfo?.corpType) {
                    1 -> {
                        ARouter.getInstance().build("/order/PurchasePayRoutingActivity").withParcelable("payCostRsp", it)
                            .withBoolean("isPartPay", false).withInt("supportTodayArrive", it.supportTodayArrive!!)
                            .withString("unpayCost", currentPurRecord.diffAmount?.toString())
                            .withInt("type", 1).withString("orderType", "order").navigation()
                    }
                    2 -> {
                        ARouter.getInstance().build("/order/AllPayActivity").withParcelable("payCostRsp", it)
                            .withBoolean("isPartPay", false).withInt("supportTodayArrive", it.supportTodayArrive!!)
                            .withBoolean("isBalance", true).withString("unpayCost", currentPurRecord.diffAmount?.toString())
                            .withInt("type", 1).withString("orderType", "order").navigation()
                    }
                }
            }
        }
    }

    override fun initView(view: View) {
        // Views are read through requireView, so this needs the fragment's view to already exist.
        refreshLayout = requireView().findViewById(R.id.refresh_layout_lock)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).addItemDecoration(RecyclerSpace(30))
        requireView().findViewById<TextView>(R.id.no_order_tv).setOnClickListener(this)
        lockAdapter = LockPriceOrderAdapter(mContext, null)
        requireView().findViewById<RecyclerView>(R.id.rv_purchase).adapter = lockAdapter
        // Refresh goes back to page 1 and marks the result for replacement. Load-more advances the
        // page and marks it for appending.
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
        // The lockinOrderId and sellerId filters are cleared on every call, so only buyerId and
        // paging narrow the query.
        param.lockinOrderId = ""
        param.sellerId = ""
        param.pageNo = page
        param.pageSize = getPageSize()
        viewModel.getOrderList(param).observe(this) {
            // A null or empty page ends load-more with no more data. For example, if page 3 comes
            // back empty, further load-more is disabled until a refresh.
            if (it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }
            // Refresh clears the adapter before setting records. Load-more appends them.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                lockAdapter?.clearDatas()
                lockAdapter?.setData(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                lockAdapter?.addDatas(it.records)
            }
            // The empty state is decided by the adapter's total count after the update, so an
            // empty appended page still leaves the existing items visible.
            if (lockAdapter?.itemCount == 0) {
                requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                // Renders the empty-state prompt, with its trailing link text colored through an
                // HTML font tag.
                requireView().findViewById<TextView>(R.id.no_order_tv)
                    .text = Html.fromHtml("暂无订单数据 <font color='#FF6600'>去采购 ></font>")
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // Every exception message is shown as a toast, whatever the request id.
        baseException?.let {
            if (it.id == HttpRequestID.ORDER_PAY) {
                toast(it.e.message.toString())
            } else {
                toast(it.e.message.toString())
            }
        }
        // Both refresh and load-more are finished because either gesture may have started the
        // failed request. A failed load-more steps the page back so the same page is asked again.
        if (refreshLayout?.isLoading == true && page > 1) {
            page--
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_lock).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_lock).finishLoadMore()
    }

    override fun startHttp() {
        // autoRefresh fires the refresh listener, so the first load takes the same page-1 path as
        // a pull. refreshLayout must already be set by initView.
        refreshLayout!!.autoRefresh()
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // Matches the empty-state text, which initView registered with this fragment as its click
        // listener, and opens the oil mall list.
        if (v == view?.findViewById<View>(R.id.no_order_tv)) {
            ARouter.getInstance().build("/home/OilMallListActivity").navigation()
        }
    }

    /**
     * Tells the base fragment which view model class to create for viewModel.
     */
    override fun providerVMClass(): Class<MyPurchaseOrderListVM> {
        return MyPurchaseOrderListVM::class.java
    }
}
