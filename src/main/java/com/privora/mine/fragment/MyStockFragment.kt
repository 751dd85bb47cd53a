/*
 * Shows the current user's stock list in one request and moves the user over to purchasing.
 * `startHttp` calls `listStock`, which builds a new adapter from each response and switches
 * between the list and the no-data view. The purchase button closes the host activity, opens the
 * main activity, posts an empty "main" bus event and sends an analytics event.
 */
package com.privora.mine.fragment

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.adapter.BusinessStockAdapter
import com.privora.mine.viewmodel.MineStockModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * @ClassName MyStockFragment
 */
//此类为【我的采购 -- 库存】
class MyStockFragment: BaseViewModelFragment<MineStockModel>() {
    /**
     * Both `lateinit` views are assigned in `initView`, which must have run before a response
     * reaches `listStock`'s observer.
     */
    lateinit var stockRV: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    private var businessStockAdapter: BusinessStockAdapter? = null

    companion object {
        fun newInstance() = MyStockFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_stock_layout
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.my_purchase).setOnClickListener(this)
        stockRV = requireView().findViewById(R.id.stock_RV)
        stockRV.layoutManager = LinearLayoutManager(activity)
        refreshLayout = requireView().findViewById(R.id.stock_srl)
    }

    override fun startHttp() {
        listStock()
    }

    private fun listStock(){
        val userNo = UserUtil.get().userNo
        // Without a user number no request is made and the refresh state is left as it is.
        if (userNo != null) {
            viewModel
                .listStock(userNo)
                .observe(this) {
                    // Either way the footer ends in no-more-data, since this request takes no page
                    // parameter and returns the whole list at once.
                    if (null == it || it.isEmpty()) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    refreshLayout.finishRefresh()

                    // A new adapter replaces the old one on every response. If the fragment has no
                    // activity, the adapter is null and the list view is shown.
                    businessStockAdapter = activity?.let { hostActivity -> BusinessStockAdapter(hostActivity, it) }
                    stockRV.adapter = businessStockAdapter

                    // When the adapter is null, `showEmpty` is false, so the no-data view only
                    // appears for a real empty result.
                    val showEmpty = businessStockAdapter != null && businessStockAdapter!!.itemCount == 0
                    if (showEmpty) {
                        requireView().findViewById<NestedScrollView>(R.id.list_NV).visibility = View.GONE
                        requireView().findViewById<View>(R.id.no_data_view).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.no_data_view).visibility = View.GONE
                        requireView().findViewById<NestedScrollView>(R.id.list_NV).visibility = View.VISIBLE
                    }
                }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            view?.findViewById<View>(R.id.my_purchase) -> {
                // The host activity is finished before navigation, so going back does not return
                // to this stock screen.
                activity?.finish()
                ARouter.getInstance().build("/main/mainActivity").navigation()
                LiveEventBus.get<Any>("main").post("")
                // A failure to build the analytics properties is only logged. The navigation above
                // has already happened.
                try {
                    val properties = JSONObject()
                    properties.put("element_id", "mine_me_stock_procure")
                    //执行事件追踪
                    SensorsDataAPI.sharedInstance().track("filter", properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Shows the error message and nothing more. It leaves the list and refresh indicators
     * unchanged.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }

    override fun providerVMClass(): Class<MineStockModel> = MineStockModel::class.java

}
