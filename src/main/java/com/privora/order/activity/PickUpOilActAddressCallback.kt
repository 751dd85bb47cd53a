/*
 * Fills one or two address labels with region names followed by the depot address once an address
 * lookup reports back. On success, and only while the first label is visible, it joins the first
 * three region names with spaces, or the first two when fewer than three arrive, then appends
 * oilDepotAddress. The same text goes to both labels. On failure both labels show just the depot
 * address.
 */
package com.privora.order.activity

import android.view.View
import android.widget.TextView
import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.utils.StringUtil

class PickUpOilActAddressCallback(
    private val tvAddress: TextView?,
    private val oilDepotAddress: String?,
    private val tvAddress2: TextView?
) : AddressCallback {
    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

    }

    override fun getAddressSuccess(
        requestAddress: RequestAddress,
        vararg addressData: CustomCityData
    ) {
        tvAddress?.run {
            // The second label is written only inside this check, so a hidden first label leaves
            // both labels unchanged.
            if (visibility == View.VISIBLE) {
                addressData.takeIf { it.size >= 3 }?.apply {
                    // With region names A, B, C and depot address D the text is "A B C D"; a null
                    // depot address leaves a trailing space, as in "A B C ".
                    setText(
                        "${get(0).name} ${get(1).name} ${get(2).name}" + " ${oilDepotAddress ?: ""}",
                    )
                    tvAddress2?.run {
                        setText(
                            "${get(0).name} ${get(1).name} ${get(2).name}" + " ${oilDepotAddress ?: ""}",
                        )
                    }
                } ?: run {
                    // This branch reads indexes 0 and 1 directly, so it needs at least two
                    // entries.
                    setText(
                        "${addressData[0].name} ${addressData[1].name}" + " ${oilDepotAddress ?: ""}",
                    )
                    tvAddress2?.run {
                        setText(
                            "${addressData[0].name} ${addressData[1].name}" + " ${oilDepotAddress ?: ""}",
                        )
                    }
                }
            }
        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        tvAddress?.setText(StringUtil.getStringNotNull(oilDepotAddress))
        tvAddress2?.setText(StringUtil.getStringNotNull(oilDepotAddress))
    }
}
