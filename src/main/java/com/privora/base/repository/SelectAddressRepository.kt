/*
 * Each method runs one address service call through the inherited request and returns its
 * ResponseData. The edits take the full AddressParam, while delete and set-default take only the
 * address id.
 */
package com.privora.base.repository

import com.privora.base.http.AddressParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 收货地址: add, edit, delete and set the default delivery address of the company.
 */
class SelectAddressRepository : CommonRepository() {

    suspend fun addAddress(param: AddressParam): ResponseData<String> = request {
        RetrofitClient.service.addAddress(param)
    }

    suspend fun updateAddress(param: AddressParam): ResponseData<String> = request {
        RetrofitClient.service.updateAddress(param)
    }

    suspend fun deleteAddress(id: String): ResponseData<String> = request {
        RetrofitClient.service.deleteAddress(id)
    }

    /**
     * Set-default takes the id as an Int and returns ResponseData<Any>, unlike delete, which takes
     * a String id.
     */
    suspend fun setDefaultAddress(id: Int): ResponseData<Any> = request {
        RetrofitClient.service.setDefaultAddress(id)
    }
}
