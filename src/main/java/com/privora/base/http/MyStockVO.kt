/*
 * Describes one oil's stock, with counts split by delivery or self-pickup and by normal or
 * expired.
 */
package com.privora.base.http

/**
 * The four split counts are numeric, while totalQuantity and expireQuantity are held as text.
 */
data class MyStockVO(
    var oilModel: String? = null,
    var oilType: Int? = null,
    var unit: String? = null,
    var frontPickupWay: Int? = null,
    var storeStartTime: String? = null,
    var storeFreePeriod: Int? = null,
    //库存
    var deliveryExpiredStockQuantity: Number? = null, //配送过期库存数量
    var deliveryStockQuantity: Number? = null, //配送正常库存数量
    var selfPickUpExpiredStockQuantity: Number? = null, //自提过期库存数量
    var selfPickUpStockQuantity: Number? = null, //自提正常库存数量

    var totalQuantity:String? = null,
    var expireQuantity:String? = null,
)
