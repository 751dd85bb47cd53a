/*
 * Callback through which an address lookup reports a failure message, the levels matched for a
 * RequestAddress, or the full address list.
 */
package com.privora.base.address

import com.privora.base.bean.CustomCityData

interface AddressCallback {
    fun getAddressFaile(requestAddress: RequestAddress, msg: String)

    fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData)

    /**
     * 获取所有数据
     */
    fun getAllAddressList(addressDatas: ArrayList<CustomCityData>)
}
