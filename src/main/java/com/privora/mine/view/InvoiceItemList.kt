/*
 * Shows record items in a vertical RecyclerView that it inflates itself from the shared item
 * layout. The adapter is created in onFinishInflate, which runs after inflation from XML, and it
 * stays detached until setAdapter puts it on the list. Data passed to setData before that call is
 * kept and appears once the adapter is attached. Click listeners and data set while the adapter is
 * null are dropped.
 */
package com.privora.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.RecordItem
import com.privora.mine.R
import com.privora.mine.adapter.InvoiceAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class InvoiceItemList @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var invoiceAdapter: InvoiceAdapter? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_invoice_item_list, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after the constructor's inflate, so the content_list child already exists for
        // initAdapter to look up.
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
        invoiceAdapter = InvoiceAdapter(context, ArrayList())
    }

    fun setAdapter() {
        findViewById<RecyclerView>(R.id.content_list)?.adapter = invoiceAdapter
    }

    fun setData(list: List<RecordItem>) {
        invoiceAdapter?.setDatas(list)
    }

    fun getItemByPosition(position: Int): RecordItem? {
        // Returns null when the adapter has not been built yet.
        return invoiceAdapter?.getItemAtPosition(position)
    }

}
