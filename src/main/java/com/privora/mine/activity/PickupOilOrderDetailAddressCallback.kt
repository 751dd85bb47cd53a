/*
 * Writes a place line into an optional TextView once an address lookup returns. On success it
 * joins the names of the first three region entries, or the first two, followed by the depot
 * address. On failure it shows only the depot address, and the full-list callback is ignored.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.TextView
import com.privora.base.address.AddressCallback
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.utils.StringUtil

/**
 * 提货订单详情地址回调
 */
class PickupOilOrderDetailAddressCallback(private val tvAddress: TextView?, private val oilDepotAddress: String?) : AddressCallback {

    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
        // A null or hidden view is left unchanged. For example, names "A", "B", "C" with depot "X"
        // give "A B C X", and a null depot gives "A B C ".
        if (tvAddress?.visibility == View.VISIBLE) {
            if (addressData.size >= 3) {
                tvAddress.text = "${addressData[0].name} ${addressData[1].name} ${addressData[2].name} ${oilDepotAddress?:""}"
            } else {
                tvAddress.text = "${addressData[0].name} ${addressData[1].name} ${oilDepotAddress?:""}"
            }


        }
    }

    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
        tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)

    }

    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

    }
}
