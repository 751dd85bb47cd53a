/*
 * Holds a delivery's address, region ids, string coordinates, receiver contact, pickup time window
 * and total truck count, all nullable and mutable.
 */
package com.privora.base.http

data class DeliveryInfo(
    var deliveryAddress: String? = null,//详细地址
    var deliveryCityName: String? = null,
    var deliveryCity: Int? = null, // 市 id
    var deliveryDistrict: Int? = null,// 区 id
    var deliveryLatitude: String? = null,
    var deliveryLongitude: String? = null,
    var deliveryProvince: Int? = null,// 省 id
    var deliveryReceiver: String? = null,//联系人
    var deliveryReceiverPhone: String? = null,//联系人电话
    var pickupTime: String? = null,//开始时间
    var pickupEndTime: String? = null,//结束时间
    var deliveryCount : Int? = null //发货总车数
) {
    /**
     * Renamed for the JVM because the var property's own generated setter has the same
     * setDeliveryCount signature, which would clash.
     */
    @JvmName("setDeliveryCountValue")
    fun setDeliveryCount(count: Int?) {
        deliveryCount = count
    }
}
