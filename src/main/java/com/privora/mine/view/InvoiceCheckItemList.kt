/*
 * Wraps a vertical RecyclerView, inflated from a shared item layout, to show invoice order rows.
 * The layout is inflated in the constructor, but the adapter is built only in onFinishInflate,
 * which the framework calls after the view is inflated from XML. Until then every public method
 * quietly does nothing because the adapter is null. Callers fill rows with setData and call
 * setAdapter to attach the adapter to the list.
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
import com.privora.mine.adapter.InvoiceCheckAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InvoiceCheckItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Null until onFinishInflate runs, so every use goes through a safe call.
     */
    private var invoiceAdapter: InvoiceCheckAdapter? = null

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
        findViewById<RecyclerView>(R.id.content_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Starting with an empty list lets setData fill it whether it runs before or after
        // setAdapter.
        invoiceAdapter = InvoiceCheckAdapter(context, ArrayList())
    }

    fun setAdapter() {
        findViewById<RecyclerView>(R.id.content_list)?.adapter = invoiceAdapter
    }

    fun setData(list: List<InvoiceOrderRsp>) {
        invoiceAdapter?.setDatas(list)
    }

    fun getItemByPosition(position: Int): InvoiceOrderRsp? {
        // Returns null when the adapter has not been built yet.
        return invoiceAdapter?.getItemAtPosition(position)
    }

}
