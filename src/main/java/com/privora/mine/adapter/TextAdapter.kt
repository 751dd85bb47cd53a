/*
 * Shows one clickable text row per string, where each string is a record key. The mode stored by
 * setType picks both the label wording and the screen a tap opens. When the list has more than one
 * entry, labels get a 1-based index; a single entry gets a plain label. Until setType is called
 * the mode is null, so rows get no text and taps only reach analytics.
 */
package com.privora.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TextAdapter(context: Context, dataList: List<String>) : MultiItemTypeAdapter<String>(context, dataList as ArrayList<String>) {

    /**
     * Mode string; only "invoice", "logistics", "signOrder" and "pickup" are acted on, and any
     * other value leaves labels and taps inert.
     */
    private var type: String? = null

    init {
        addItemViewDelegate(TextDelegate())
    }


    private inner class TextDelegate : ItemViewDelegate<String> {

        override fun isForViewType(item: String, position: Int): Boolean {
            return true
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.text_item_layout
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val tvText = holder?.getView<TextView>(R.id.iv_voucher)

            // Numbering uses position plus one, so with three invoice entries the rows read as
            // invoice 1, 2 and 3. With a single entry the number is dropped.
            when (type) {
                "invoice" -> {
                    if(datas!!.size > 1){
                        tvText?.text = "查看发票${position+1}"
                    }else{
                        tvText?.text = "查看发票"
                    }
                }
                "logistics" -> {
                    if(datas!!.size > 1){
                        tvText?.text = "查看物流${position+1}"
                    }else{
                        tvText?.text = "查看物流"
                    }
                }
                "signOrder" ->{
                    if(datas!!.size > 1){
                        tvText?.text = "签收单${position+1}查询"
                    }else{
                        tvText?.text = "签收单查询"
                    }
                }
                "pickup" ->{
                    if(datas!!.size > 1){
                        tvText?.text = "查看提油${position+1}"
                    }else{
                        tvText?.text = "查看提油"
                    }
                }
            }
            tvText?.setOnClickListener {
                // The mode is read again at tap time, so a later setType also changes where
                // already bound rows navigate.
                when (type) {
                    "invoice" -> {
                        ARouter.getInstance().build("/mine/InvoiceDetailActivity").withString("invoiceNo", t).navigation()
                    }
                    "logistics" -> {
                        // Logistics and sign-order rows open the same detail screen, both passing
                        // the key converted to an Int; invoice and pickup rows pass the string as
                        // it is.
                        ARouter.getInstance().build("/mine/LogisticsDetailAct").withInt("id",t.toInt()).navigation()
                    }
                    "signOrder" -> {
                        ARouter.getInstance().build("/mine/LogisticsDetailAct").withInt("id",t.toInt()).navigation()
                    }
                    "pickup" -> {
                        ARouter.getInstance().build("/mine/PickupOilOrderDetailAct").withString("code_id",t).navigation()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * Stores the mode and redraws every row so the labels match it.
     */
    fun setType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

}
