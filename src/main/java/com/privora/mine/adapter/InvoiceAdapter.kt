/*
 * Lists invoice request records in a single layout. One delegate is registered in init and accepts
 * every item, so MultiItemTypeAdapter always binds through its convert. convert fills in the
 * request time, oil, invoice type, receiver and amount, then styles the status view from status.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView
import com.privora.base.http.RecordItem
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class InvoiceAdapter constructor(context: Context, dataList: List<RecordItem>?) :
    MultiItemTypeAdapter<RecordItem>(context, dataList as MutableList<RecordItem>?) {
    init {
        // This is the only delegate, so every position maps to the invoice_item layout.
        addItemViewDelegate(invoiceDelegate())
    }

    private inner class invoiceDelegate : ItemViewDelegate<RecordItem> {
        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun getItemViewLayoutId(): Int {
            return R.layout.invoice_item
        }

        override fun isForViewType(item: RecordItem, position: Int): Boolean {
            // Returning true unconditionally lets this delegate claim every record regardless of
            // its content.
            return true
        }

        override fun convert(holder: ViewHolder?, t: RecordItem, position: Int) {
            holder?.getView<TextView>(R.id.tv_time)?.text = t.requestTime
            // The text is formatted as "*type*model". A null oilType is passed to getOilType as 0,
            // and a null model goes through getStringNotNull.
            holder?.getView<TextView>(R.id.tv_oil)?.text = "*${getOilType(t.oilType ?: 0)}*${StringUtil.getStringNotNull(t.oilModel)}"
            // A null or blank invoiceType clears the text so a recycled view shows nothing stale.
            holder?.getView<TextView>(R.id.tv_major_invoice)?.text =
                t.invoiceType?.takeIf { it.isNotBlank() } ?: ""
            // A null or blank receiver likewise clears the text.
            holder?.getView<TextView>(R.id.tv_company_name)?.text =
                t.receiver?.takeIf { it.isNotBlank() } ?: ""
            // invoiceAmount is turned into a string before getStringNotNull sees it.
            holder?.getView<TextView>(R.id.tv_invoice_money)?.text =
                StringUtil.getStringNotNull(t.invoiceAmount.toString())
            // Only status 1 counts as in progress. Every other value, including null, falls into
            // the issued branch.
            when (t.status) {
                1 -> {
                    holder?.getView<TextView>(R.id.invoice_stats)?.text = "开票中"
                    holder?.getView<TextView>(R.id.invoice_stats)?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                    // Both branches set text, colour and the right-hand drawable, so a recycled
                    // row never keeps the other state's styling.
                    holder?.getView<TextView>(R.id.invoice_stats)?.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_yellow_right, 0);
                }
                else -> {
                    holder?.getView<TextView>(R.id.invoice_stats)?.text = "已开票"
                    holder?.getView<TextView>(R.id.invoice_stats)?.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_right, 0);
                    holder?.getView<TextView>(R.id.invoice_stats)?.setTextColor(ResourceUtil.getColor(mContext,R.color.color_333333))
                }
            }
        }
    }
}
