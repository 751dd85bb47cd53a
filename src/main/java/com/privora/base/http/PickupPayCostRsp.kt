/*
 * Holds a pickup payment cost result, with cost amounts as nullable strings alongside nested cost
 * breakdown objects.
 */
package com.privora.base.http

/**
 * Every field defaults to null, so an instance can be built with no arguments and any value left
 * unset stays null.
 */
data class PickupPayCostRsp(
    var calcSnapshotId: String? = null,
    var logiCostInfo: LogiCostInfo? = null,
    var minPayCost: String? = null,
    var otStoreCostInfo: OtStoreCostInfo? = null,
    var resourceCostInfo: ResourceCostInfo? = null,
    var totalCost: String? = null,
    var unpayCost: String? = null
)
