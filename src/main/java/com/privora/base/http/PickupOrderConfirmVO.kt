/*
 * Holds the data for confirming a pickup order: buyer, city, oil depot, picker, amounts, times,
 * transport details, and nested delivery, job, payment and cost lists. Every property is a
 * nullable var that defaults to null, so an instance can be created empty and filled one field at
 * a time.
 */
package com.privora.base.http

/**
 * Amounts, costs, quantity and times are strings, so callers must parse them and handle null
 * before doing any arithmetic. The data class equals, hashCode and copy use every property, and
 * the lists are compared by their contents. Callers can add to pickupJobs and pickupInfoList, but
 * waitForPays and pickUpCosts are typed as read-only.
 */
data class PickupOrderConfirmVO (var buyerId: String? = null,
                                 var city: Int? = null, //城市编码
                                 var cityName: String? = null, //城市名称
                                 var buyerName: String? = null,
                                 var deliveryCost: String? = null,
                                 var oilDepotName: String? = null,
                                 var depotAddress: String? = null,
                                 var payAmount: String? = null,
                                 var pickerMobile: String? = null,
                                 var pickerName: String? = null,
                                 var pickupAmount: String? = null,
                                 var pickupDeliveryVO: PickupDeliveryVO? = null,
                                 var pickupId: String? = null,
                                 var pickupJobs: MutableList<PickupJobVO>? = null,
                                 var pickupQuantity: String? = null,
                                 var pickupTime: String? = null,
                                 var pickupEndTime: String? = null,
                                 var storageCost: String? = null,
                                 var waitForPayAmount: String? = null,
                                 var unit: String? = null,
                                 var transportNo: String? = null, // 提货单号
                                 var transportVouchers: String? = null, // 运输凭证
                                 var waitForPays: List<WaitForPayVO>? = null,
                                 var pickUpCosts: List<PickUpcostf>? = null,
                                 var pickupInfoList: MutableList<Picker>? = null
)
