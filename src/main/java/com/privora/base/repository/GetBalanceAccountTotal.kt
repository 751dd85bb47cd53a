/*
 * Suspending balance-total lookup that takes an optional corpNo and a required sellerId; the
 * response data may be null.
 */
package com.privora.base.repository

import com.privora.base.http.BalanceAccountTotal
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getBalanceAccountTotal(corpNo: String?, sellerId: String): ResponseData<BalanceAccountTotal?> =
    RetrofitClient.service.getBalanceAccountTotal(corpNo, sellerId)
