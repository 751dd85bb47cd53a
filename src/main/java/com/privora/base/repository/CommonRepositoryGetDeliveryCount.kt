/*
 * Asks the shared Retrofit service for an integer delivery count for an oil model, oil type,
 * pickup count and unit.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getDeliveryCount(
        oilModel: String?,
        oilType: Int,
        pickupCount: Number,
        unit: String?
    ): ResponseData<Int> =
        RetrofitClient.service.getDeliveryCount(oilModel, oilType, pickupCount, unit)
