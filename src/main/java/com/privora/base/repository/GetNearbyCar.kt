/*
 * Fetches capacity data for an origin and destination through the shared Retrofit service,
 * suspending until it returns.
 */
package com.privora.base.repository

import com.privora.base.http.CapacityMap
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getNearbyCar(origin: String, destination: String): ResponseData<CapacityMap> =
    RetrofitClient.service.getNearbyCar(origin, destination)
