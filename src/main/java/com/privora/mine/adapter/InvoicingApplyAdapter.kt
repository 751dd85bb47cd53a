/*
 * Renders a list of invoice orders in which at most one row is expanded: the row whose position
 * equals mSelectType gets a ticked checkbox and a visible upload grid. One delegate, registered in
 * init, binds every item. setSelectType and setMaxSelect only store a value and redraw every row,
 * so a change takes effect on the next bind. The expanded row gets a fresh UploadInvoiceAdapter in
 * a three-column grid, and the last one built is kept in mAdapter.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class InvoicingApplyAdapter(
    context: Context,
    dataList: List<InvoiceOrderRsp>?
) : MultiItemTypeAdapter<InvoiceOrderRsp>(context, dataList as MutableList<InvoiceOrderRsp>?) {
    //选中type
    private var mSelectType = -1
    /**
     * Upload limit handed to the expanded row's UploadInvoiceAdapter; it stays 30 until
     * setMaxSelect is called.
     */
    private var mMaxNum = 30

    /**
     * Takes a row position; -1, or any value outside the list, matches no position, so every row
     * collapses.
     */
    fun setSelectType(selectType: Int) {
        mSelectType = selectType
        notifyDataSetChanged()
    }

    fun setMaxSelect(maxNum: Int) {
        mMaxNum = maxNum
        notifyDataSetChanged()
    }

    private var mAdapter: UploadInvoiceAdapter? = null
    private inner class invoiceDelegate : ItemViewDelegate<InvoiceOrderRsp>{

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

        override fun getItemViewLayoutId(): Int = R.layout.invoicing_apply_item

        /**
         * Always true, so this delegate handles every item with the same layout.
         */
        override fun isForViewType(item: InvoiceOrderRsp, position: Int) = true

        override fun convert(holder: ViewHolder?, t: InvoiceOrderRsp, position: Int) {

            val checkBox: CheckBox? = holder?.getView(R.id.cb_checkBox)
            val group: Group? = holder?.getView(R.id.group)
            val rvUpLoad: RecyclerView? = holder?.getView(R.id.rv_up_load)
            val tvTime: TextView? = holder?.getView(R.id.tv_time)
            tvTime?.text = t.createTime
            val tvOil: TextView? = holder?.getView(R.id.tv_oil)
            // A null oilType falls back to 0 before getOilType maps it.
            tvOil?.text = "*${getOilType(t.oilType?:0)}*${StringUtil.getStringNotNull(t.oilModel)}"
            val tvInquiryOrderCode: TextView? = holder?.getView(R.id.tv_inquiryOrderCode)
            tvInquiryOrderCode?.text = "采购单号：${t.orderId}"
            val tvInvoiceMoney: TextView? = holder?.getView(R.id.tv_invoice_money)
            tvInvoiceMoney?.text = t.settlementAmount.toString()
            val tvCompanyName: TextView? = holder?.getView(R.id.tv_company_name)
            tvCompanyName?.text = StringUtil.getStringNotNull(t.sellerName)
            if ("finished" == t.frontStatus) {
                val frontStatusTv: TextView? = holder?.getView(R.id.invoice_stats)
                frontStatusTv?.text = "已完成"
            } else if ("buyed" == t.frontStatus) {
                val frontStatusTv: TextView? = holder?.getView(R.id.invoice_stats)
                frontStatusTv?.text = "已购买"
            } else {
                holder?.getView<TextView>(R.id.invoice_stats)?.text = ""
            }
            // For example, with mSelectType 2 only the row at position 2 is checked, and a redraw
            // unticks all the others.
            checkBox?.isChecked = position == mSelectType
            // The view with id view is shown only under the last row.
            if (datas!!.size - 1 == position) {
                holder?.getView<View>(R.id.view)?.visibility = View.VISIBLE
            } else {
                holder?.getView<View>(R.id.view)?.visibility = View.GONE
            }
            // Expansion follows the checked state set just above from mSelectType.
            if (checkBox != null && checkBox.isChecked) {
                group?.visibility = View.VISIBLE
                val gridLayoutManager =
                    GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                rvUpLoad?.layoutManager = gridLayoutManager
                // A new adapter is built on every bind of the expanded row, so the grid always
                // shows this order's upload_invoics.
                val mAdapter = UploadInvoiceAdapter(mContext, t.upload_invoics)
                rvUpLoad?.adapter = mAdapter
                this@InvoicingApplyAdapter.mAdapter = mAdapter
                mAdapter.setViewClickListener(mOnViewClickListener)
                mAdapter.setData(t,position,mMaxNum)
            } else {
                group?.visibility = View.GONE
            }
        }
    }

    init {
        addItemViewDelegate(invoiceDelegate())
    }
}
