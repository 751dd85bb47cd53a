/*
 * Lists purchase orders that can be invoiced, through one delegate that accepts every item and
 * binds the invoice_check_item layout. convert writes the creation time, oil, order number,
 * settlement amount and seller. It then maps frontStatus onto a status label.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class InvoiceCheckAdapter constructor(context: Context, dataList: List<InvoiceOrderRsp>?) :
    MultiItemTypeAdapter<InvoiceOrderRsp>(context, dataList as MutableList<InvoiceOrderRsp>?) {
    init {
        // This is the only delegate, so all rows use the same layout and convert.
        addItemViewDelegate(invoiceDelegate())
    }

    private inner class invoiceDelegate : ItemViewDelegate<InvoiceOrderRsp> {
        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun getItemViewLayoutId(): Int {
            return R.layout.invoice_check_item
        }

        override fun isForViewType(item: InvoiceOrderRsp, position: Int): Boolean {
            // The delegate accepts every item, so no row falls through to another view type.
            return true
        }

        override fun convert(holder: ViewHolder?, t: InvoiceOrderRsp, position: Int) {
            holder?.getView<TextView>(R.id.tv_time)?.text = t.createTime
            // The text is built as "*type*model". A null oilType is passed as 0 to getOilType.
            holder?.getView<TextView>(R.id.tv_oil)?.text = "*${getOilType(t.oilType ?: 0)}*${StringUtil.getStringNotNull(t.oilModel)}"
            // orderId is appended to a fixed prefix, so the label and the number always appear
            // together in one view.
            holder?.getView<TextView>(R.id.tv_inquiryOrderCode)?.text ="采购单号："+t.orderId
            holder?.getView<TextView>(R.id.tv_invoice_money)?.text =
                t.settlementAmount.toString()
            holder?.getView<TextView>(R.id.tv_company_name)?.text = StringUtil.getStringNotNull(t.sellerName)

            // Any frontStatus other than "finished" or "buyed", including null, clears
            // invoice_stats, so a recycled view does not keep its earlier label.
            if("finished" == t.frontStatus){
                holder?.getView<TextView>(R.id.invoice_stats)?.text ="已完成"
            }else if("buyed" == t.frontStatus){
                holder?.getView<TextView>(R.id.invoice_stats)?.text ="已购买"
            }else{
                holder?.getView<TextView>(R.id.invoice_stats)?.text =""
            }

        }
    }
}
