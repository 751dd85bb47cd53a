/*
 * Forwards a buyer id to the shared service's listStock call and returns its result unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

internal suspend fun listStock1(
    buyerId: String
)= RetrofitClient.service.listStock(buyerId)
