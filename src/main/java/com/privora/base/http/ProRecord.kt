/*
 * Describes one listed item: its depot, stock and sale quantities, order limits and prices, with
 * prices held as strings.
 */
package com.privora.base.http

import java.io.Serializable

/**
 * Being Serializable, Java serialization succeeds only if the OilDepotVO and whatever
 * promotionOilDetail holds at runtime are serializable too.
 */
data class ProRecord(
    val eachMaxNum: Int,
    val id: Int,
    val image: String,
    val marketPrice: String,
    val minNum: Int,
    val oilCode: String,
    val oilDepotCity: Int,
    val oilDepotCityName: String,
    val oilDepotCode: String,
    val oilDepotVO: OilDepotVO,
    val oilModel: String,
    val oilName: String,
    val oilType: Int,
    val promotionOilDetail: Any,
    val salePrice: String,
    val shelfStatus: Int,
    val soldQuantity: Int,
    val totalQuantity: Int

) : Serializable
