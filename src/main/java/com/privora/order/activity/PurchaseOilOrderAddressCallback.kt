/*
 * Writes region names plus the depot address into one label after an address lookup, in a format
 * chosen by type. Type 1 separates parts with spaces and type 2 with hyphens. Any other type, or a
 * label that is not visible, leaves the text unchanged. The first three names are used when at
 * least three arrive, otherwise at most two. On failure the label shows only oilDepotAddress.
 */
package com.privora.order.activity

import android.view.View
import android.widget.TextView
import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.utils.StringUtil

class PurchaseOilOrderAddressCallback(
    private val tvAddress: TextView?,
    private val type: Int,
    private val oilDepotAddress: String?
) : AddressCallback {
    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

    }

    override fun getAddressSuccess(
        requestAddress: RequestAddress,
        vararg addressData: CustomCityData,
    ) {
        tvAddress?.run {
            if (visibility == View.VISIBLE) {
                addressData.takeIf { it.size >= 3 }?.apply {
                    when (type) {
                        1 -> setText(
                            "${get(0).name} ${get(1).name} ${get(2).name}" +
                                    " ${oilDepotAddress ?: ""}",
                        )
                        // Names A, B, C with depot address D give "A-B-C-D"; a null depot address
                        // gives "A-B-C-".
                        2 -> setText(
                            "${get(0).name}-${get(1).name}-${get(2).name}" +
                                    "-${oilDepotAddress ?: ""}",
                        )
                    }
                } ?: run {
                    when (type) {
                        // take(2) also accepts one or zero entries: entry A with depot address D
                        // gives "A D", and no entries give " D".
                        1 -> setText(
                            addressData.take(2).joinToString(" ") { "${it.name}" } +
                                    " ${oilDepotAddress ?: ""}",
                        )
                        2 -> setText(
                            addressData.take(2).joinToString("-") { "${it.name}" } +
                                    "-${oilDepotAddress ?: ""}",
                        )
                    }
                }
            }
        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        tvAddress?.setText(StringUtil.getStringNotNull(oilDepotAddress))
    }
}
