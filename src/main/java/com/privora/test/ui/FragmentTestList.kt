/*
 * Shows a paged list of PurRecord items inside a fragment, loading them through
 * MyPurchaseOrderListVMTest and drawing each one with a single fixed row layout. startHttp starts
 * a refresh on the base class's refresh layout. fetchListItems asks the view model for the current
 * page and passes the records to loadSuccessComplete, and createAdapter binds rows from the shared
 * datas list. Tapping the error view opens ListActivity_Test, and tapping a row shows a toast.
 */
package com.privora.test.ui

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.PurRecord
import com.privora.base.ui.BaseViewModelListFragment
import com.privora.base.utils.toast
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.privora.test.R
import com.privora.test.model.MyPurchaseOrderListVMTest

class FragmentTestList: BaseViewModelListFragment<MyPurchaseOrderListVMTest,PurRecord>() {

    companion object {
        private const val ORDER_TYPE = "type"
        fun newInstance(type: String?): FragmentTestList {
            return FragmentTestList()
        }

    }

    override fun initData() {

    }

    override fun startHttp() {
        // The !! throws if the base class has not yet created the refresh layout, so this must run
        // only after the view exists.
        mRefreshLayout!!.autoRefresh()
    }

    override fun fetchListItems(params: Map<String, Any>) {
        // Requests page pageNumber of size pageSizeNumber with an empty string as the third
        // argument, and observes the result with this fragment as lifecycle owner.
        viewModel.myPurchaseOrderList(
            pageNumber,
            pageSizeNumber,
            ""
        ).observe(this) { data ->
            // Test data: the first record repeated nine times
            data.records.takeIf { it.isNotEmpty() }?.let {
                val list = ArrayList<PurRecord>()
                // 0..8 is inclusive, so the loop runs nine times. A page of three records becomes
                // nine rows, all showing records[0]. An empty page skips this branch and goes to
                // loadSuccessComplete unchanged.
                for (i in 0..8) {
                    list.add(it[0])
                }
                loadSuccessComplete(list)
            } ?: loadSuccessComplete(data.records)
        }
    }

    override fun onErrorViewClicked() {
        super.onErrorViewClicked()
        startActivity(Intent(context,ListActivity_Test::class.java))
    }
    override fun onItemViewClick(vh: RecyclerView.ViewHolder?, position: Int, entity: PurRecord) {
        super.onItemViewClick(vh, position, entity)
        toast("${entity.purchaseCityName}测试")
    }

    override fun createAdapter(): MultiItemTypeAdapter<PurRecord>? {
        // Returns null when the fragment has no context, for example before it is attached.
        return context?.let {
            MultiItemTypeAdapter(it, datas).apply {
                addItemViewDelegate(object : ItemViewDelegate<PurRecord> {
                    override fun getItemViewLayoutId(): Int {
                        return R.layout.item_purchase_order_list_test
                    }

                    // Matches every item, so all rows use this one layout.
                    override fun isForViewType(item: PurRecord, position: Int): Boolean {
                        return true
                    }

                    override fun onCreateViewHolder(holder: ViewHolder?) {}

                    override fun convert(holder: ViewHolder?, t: PurRecord, position: Int) {
                        holder?.apply {
                            // Every row shows the same fixed text whatever the record holds. The
                            // !! throws if the row layout has no tv_status.
                            getView<TextView>(R.id.tv_status)!!.text = "海南省"
                        }
                    }
                })
            }
        }
    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVMTest>? {
        return MyPurchaseOrderListVMTest::class.java
    }



    override fun getRefreshLayoutId(): Int {
        return R.layout.item_common_refresh_layout
    }

    override fun isRecycleViewType(): Boolean {
        return true
    }
}
