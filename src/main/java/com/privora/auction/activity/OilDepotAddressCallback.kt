/*
 * Receives the result of an address lookup and writes the region names plus the depot address into
 * the given TextView, but only while that view is visible. type 1 joins the parts with spaces and
 * type 2 with hyphens; any other type leaves the text unchanged. On failure the view shows the
 * depot address alone.
 */
package com.privora.auction.activity

import android.view.View
import android.widget.TextView
import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.utils.StringUtil

class OilDepotAddressCallback(
    private val tvAddress: TextView?,
    private val type: Int,
    private val oilDepotAddress: String?
) :
    AddressCallback {
    override fun getAddressSuccess(
        requestAddress: RequestAddress,
        vararg addressData: CustomCityData
    ) {
        tvAddress.apply {
            oilDepotAddress.apply {
                if (tvAddress?.visibility == View.VISIBLE) {
                    (if (addressData.size >= 3) addressData else null)?.apply {
                        // With three or more levels the first three names are used, e.g. type 2,
                        // names A, B, C and depot D give "A-B-C-D".
                        when {
                            type == 1 -> {
                                tvAddress?.text = "${this[0].name} ${this[1].name} ${this[2].name} ${(oilDepotAddress ?: "")}"
                            }
                            type == 2 -> {
                                tvAddress?.text = "${this[0].name}-${this[1].name}-${this[2].name}-${(oilDepotAddress ?: "")}"
                            }
                        }

                    } ?: kotlin.run {
                        // The fallback for fewer than three levels uses two names; this@apply here
                        // is the innermost apply receiver, oilDepotAddress, so type 1 gives e.g.
                        // "A B D".
                        when {
                            type == 1 -> {
                                tvAddress?.text = "${addressData[0].name} ${addressData[1].name} ${(this@apply ?: "")}"
                            }
                            type == 2 -> {
                                tvAddress?.text = "${addressData[0].name}-${addressData[1].name}-${(this@apply ?: "")}"
                            }
                        }
                    }
                }
            }

        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        tvAddress?.text=StringUtil.getStringNotNull(oilDepotAddress)

    }

    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

    }

}
