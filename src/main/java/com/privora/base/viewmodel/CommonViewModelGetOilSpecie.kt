/*
 * Loads data for the given oil type into purchaseOilVO.
 */
package com.privora.base.viewmodel

import com.privora.base.http.RetrofitClient

suspend fun CommonViewModel.getOilSpecie(oilType: String) {
    val res = RetrofitClient.service.getOilSpecie(oilType)
    purchaseOilVO.value = res.data
}
