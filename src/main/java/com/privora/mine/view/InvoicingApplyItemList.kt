/*
 * Lists invoice orders for an application step in a vertical list that leaves scrolling to its
 * parent, backed by an adapter created in onFinishInflate. Before setData hands items to the
 * adapter, it appends an "add" marker to each item's upload list, so every row's list ends with
 * that entry. setAdapter attaches the adapter and installs its view click listener in one step,
 * and getAdapter exposes the adapter for direct calls. Every method is a no-op while the adapter
 * is still null.
 */
package com.privora.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.InvoiceOrderRsp
import com.privora.mine.R
import com.privora.mine.adapter.InvoicingApplyAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InvoicingApplyItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var invoiceAdapter: InvoicingApplyAdapter? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_invoice_item_list, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initAdapter()
    }

    override fun onClick(v: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    fun setOnItemClickListener(onItemClickListener: MultiItemTypeAdapter.OnItemClickListener?) {
        invoiceAdapter?.setOnItemClickListener(onItemClickListener)
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.content_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Keeps the list out of nested scrolling, so an enclosing scrolling parent handles the
        // gesture.
        findViewById<RecyclerView>(R.id.content_list).isNestedScrollingEnabled = false
        invoiceAdapter = InvoicingApplyAdapter(context, ArrayList())
    }

    fun setDefaultSelect(position: Int) {
        invoiceAdapter?.setSelectType(position)
    }

    fun getAdapter(): InvoicingApplyAdapter? {
        // Null before onFinishInflate, so callers must handle a missing adapter.
        return invoiceAdapter
    }

    fun setAdapter(onViewClickListener: MultiItemTypeAdapter.OnViewClickListener?) {
        findViewById<RecyclerView>(R.id.content_list)?.adapter = invoiceAdapter
        invoiceAdapter?.setViewClickListener(onViewClickListener)
    }

    fun setData(list: List<InvoiceOrderRsp>) {
        // Append the "add" entry to each item's upload list, creating the list if missing
        if (list.isNotEmpty()) {
            for (i in list) {
                // add yields null only when the list itself is null; for example, ["x"] becomes
                // ["x", "add"], while a null list becomes ["add"] in the branch below.
                val added = i.upload_invoics?.add("add")
                if (added == null) {
                    i.upload_invoics = arrayListOf()
                    i.upload_invoics!!.add("add")
                }
            }
        }
        // Items are changed in place, so passing the same objects again appends another marker to
        // each.
        invoiceAdapter?.setDatas(list)
    }

    fun getItemByPosition(position: Int): InvoiceOrderRsp? {
        return invoiceAdapter?.getItemAtPosition(position)
    }

}
