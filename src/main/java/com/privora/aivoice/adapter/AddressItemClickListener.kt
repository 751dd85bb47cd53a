/*
 * Toggles the address selection on a purchase-demand card. Tapping a new row marks it selected and
 * stores its item in the delegate. Tapping the already-selected row clears the item and sets
 * selectPosition to -1.
 */
package com.privora.aivoice.adapter

import android.view.View

import com.privora.base.adapter.RecycleViewBaseAdapter

class AddressItemClickListener(private val delegate: AIMessageAdapter.PurchaseDemandItemMsgDelegate) : RecycleViewBaseAdapter.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        if (delegate.selectAdapter.selectPosition != position) {
            delegate.isHas = true
            delegate.selectAdapter.selectPosition = position
            delegate.addressItem = delegate.selectAdapter.datas[position]
        } else {
            delegate.isHas = false
            delegate.addressItem = null
            delegate.selectAdapter.selectPosition = -1
        }
    }
}
