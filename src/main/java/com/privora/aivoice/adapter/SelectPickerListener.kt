/*
 * Applies a pickup-way choice from a picker. The literal 自提 sets selectPickupWay to 1 and labels
 * the row 采购城市. Any other pick sets it to 2 and labels the row 配送地点.
 */
package com.privora.aivoice.adapter

import android.widget.TextView

import com.privora.base.utils.SelectItemUtil

class SelectPickerListener(
    private val tvProcureCityValue: TextView,
    private val tvProcureUpdateCity: TextView?,
    private val adapter: AIMessageAdapter,
    private val procureCityValue: TextView?
) : SelectItemUtil.OnSelectNumClickListener {
    override fun onSelectNumClick(pick: String) {
        if (pick == "自提") {
            tvProcureCityValue.text = pick
            tvProcureUpdateCity?.text = "采购城市："
            // The city value is cleared only when the way actually changes, so picking the same
            // option again keeps the entered city.
            if (adapter.selectPickupWay != 1) {
                procureCityValue?.text = ""
            }
            adapter.selectPickupWay = 1
        } else {
            tvProcureCityValue.text = pick
            tvProcureUpdateCity?.text = "配送地点："
            if (adapter.selectPickupWay != 2) {
                procureCityValue?.text = ""
            }
            adapter.selectPickupWay = 2
        }
    }
}
