/*
 * Sends a resource list request to the shared service's oilShopList and returns its result.
 */
package com.privora.base.repository

import com.privora.base.http.OilResourceListReq
import com.privora.base.http.RetrofitClient

internal suspend fun oilShopList(
    req: OilResourceListReq
) = RetrofitClient.service.oilShopList(req)
