/*
 * Shows a paged list of card-bag records of the type passed to getData, with pull-to-load-more and
 * an empty-state view. getData stores the type, resets paging and requests page 1 to replace the
 * list; load-more requests the next page and appends. Two event-bus channels feed it: "position"
 * forwards a card position to the adapter, and "order_Id" fetches a contract URL and opens it in
 * an external viewer. Each getData call also writes a user-action log entry named after the tag.
 */
package com.privora.mine.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseTagViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.ContractOrderAdapter
import com.privora.mine.viewmodel.ContractOrderVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ContractOrderFragment :
    BaseTagViewModelFragment<ContractOrderVM>() {
    private var adapter: ContractOrderAdapter? = null
    private var page: Int = 1
    /**
     * Stays null until getData runs, so load-more does nothing before the first getData call.
     */
    private var type: Int? = null
    private var isRefresh = true
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Holds the last position received on the "position" channel.
     */
    private var mPosition = 0
    private var title: String? = null
    private var idStr: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    override fun initData() {
        arguments
        // Observers are tied to the fragment's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveEventBus.get("position", Int::class.java).observe(this) {
                mPosition = it
                adapter?.setCardPosition(it)
        }
        LiveEventBus.get("order_Id", String::class.java).observe(this) {
            downloadContractUrl(it)
        }
    }

    override fun initView(view: View) {
        refreshLayout = this.view?.findViewById(R.id.refresh_layout)

        this.view?.findViewById<RecyclerView>(R.id.rv_purchase)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        this.view?.findViewById<RecyclerView>(R.id.rv_purchase)!!.addItemDecoration(RecyclerSpace(30))
        adapter = ContractOrderAdapter(mContext, null)
        this.view?.findViewById<RecyclerView>(R.id.rv_purchase)!!.adapter = adapter;

        refreshLayout!!.setOnLoadMoreListener {
            isRefresh = false
            type?.let {
                getDataList(it)
            }
        }

    }

    /**
     * page counts pages already appended. After getData it is 1 and page 1 is requested. The first
     * load-more requests page 2 and, on reply, sets page to 2. The next load-more requests page 3.
     */
    private fun getDataList(type: Int) {
        viewModel.getListCardBag(
            AppLocalData.getInstance().corpNo, if (isRefresh) page else page + 1, pageSize, type
        ).observe(this) {
            // A null or empty page marks the list as having no more data, which stops further
            // load-more triggers.
            if (it.records.isNullOrEmpty()) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore()
            }
            // isRefresh stays false after any load-more until getData sets it back to true.
            if (isRefresh) {
                refreshLayout?.finishRefresh()
                adapter?.clearDatas()
                it.records?.let { records -> adapter?.setData(records) }
            } else {
                refreshLayout?.finishLoadMore()
                it.records?.let { records -> adapter?.addDatas(records) }
                page++
            }
            // When the adapter ends up empty, the list container "fl" is swapped for no_data_view,
            // and the reverse happens otherwise.
            val showEmpty = adapter?.itemCount == 0
            if (showEmpty) {
                view?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.GONE
                view?.findViewById<View>(R.id.no_data_view)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.no_data_view)!!.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.fl)!!.visibility = View.VISIBLE
            }
        }
    }

    private fun downloadContractUrl(id: String?) {
        id?.let {
            viewModel.downloadContractUrl(
                id, "2"
            ).observe(this@ContractOrderFragment) {
                // A null URL is ignored. Otherwise the URL is parsed and handed to whichever app
                // handles ACTION_VIEW for it.
                it?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
        }

    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // Shows the exception's message, then stops both the refresh and the load-more spinners so
        // the layout does not stay in a loading state.
        baseException?.let { toast(it.e.message.toString())}
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    override fun getData(tag: Int) {
        this.type = tag
        page = 1
        isRefresh = true
        getDataList(tag)
        // Tags 1 to 5 pick a title and log key. Any other tag keeps the previous values, which
        // start as null, so the log key would read "mine_card_bag_null".
        if (tag==1){
            title="合同"
            idStr="contract"
        } else if(tag==2){
            title="发票"
            idStr="invoice"
        }else if(tag==3){
            title="转账凭证"
            idStr="transfer_voucher"
        }else if(tag==4){
            title="出库单"
            idStr="outbound_order"
        }else if(tag==5){
            title="委托单"
            idStr="commission_sheet"
        }
        // Logged on every getData call, including repeated refreshes of the same tag.
        AppUtils.saveUserActionLog(
            0,
            "click",
            "mine_card_bag_$idStr",
            "云供油APP-我的-我的卡包-$title",
            "我的卡包",
            "我的"
        )


    }

    override fun startHttp() {
        // Requires initView to have set refreshLayout first, otherwise the non-null assertion
        // throws.
        refreshLayout!!.autoRefresh()
    }

    companion object {
        private const val ORDER_TYPE = 1

        /**
         * Arguments are an empty bundle; the list type comes only through getData.
         */
        fun newInstance( ): ContractOrderFragment {
            val args = Bundle()
            val fragment = ContractOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun providerVMClass(): Class<ContractOrderVM> {
        return ContractOrderVM::class.java
    }

    override fun notFastClick(v: View?) {

    }


}
