/*
 * Forwards mileage, then pickup id, to pickupConfirm; both are strings, so keep this order.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

internal suspend fun pickupConfirm(
    mileage: String,
    pickupId: String
) = RetrofitClient.service.pickupConfirm(mileage,pickupId)
