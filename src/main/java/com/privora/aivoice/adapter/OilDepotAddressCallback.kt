/*
 * Builds the display text for an oil depot once a region lookup returns. The region names are
 * joined in order, followed by the depot address, or an empty string if that address is null. If
 * the lookup fails, only the depot address is shown, via StringUtil.getStringNotNull. The
 * full-list callback is left empty.
 */
package com.privora.aivoice.adapter

import android.view.View
import android.widget.TextView

import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.utils.StringUtil

import java.util.ArrayList

class OilDepotAddressCallback(
    private val tvAddress: TextView?,
    private val oilDepotAddress: String?
) : AddressCallback {
    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
        if (addressData.size >= 3) {
            tvAddress?.let {
                // Text is written only while the view is visible, so a hidden view keeps its old
                // text.
                if (it.visibility == View.VISIBLE) {
                    // For names A, B, C and address "X" the text becomes "ABCX"; entries beyond
                    // the third are ignored.
                    it.text = addressData[0].name + addressData[1].name + addressData[2].name + (oilDepotAddress ?: "")
                }
            }
        } else {
            // Fewer than three levels: show only the first two
            tvAddress?.let {
                if (it.visibility == View.VISIBLE) {
                    it.text = addressData[0].name + addressData[1].name + (oilDepotAddress ?: "")
                }
            }
        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
    }

    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
}
