/*
 * Request model holding pickup cost inputs; every field is nullable, defaults to null and can be
 * reassigned, and an explicit method also sets the delivery count.
 */
package com.privora.base.http

data class PickupCostParam(
    var deliveryCount: Int? = null, // 配送次数
    var frontPickupWay: Int? = null, // 提货方式
    var mileage: String? = null, // 配送总里程
    var oilDepotCode: String? = null, // 油库编码
    var oilModel: String? = null, // 规格型号名称
    var oilType: Int? = null, // 油品类型
    var pickupTime: String? = null, // 提货时间
    var pickupEndTime: String? = null, //-提货结束时间
    var totalPickupQuantity: Number? = null, // 提货总量
    var unit: String? = null // 计量单位
) {
    /**
     * The property already has a JVM setter with this signature, so the JVM name is changed to
     * avoid a clash; Kotlin callers still use setDeliveryCount.
     */
    @JvmName("setDeliveryCountValue")
    fun setDeliveryCount(count: Int?) {
        deliveryCount = count
    }
}
