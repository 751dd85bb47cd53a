/*
 * Holds one pickup record: buyer, seller, depot, picker, money amounts, quantities, status codes
 * and timestamps, along with nested lists of payments, flows, jobs, vouchers and pickers. Every
 * field is nullable and defaults to null, so a record can be built from any subset of values.
 * Times stay as strings and codes as plain integers, with no parsing or checking done here.
 */
package com.privora.base.http

import java.io.Serializable

/**
 * The generated equals, hashCode and copy use every constructor property, and lists are compared
 * by their contents. Amounts typed Number compare by their boxed type, so a pickupAmount of 5 and
 * one of 5.0 make two records unequal. The val fields, such as goodsType and
 * applyPickupOilQuantity, can only change through copy. Java serialization succeeds only if every
 * non-null nested object is also Serializable.
 */
data class PickupRecord(
    var buyerId: String?=null,
    var buyerName: String?=null,
    var calcSnapshotId: String?=null,
    var cancelReason: String?=null,
    var cancelTime: String?=null,
    var city: Int?=null,
    var cityName: String?=null,
    var createTime: String?=null,
    var applyTime: String?=null,
    var deliveryCost: Number?=null,
    var oilCost: Number?=null,
    var deliveryCount: Int?=null,
    var deliveryMethod: Int?=null,
    var frontPickupWay: Int?=null,
    val goodsType: Int? = null,
    var id: Int?=null,
    var merchandiserConfirmRemark: String?=null,
    var merchandiserConfirmResult: Int?=null,
    var merchandiserConfirmTime: String?=null,
    var merchandiserId: Int?=null,
    var merchandiserName: String?=null,
    // 仓库id
    var oilDepotId: String?=null,
    var oilDepotName: String?=null,
    var subscribePickupTime: String?=null,
    // 油品型号
    var oilModel: String?=null,
    var oilType: Int?=null,
    var orderIds: List<String>?=null,
    var orderPayInfos: List<OrderPayInfo>?=null,
    // 实际应付
    var payAmount: Number?=null,
    var payFinishTime: String?=null,
    var payOrderId: String?=null,
    var pickerIdcard: String?=null,
    var pickerMobile: String?=null,
    var pickerName: String?=null,
    // 提货金额
    var pickupAmount: Number?=null,
    var pickupFlows: List<PickupFlowDTO>?=null,
    var pickupId: String?=null,
    var pickupJobs: List<PickupJobDTO>?=null,
    var pickupOrderDeliveryDTO: PickupOrderDeliveryDTO?=null,
    // 总量
    var pickupQuantity: Number?=null,
    var pickupStatus: Int?=null,
    // 提货时间
    var pickupTime: String?=null,
    // 计划结束提货时间
    var pickupEndTime: String?=null,
    var remark: String?=null,
    var sellerId: String?=null,
    var sellerName: String?=null,
    var storageCost: String?=null,
    val supplierId: String? = null,
    var unit: String?=null,
    var updateTime: String?=null,
    val changeType: Int? = null,
    // 变更吨数
    var changeQuantity: Number?=null,
    val depotCityName: String? = null,
    val depotAddress: String? = null,
    val deliveryCityName: String? = null,
    val deliveryAddress: String? = null,
    var pickupVouchers: List<Vouchers>?=null,
    var pickupInfoList: List<Picker>?=null,
    // 计提损耗
    var pickupLoss: Number?=null,
    var backAmount: Number?=null,

    var agentFlag: Int?=null,
    // 运输单号
    var transportNo: String?=null,
    // 运输凭证
    var transportVouchers: String?=null,
    // 实际出库量
    var actualOutboundQuantity: Number?=null,
    // 预付兑换
    var convertPrepaymentQuantity: Number?=null,
    // 归还油品
    var returnOilQuantity: Number?=null,
    // 申请提货吨数
    val applyPickupOilQuantity: Number? = null
):Serializable
