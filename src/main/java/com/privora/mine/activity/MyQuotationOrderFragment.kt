/*
 * Shows the user's inquiry orders in a paged, pull-to-refresh list, and lets them re-submit an
 * order or press for a quote from each row. Loading starts in startHttp, which calls autoRefresh;
 * the refresh and load-more listeners set the shared page, param and isRefresh fields, then call
 * getData. getData observes the view model's result and either replaces or appends the adapter
 * rows. requestError stops both spinners; when the error code is "1000" and the logged-in user has
 * no mobile number, it clears the session through resetLogin and closes the host activity.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.CityData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.BaseException
import com.privora.base.http.InquiryParam
import com.privora.base.http.Record
import com.privora.base.http.exception.ResultException
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.widget.getUnitType
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.QuotationAdapter
import com.privora.mine.dialog.PressingQuoteDialog
import com.privora.mine.viewmodel.MyQuotationOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MyQuotationOrderFragment : BaseViewModelFragment<MyQuotationOrderListVM>() {
    companion object {
        fun newInstance(): MyQuotationOrderFragment {
            return MyQuotationOrderFragment()
        }
    }

    private var adapter: QuotationAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Last page that loaded successfully. param.pageNo is the page being requested, so the two
     * differ while a load-more is in flight.
     */
    private var page = 1
    private var isRefresh: Boolean = true
    /**
     * The same object is sent with every list request; this fragment only ever changes its pageNo.
     */
    private var param: InquiryParam = InquiryParam("mini_program", "", "", "", "", "", 1, 10)

    private var inquiryOrderCode: String? = null
    private var backKey: String? = null

    override fun getLayoutId(): Int {
        return R.layout.act_my_quotation_list
    }

    override fun initData() {
        // Bound to this fragment's lifecycle; any post on this key refreshes the list, whatever
        // the payload.
        LiveEventBus.get(
            "fresh_order_cancel",
            String::class.java
        ).observe(this) {
            // 刷新列表
            refreshLayout?.autoRefresh()
        }
        RedPointData.INSTANCE.readPointData("inquiry")
    }

    override fun initView(view: View) {
        refreshLayout = requireView().findViewById(R.id.refresh_layout)
        requireView().findViewById<RecyclerView>(R.id.specie_rv).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.specie_rv)
            .addItemDecoration(RecyclerSpace(30))

        adapter = QuotationAdapter(mContext, mutableListOf())
        // Here position is an action code, not a row index: 1 re-submits the tagged record as a
        // new inquiry and 2 presses for a quote. Tags that are not a Record are ignored.
        adapter?.onClickListener = (object :
            RecycleViewBaseAdapter.OnClickListener {
            override fun onClick(view: View?, position: Int) {
                when (position) {
                    1 -> {
                        view?.tag?.let {
                            if (it is Record) {
                                inquiryOrderCode = it.inquiryOrderCode
                                requestInquiry(it)
                            }
                        }
                    }
                    2 -> {
                        view?.tag?.let {
                            if (it is Record) {
                                inquiryOrderCode = it.inquiryOrderCode
                                pressingQuote(it.inquiryOrderCode)
                            }
                        }
                    }
                }
            }
        })
        adapter?.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                CountUtil.sendDataForStatistics(mContext, "inquiry_detail")
                // The "unit" flag is true only when the clicked row's unit type equals the string
                // compared here; the whole row is passed on as a parcelable.
                ARouter.getInstance().build("/mine/EnquiryDetailActivity").withBoolean(
                    "unit",
                    adapter?.datas?.get(position)?.unit.getUnitType() == "升"
                ).withParcelable("data", adapter?.datas?.get(position)).navigation()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.specie_rv).adapter = adapter
        // A refresh resets both counters, so getData replaces the rows instead of appending them.
        refreshLayout?.setOnRefreshListener {
            /*刷新*/
            page = 1
            param.pageNo = 1
            isRefresh = true
            getData()
        }
        refreshLayout?.setOnLoadMoreListener {
            /*加载更多*/
            param.pageNo = page + 1
            isRefresh = false
            getData()
        }
    }

    override fun startHttp() {
        // The first load goes through the refresh listener, so it runs with page 1 and isRefresh
        // true.
        refreshLayout?.autoRefresh()
        AppUtils.saveUserActionLog(
            0L,
            "click",
            "mine_purchase_Inquiry_order",
            "云供油APP-我的采购-询价订单",
            "我的订单",
            "我的"
        )
    }

    private fun pressingQuote(inquiryOrderCode: String?) {
        // true means the request was accepted and the confirmation dialog is shown; false means
        // the limit on requests was reached, shown as a toast.
        viewModel.pressingQuote(inquiryOrderCode).observe(this) {
            if (it) {
                showDialog()
            } else {
                toast("超过催促上限，我们会尽快处理，请耐心等待。")
            }
        }
    }

    private fun showDialog() {
        val popDialog = XPopup.Builder(mContext)
            .moveUpToKeyboard(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                PressingQuoteDialog(
                    mContext
                )
            )
        popDialog.show()
    }

    /**
     * Builds a new inquiry from an existing row. A city code that is not numeric becomes null, and
     * the delivery address is copied only when deliveryMethod is 2.
     */
    private fun createInquiry(record: Record): AddInquiryOrderParam {
        var addInquiryOrderParam = AddInquiryOrderParam()
        addInquiryOrderParam.purchaseCity = record.purchaseCity?.toIntOrNull()
        addInquiryOrderParam.purchaseCityName = record.purchaseCityName
        if (record.deliveryMethod == 2)
            addInquiryOrderParam.inquiryOrderDelivery = record.inquiryOrderDelivery
        addInquiryOrderParam.oilType = record.oilType
        addInquiryOrderParam.deliveryMethod = record.deliveryMethod
        addInquiryOrderParam.oilModel = record.oilModel
        addInquiryOrderParam.purchaseQuantity = record.purchaseQuantity?.toInt()
        addInquiryOrderParam.unit = record.unit
        return addInquiryOrderParam
    }

    private fun requestInquiry(record: Record) {
        initLoadingDialog()
        // Whatever value the call emits, the loading dialog is closed and the list is reloaded
        // from page 1.
        viewModel.postInquiry(createInquiry(record)).observe(this) {
            hideLoading()
            refreshLayout?.autoRefresh()
        }
    }

    private fun getData() {
        viewModel.getInquiry(param).observe(this) {
            // A null or empty result shows the no-more-data footer, which stops further load-more
            // calls.
            if (it != null && it.size != 0) {
                refreshLayout?.finishLoadMore()
            } else {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            }
            // A refresh replaces all rows. A load-more appends rows and advances page. For
            // example, with page 1, load-more requests page 2, and on success page becomes 2, so
            // the next load-more requests page 3.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                adapter?.clearDatas()
                adapter?.setData(it.records)
            } else {
                refreshLayout?.finishLoadMore()
                adapter?.addDatas(it.records)
                page++
            }
            // Switches between the list container and the empty view, based on the row count after
            // this update.
            if (adapter?.itemCount == 0) {
                requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.GONE
                requireView().findViewById<View>(R.id.no_data_view).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.no_data_view).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.fl).visibility = View.VISIBLE
            }
            // page is still 1 after a refresh or before any load-more has succeeded, so the list
            // jumps back to the top only in those cases.
            if (page == 1) requireView().findViewById<RecyclerView>(R.id.specie_rv)?.scrollToPosition(
                0
            )
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        hideLoading()
        // Code "1000" leads to a session reset only when the user is logged in and has a blank
        // mobile number; other result errors and non-result exceptions are shown as a toast.
        if (baseException != null) {
            val exception = baseException.e
            if (exception is ResultException) {
                if (exception.errCode == "1000") {
                    val userInfo = UserUtil.get()
                    if (LoginUtils.isLogin()) {
                        if (userInfo.userAccount?.mobile.isNullOrBlank()) {
                            resetLogin()
                            mContext.finish()
                        }
                    }
                } else {
                    toast(exception.message.toString())
                }
            } else {
                toast(exception.message.toString())
            }
        }
        // Both calls run on every error, so whichever spinner was active stops.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    private fun resetLogin() {
        // Returns early when no activities are tracked.
        val arrays = ActivityLifeCycleManager.instance.activityList.takeIf { it.isNotEmpty() }
        if (arrays == null) return
        // Skips the reset when the first tracked activity is one of these login screens, so no
        // second login flow is started on top of one already showing.
        if (arrays[0].javaClass.simpleName != "LoginActivity"
            && arrays[0].javaClass.simpleName != "LoginByPwdActivity"
            && arrays[0].javaClass.simpleName != "LoginAuthActivity"
        ) {
            // Broadcasts the logout, clears the token, corp number, role and cached user, notifies
            // the user and main observers, then starts the login flow without finishing it and
            // closes the host activity.
            LiveEventBus.get<String>(
                "login_out_key"
            ).post("")
            AppLocalData.instance.token = ""
            AppLocalData.instance.clearCorpNo()
            AppLocalData.instance.role = ""
            UserUtil.clear()
            LiveEventBus.get<String>(
                "refresh_user"
            ).post(
                ""
            )
            LiveEventBus.get<String>(
                "main"
            ).post(
                ""
            )
            AuthLoginSdk.instance.login(isFinish = false)
            mContext.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops city-data requests registered under this page id, so they do not outlive the
        // fragment.
        CityData.instance.removeRequestByPageId("inquiry_list")
    }

    override fun providerVMClass(): Class<MyQuotationOrderListVM>? {
        return MyQuotationOrderListVM::class.java
    }
}
