/*
 * Looks up an order's flow by its id through the shared service.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

internal suspend fun orderFlow(
    id:String
) = RetrofitClient.service.orderFlow(id)
