/*
 * Lists settlement banks in a search dialog and highlights the one whose name matches the stored
 * selection. Tapping a row makes it the selection and redraws the whole list so the old highlight
 * is cleared. It also posts the tapped PaySettlementBank on the LiveEventBus key "click_company".
 * The selection is kept by bank name, not by position.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView

import com.privora.base.http.PaySettlementBank
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

class SearchBankDialogAdapter(context: Context, dataList: List<PaySettlementBank>?) :
    MultiItemTypeAdapter<PaySettlementBank>(context, dataList as MutableList<PaySettlementBank>?) {

    init {
        addItemViewDelegate(BankDelegate())
    }

    /**
     * This is the selected bank name. Every row whose bankName equals it is highlighted, so two
     * banks with the same name light up together.
     */
    private var name: String? = null

    /**
     * Does not refresh the list, so it must be called before the data is shown, or followed by a
     * notify call, for the new highlight to appear.
     */
    fun setName(name: String?){
        this.name = name
    }

    private inner class BankDelegate : ItemViewDelegate<PaySettlementBank> {


        override fun getItemViewLayoutId(): Int {
            return R.layout.search_bank_dialog_item
        }


        override fun isForViewType(item: PaySettlementBank, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: PaySettlementBank, position: Int) {

            val content: TextView? = holder?.getView(R.id.tv_company_name)

            content?.text = StringUtil.getStringNotNull(t.bankName)

            // Both branches set the text colour and the background, because recycled rows keep the
            // colours of the bank they showed before. Setting only the highlight would leave stale
            // highlighted rows.
            if (name == t.bankName) {
                content?.setTextColor(
                    ResourceUtil.getColor(
                        content.context,
                        R.color.color_FF6600
                    )
                )
                content?.setBackgroundColor(
                    ResourceUtil.getColor(
                        content.context,
                        R.color.color_FFF1D1
                    )
                )
            } else {
                content?.setTextColor(
                    ResourceUtil.getColor(
                        content.context,
                        R.color.color_4A4A4A
                    )
                )
                content?.setBackgroundColor(
                    ResourceUtil.getColor(
                        content.context,
                        R.color.white
                    )
                )
            }

            content?.setOnClickListener {
                name = t.bankName
                // A full rebind is needed because the previously highlighted row may be anywhere
                // in the list and must be repainted with the normal colours.
                notifyDataSetChanged()
                // The event is posted after the local selection changes, so listeners see the list
                // already updated. The whole bank object is sent, not just its name.
                LiveEventBus.get<Any>("click_company").post(t)
            }
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

    }
}
