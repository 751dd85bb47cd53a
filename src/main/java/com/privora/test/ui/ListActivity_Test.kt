/*
 * Activity counterpart of FragmentTestList, registered under RouterTest.TEST1 so it can be opened
 * by route path. It loads PurRecord pages through MyPurchaseOrderListVMTest and turns on the base
 * class's auto-refresh switch. It binds each record's purchaseCityName into one fixed row layout,
 * and, like the fragment, it repeats the first record of a non-empty page.
 */
package com.privora.test.ui

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.privora.base.http.PurRecord
import com.privora.base.ui.BaseViewModelListActivity
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.privora.test.R
import com.privora.test.RouterTest
import com.privora.test.model.MyPurchaseOrderListVMTest

@Route(path = RouterTest.TEST1)
class ListActivity_Test: BaseViewModelListActivity<MyPurchaseOrderListVMTest,PurRecord>() {

    override fun providerVMClass(): Class<MyPurchaseOrderListVMTest>? {
        return MyPurchaseOrderListVMTest::class.java
    }

    override fun getRefreshLayoutId(): Int {
        return R.layout.item_common_refresh_layout
    }

    /**
     * Returns true for the base class's auto-refresh switch. The fragment version calls
     * autoRefresh itself in startHttp instead.
     */
    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun isRecycleViewType(): Boolean {
        return true
    }

    /**
     * Uses the activity itself as context, so unlike the fragment version this never returns null.
     */
    override fun createAdapter(): MultiItemTypeAdapter<PurRecord> {
        return  MultiItemTypeAdapter(this, datas).apply {
            addItemViewDelegate(object : ItemViewDelegate<PurRecord> {
                override fun getItemViewLayoutId(): Int {
                    return R.layout.item_purchase_order_list_test
                }

                // Always true, so every record is drawn with item_purchase_order_list_test.
                override fun isForViewType(item: PurRecord, position: Int): Boolean {
                    return true
                }

                override fun onCreateViewHolder(holder: ViewHolder?) {}

                override fun convert(holder: ViewHolder?, t: PurRecord, position: Int) {
                    holder?.apply {
                        // Shows the bound record's city name. The !! throws if the row layout has
                        // no tv_status.
                        getView<TextView>(R.id.tv_status)!!.text = (t.purchaseCityName)

                    }
                }
            })
        }
    }

    override fun fetchListItems(params: Map<String, Any>) {
        viewModel.myPurchaseOrderList(
            pageNumber,
            pageSizeNumber,
            ""
        ).observe(this) { data ->
            // Test data: the first record repeated nine times
            data.records.takeIf { it.isNotEmpty() }?.let {
                val list = ArrayList<PurRecord>()
                // Nine iterations: any non-empty page becomes nine references to its first record.
                // An empty page reaches loadSuccessComplete as it is.
                for (i in 0..8) {
                    list.add(it[0])
                }
                loadSuccessComplete(list)
            } ?: loadSuccessComplete(data.records)
        }
    }
}
