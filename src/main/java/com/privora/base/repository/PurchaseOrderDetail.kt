/*
 * Fetches a purchase order's details by ID as a suspend call on the shared Retrofit service.
 */
package com.privora.base.repository

import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.purchaseOrderDetail(id: String): ResponseData<PurchaseOrderDetailVO> {
    return RetrofitClient.service.purchaseOrderDetail(id)
}
