/*
 * Adds a suspend extension to CommonRepository that confirms payment for a pickup order by its ID.
 */
package com.privora.base.repository

import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.pickupPayConfirm(pickupId: String): ResponseData<PickupOrderPayVO> {
    return RetrofitClient.service.pickupPayConfirm(pickupId)
}
