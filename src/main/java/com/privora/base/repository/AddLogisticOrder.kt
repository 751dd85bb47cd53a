/*
 * Suspends while the shared RetrofitClient service submits the depot parameters, returning its
 * ResponseData of OilDepotVO unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.DeliveryFreightDepotParam
import com.privora.base.http.OilDepotVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun addLogisticOrder(param: DeliveryFreightDepotParam): ResponseData<OilDepotVO> =
    RetrofitClient.service.addLogisticOrder(param)
