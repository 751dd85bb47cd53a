/*
 * Carries oil stock quantities split into delivery and self-pickup counts, each with a separate
 * expired count.
 */
package com.privora.base.http

/**
 * All properties are nullable vars that default to null.
 */
data class StockVO(
        var deliveryExpiredStockQuantity: Int? = null,
        var deliveryStockQuantity: Int? = null,
        var oilDepotCity: Int? = null,
        var oilModel: String? = null,
        var oilType: Int? = null,
        var unit: String? = null,
        var frontPickupWay: Int? = null,
        var selfPickUpExpiredStockQuantity: Int? = null,
        var selfPickUpStockQuantity: Int? = null,
        var totalStockQuantity: Int? = null
)
