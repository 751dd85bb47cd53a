/*
 * Shows a paged purchase-order list for one list type passed in the arguments, with a status
 * filter and an order-number search. Every reload goes through the refresh layout: its listeners
 * set page and isRefresh, and getData then queries the view model and either replaces or appends
 * adapter rows before switching between the list and the empty view. Row buttons lead to online
 * payment, offline transfer or a product availability check, and a row tap opens the order detail
 * screen. LiveEventBus events posted elsewhere update the last clicked row, reload the list or
 * close the offline-payment dialog.
 */
package com.privora.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.OfflinePaySuccessDialog
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayCostReq
import com.privora.base.http.PurRecord
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.hideSoftInput
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.activity.PurchaseOrderDetailAct
import com.privora.mine.adapter.MyPurchaseOrderListAdapter
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_purchase_order_list.*

class PurchaseOrderListFragment : BaseViewModelFragment<MyPurchaseOrderListVM>() {
    // Created in initView with no data and filled only by getData, so every use goes through a
    // safe call.
    private var adapter: MyPurchaseOrderListAdapter? = null
    private var page = 1
    // Order id of the latest offline-transfer request, handed to the dialog built when the
    // response arrives.
    private var orderID = ""
    private var offlineDialog: OfflinePaySuccessDialog? = null
    // Labels offered by the status picker; setOrderMode turns the chosen label into the status
    // code sent with the list request.
    private val orderStatusList = arrayListOf("全部", "待付款", "待商家确认", "已购买", "已完成", "已取消", "已拒绝")
    // An empty string means no status filter, and null is what setOrderMode yields for a label it
    // does not map.
    private var orderStatus: String? = null
    // Trimmed search text, kept current by the text watcher on every edit; it stays null until the
    // first edit.
    private var orderNo: String? = null
    // Sent with every list request and also used for the action logs and the detail-screen extras.
    private var type: String? = null
    // Set by the refresh and load-more listeners just before getData, which reads it to pick the
    // page number and to replace or append rows.
    private var isRefresh = true
    private var refreshLayout: SmartRefreshLayout? = null
    // Together with position this is the row last reported by the adapter's onClickListener, which
    // the up_load_success observer updates.
    private var currentPurRecord: PurRecord? = null
    private var position = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_purchase_order_list
    }

    // Reads the list type, logs the visit and registers three bus observers bound to this
    // fragment's lifecycle.
    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            type = bundle.getString(ORDER_TYPE)
        }
        // Only an explicit empty-string type shows the container; when no type argument was given,
        // the layout's own visibility stays.
        if (type == "") {
            rl_container?.visibility = View.VISIBLE
            view?.visibility = View.VISIBLE
        }

        // The event key falls back to all_order when type is null or empty, and otherwise embeds
        // type, so part_pay gives mine_purchase_part_pay.
        AppUtils.saveUserActionLog(
            0L, "click", "mine_purchase_${
                if (TextUtils.isEmpty(type)) "all_order" else type
            }", "云供油APP-我的采购-" + if (TextUtils.isEmpty(type)) "全部订单" else "部分付款", "我的订单", "我的"
        )

        // Instead of reloading, marks the remembered record as confirmed and redraws only its row
        // at the stored position.
        LiveEventBus.get("up_load_success", String::class.java).observe(this@PurchaseOrderListFragment) {
            currentPurRecord?.let {
                it.confirmResult = 1
                adapter?.notifyItemChanged(position)
            }
        }

        LiveEventBus.get("up_load_transfer_success", String::class.java)
            .observe(this@PurchaseOrderListFragment) {
                // autoRefresh fires the refresh listener, so the list reloads from page 1.
                refreshLayout?.autoRefresh()
            }

        LiveEventBus.get("close_dialog", String::class.java).observe(this@PurchaseOrderListFragment) {
            offlineDialog?.dismiss()
        }

    }

    // Sends an offline payment (payMode 3, no partial payment, no balance, no voucher) and shows
    // the response in a dialog. The dialog is stored so that the close_dialog event can dismiss
    // it.
    private fun toTransferFunds(purRecord: PurRecord) {
        // Kotlin's toString on a null orderId gives the text null, which is what the dialog would
        // then receive.
        orderID = purRecord.orderId.toString()
        val req = OrderPayReq()
        req.isPartPay = false
        req.orderId = purRecord.orderId
        req.calcSnapshotId = purRecord.calcSnapshotId
        req.isBalancePay = false
        req.voucher = null
        req.payMode = "3" //线下支付
        viewModel.orderPay(req).observe(this@PurchaseOrderListFragment) {
            offlineDialog = OfflinePaySuccessDialog(
                mContext,
                -1,
                it,
                orderID,
                "order",
                "order"
            )
            offlineDialog?.show()
        }
    }

    // startHttp dereferences refreshLayout with !!, so it must run after this method has assigned
    // it here.
    override fun initView(view: View) {


        tv_select_status?.setOnClickListener(this)
        et_order_search?.setOnClickListener(this)
        no_order_tv?.setOnClickListener(this)
        refreshLayout = refresh_layout

        rv_purchase.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_purchase.addItemDecoration(RecyclerSpace(30))
        adapter = MyPurchaseOrderListAdapter(mContext, null)
        // Only records the touched row; the up_load_success observer uses it later.
        adapter?.onClickListener = object : RecycleViewBaseAdapter.OnClickListener {
            override fun onClick(v: View?, pos: Int) {
                currentPurRecord = adapter?.datas?.get(pos)
                position = pos
            }
        }

        // The action code picks the flow: 3 checks product availability, 2 starts an offline
        // transfer, 1 starts online payment, and any other code is ignored.
        adapter?.onClickMultiListener = object : RecycleViewBaseAdapter.OnClickMultiListener {
            override fun onClick(v: View?, pos: Int, type: Int) {
                adapter?.datas?.get(pos)?.let { purRecord ->
                    when (type) {
                        3 -> {
                            currentPurRecord = purRecord
                            // A record without resourceCode triggers nothing.
                            currentPurRecord?.resourceCode?.let {
                                getOilResourceInfo(it)
                            }
                        }
                        2 -> { //线下转账
                            toTransferFunds(purRecord)
                        }
                        1 -> {
                            reqOrderPay(purRecord)
                        }
                        else -> {}
                    }
                }
            }
        }

        // 列表item点击
        adapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(v: View, pos: Int) {
                val intent = Intent(activity, PurchaseOrderDetailAct::class.java)
                // code_id is always the order id; groupOrder_tag is added only when groupOrderId
                // is non-blank.
                when {
                    // 带有groupOrderId的订单额外携带组合订单标记
                    adapter?.datas?.get(pos)?.groupOrderId?.isNotBlank() == true -> {
                        adapter?.datas?.get(pos)?.let {
                            intent.putExtra("code_id", it.orderId)
                            intent.putExtra("groupOrder_tag", "pt_type")
                        }
                    }
                    else -> {
                        adapter?.datas?.get(pos)?.let {
                            intent.putExtra("code_id", it.orderId)
                        }
                    }
                }

                // Only the part_pay list sends isPart, and it is set to false.
                if ("part_pay" == type) {
                    intent.putExtra("isPart", false)
                }
                startActivity(intent)
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "mine_purchase_detail_order",
                    "云供油APP-我的采购-订单详情",
                    "我的订单",
                    "我的"
                )
            }
        })

        et_order_search.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search key is handled. Empty text shows a hint and consumes the event.
                // Text of 2 to 20 characters logs, reloads and hides the keyboard. Text of any
                // other length, such as 1 or 21 characters, shows the hint instead.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    when {
                        (TextUtils.isEmpty(orderNo)) -> {
                            toast("请输入采购单号关键词进行搜索")
                            return true
                        }
                        (orderNo != null && orderNo!!.length in 2..20) -> {

                            AppUtils.saveUserActionLog(
                                0L,
                                "click",
                                "mine_purchase_search_order",
                                "云供油APP-我的采购-订单搜索",
                                "我的订单",
                                "我的"
                            )

                            refreshLayout?.autoRefresh()
                            et_order_search.clearFocus()
                            hideSoftInput(
                                et_order_search,
                                activity ?: return false
                            )
                            return false
                        }
                        else -> {
                            toast("请输入采购单号关键词进行搜索")
                            true
                        }
                    }
                } else {
                    false
                }
            }
        })

        et_order_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Clearing the field at once reloads the unfiltered list, while non-empty text waits
            // for the search key before any request.
            override fun afterTextChanged(p0: Editable?) {
                orderNo = et_order_search.text.toString().trim()
                if (TextUtils.isEmpty(orderNo)) {
                    refreshLayout?.autoRefresh()
                    activity?.let {
                        hideSoftInput(et_order_search, it)
                    }
                }
            }

        })

        rv_purchase.adapter = adapter

        // A refresh restarts at page 1. Load-more leaves page unchanged and lets getData ask for
        // page + 1.
        refreshLayout!!.setOnRefreshListener {
            page = 1
            isRefresh = true
            getData()
        }
        refreshLayout!!.setOnLoadMoreListener {
            isRefresh = false
            getData()
        }
    }

    // The loading dialog opens first and is hidden either when orderId is missing or when the
    // pay-cost response arrives.
    private fun reqOrderPay(currentPurRecord: PurRecord) {
        initLoadingDialog()
        val orderId = currentPurRecord.orderId ?: run {
            hideLoading()
            return
        }
        // This local type shadows the field, so the orderType extra is always order whatever the
        // list type is.
        val type = "order"
        val payCostReq = PayCostReq(
            orderId,
            false,
            null,
            null,
            false,
            null,
            false,
            type,
            currentPurRecord.lockinPrice == 1
        )
        // Routing depends on the company type: 1 opens the pay-routing screen, 2 opens the
        // full-pay screen with isBalance set, and a null or other type navigates nowhere.
        viewModel.getPayCost(payCostReq).observe(this) {
            hideLoading()
            when (AppLocalData.instance.corpInfo?.corpType) {
                1 -> {
                    ARouter.getInstance().build("/order/PurchasePayRoutingActivity")
                        .withParcelable("payCostRsp", it)
                        .withBoolean("isPartPay", false)
                        .withInt("supportTodayArrive", it.supportTodayArrive!!)
                        .withString("unpayCost", currentPurRecord.diffAmount?.toString())
                        .withInt("type", 1)
                        .withString("orderType", type)
                        .navigation()
                }
                2 -> {
                    ARouter.getInstance().build("/order/AllPayActivity")
                        .withParcelable("payCostRsp", it)
                        .withBoolean("isPartPay", false)
                        .withInt("supportTodayArrive", it.supportTodayArrive!!)
                        .withBoolean("isBalance", true)
                        .withString("unpayCost", currentPurRecord.diffAmount?.toString())
                        .withInt("type", 1)
                        .withString("orderType", type)
                        .navigation()

                }
            }
        }
    }

    //查询油品信息
    private fun getOilResourceInfo(oilCode: String) {
        // corpNo is passed as a non-null string obtained from StringUtil.
        initLoadingDialog()
        val corpNo = StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        viewModel.getOilResourceInfo(oilCode, corpNo)
            .observe(this@PurchaseOrderListFragment) { it: OilShopRecord? ->
                hideLoading()
                it?.let {
                    // With status 1 the product can be ordered, so the order screen opens with its
                    // code; any other status opens the seller's store. A null response only hides
                    // the loading dialog.
                    if (it.status != 1) { //status = 1 可以采购下单
                        ARouter.getInstance().build("/user/StoreActivity")
                            .withString("sellerID", it.sellerId)
                            .withString("sellerName", it.sellerName)
                            .navigation()
                    } else {
                        ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                            .withString("oilCode", it.code).navigation()
                    }
                }

            }
    }

    private fun getData() {
        // Worked pages: after a refresh page is 1 and 1 is requested. The first load-more requests
        // 2 and then raises page to 2, and the next load-more requests 3.
        viewModel.myPurchaseOrderList(orderNo, orderStatus, if (isRefresh) page else page + 1, pageSize, type!!)
            .observe(this@PurchaseOrderListFragment) {
                // Null or empty records mark the end of the data, even when the request was a
                // refresh.
                if (!it.records.isNullOrEmpty()) {
                    refreshLayout?.finishLoadMore()
                } else {
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
                // A refresh replaces the rows, and load-more appends them. `page` was reset to 1 by
                // the refresh listener, and advances here only when a load-more page arrives.
                if (isRefresh) {
                    refreshLayout?.finishRefresh()
                    adapter?.clearDatas()
                    adapter?.setData(it.records)
                } else {
                    refreshLayout?.finishLoadMore()
                    adapter?.addDatas(it.records)
                    page++
                }

                // The check reads the adapter after the update, so an empty load-more page on a
                // non-empty list keeps the list visible.
                val isEmpty = adapter?.itemCount == 0
                if (isEmpty) {
                    fl.visibility = View.GONE
                    ll_data_no.visibility = View.VISIBLE

                    // With neither a search term nor a status filter, the empty text invites the
                    // user to buy, and no_order_tv's click opens the mall. Otherwise a plain
                    // no-records text is shown.
                    if (orderNo.isNullOrBlank() && Utils().isEmpty(orderStatus)) {
                        no_order_tv.text =
                            Html.fromHtml("暂无订单数据 <font color='#FF6600'>去采购 ></font>")
                    } else {
                        no_order_tv.text = "暂无任何订单记录"
                    }

                } else {
                    ll_data_no.visibility = View.GONE
                    fl.visibility = View.VISIBLE
                }
            }
    }

    // Every failed request except ORDER_PAY shows its message as a toast. Both spinners are
    // stopped so that neither a refresh nor a load-more stays pending.
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            if (baseException.id != HttpRequestID.ORDER_PAY)
                toast(baseException.e.message.toString())
        }
        refresh_layout!!.finishRefresh()
        refresh_layout!!.finishLoadMore()
    }

    override fun startHttp() {
        // The first load takes the same path as a pull-down refresh: page 1 with rows replaced.
        refreshLayout!!.autoRefresh()
    }

    override fun notFastClick(view: View?) {
        super.notFastClick(view)
        // Handles the three views given click listeners in initView; a click on the search field
        // itself does nothing here.
        when (view) {
            tv_select_status -> {
                selectPicker(orderStatusList)
            }
            et_order_search -> {
            }
            no_order_tv -> {
                // 采购
                ARouter.getInstance().build("/home/OilMallListActivity").navigation()
            }
        }
    }

    // Does nothing while the fragment has no activity. A pick updates the label and the status
    // filter, then reloads from page 1.
    private fun selectPicker(dataList: ArrayList<String>) {
        activity?.let {
            hideSoftInput(et_order_search, it)
            SelectItemUtil().showPickerItem(it, dataList,
                object : SelectItemUtil.OnSelectNumClickListener {
                    override fun onSelectNumClick(pick: String) {
                        tv_select_status.text = pick
                        setOrderMode(pick)
                        refreshLayout?.autoRefresh()
                    }
                })
        }


    }

    // Example: the label 已完成 becomes finished and is logged as mine_purchase_finished. The 全部
    // label gives an empty string, which is logged as all.
    private fun setOrderMode(orderMode: String) {
        orderStatus = when (orderMode) {
            "全部" -> {
                ""
            }
            "待付款" -> {
                "wait_for_effective"
            }
            "已取消" -> {
                "canceled"
            }
            "付款中" -> {
                "processing"
            }
            "已完成" -> {
                "finished"
            }
            "待商家确认" -> {
                "wait_for_comfirm"
            }
            "已拒绝" -> {
                "rejected"
            }
            "已购买" -> {
                "buyed"
            }
            else -> {
                null
            }
        }
        AppUtils.saveUserActionLog(
            0L, "click", "mine_purchase_${
                if (TextUtils.isEmpty(orderStatus)) "all" else orderStatus
            }", "云供油APP-我的采购-$orderMode", "我的订单", "我的"
        )
    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVM> = MyPurchaseOrderListVM::class.java

    companion object {
        // arguments 中列表类型的键
        private const val ORDER_TYPE = "type"
        /**
         * Stores type under ORDER_TYPE, which initData reads back.
         */
        fun newInstance(type: String?): PurchaseOrderListFragment {
            val bundle = Bundle()
            bundle.putString(ORDER_TYPE, type)
            val fragment = PurchaseOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
