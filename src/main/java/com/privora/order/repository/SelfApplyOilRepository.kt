/*
 * Gives suspending callers the self-service oil pickup API calls, each method passing its
 * arguments unchanged to RetrofitClient.service inside the request block inherited from
 * CommonRepository and returning what that block yields.
 */
package com.privora.order.repository

import com.privora.base.http.ApplyPickupParam1
import com.privora.base.http.PickupCostParam
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class SelfApplyOilRepository: CommonRepository() {
    /**
     * oilDepotId may be null here, unlike in the four-argument getPickupStock.
     */
    suspend fun getSellerList(buyerId: String, frontPickupWay: Int, oilDepotId: String?) =
        request {
            RetrofitClient.service.getSellerList(buyerId = buyerId, frontPickupWay = frontPickupWay, oilDepotId = oilDepotId)
        }
    /**
     * Named arguments bind each value to its parameter, because three of the four are Strings and
     * a positional swap would still compile.
     */
    suspend fun getPickupStock(buyerId: String, frontPickupWay: Int, oilDepotId: String, sellerId: String) =
        request {
            RetrofitClient.service.getPickupStock(buyerId = buyerId, frontPickupWay = frontPickupWay, oilDepotId = oilDepotId, sellerId = sellerId)
        }
    suspend fun getPickupPayCost(applyPickupParam: PickupCostParam) =
        request {
            RetrofitClient.service.getPickupPayCost(applyPickupParam = applyPickupParam)
        }
    suspend fun applyOil(applyPickupParam: ApplyPickupParam1) =
        request {
            RetrofitClient.service.applyOil(applyPickupParam = applyPickupParam)
        }
    /**
     * This overload is chosen by argument types, and both values are nullable and passed by
     * position.
     */
    suspend fun getPickupStock(deliveryMethod: Int?, oilDepotCode: String?) =
        request {
            RetrofitClient.service.getPickupStock(deliveryMethod, oilDepotCode)
        }
    suspend fun getPickupDepot() =
        request {
            RetrofitClient.service.getPickupDepot()
        }
}
