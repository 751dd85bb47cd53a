/*
 * Carries an activity's values as nullable fields that each default to null: times as Long, prices
 * and quantities as Number, and text as String. A value that is absent stays null rather than
 * turning into zero.
 */
package com.privora.base.http

/**
 * Only coupon is a var, so it can be reassigned after construction; as a data-class property it
 * still feeds equals, hashCode and copy.
 */
data class GroupActivityDetailRsp(
    val activityId: String? = null,
    val activityName: String? = null,
    val cuttingTime: Long? = null,
    val marketPrice: Number? = null,
    val salePrice: Number? = null,
    val unit: String? = null,
    val oilBrand: Int? = null,
    val oilModel: String? = null,
    val oilType: String? = null,
    val oilTypeName: String? = null,
    val nowToTime: Long? = null,
    val openingTime: Long? = null,
    val price: Number? = null,
    val progress: String? = null,
    val resourceCode: String? = null,
    val rule: String? = null,
    val startingQuantity: Number? = null,
    val status: String? = null,
    val virtualInit: Number? = null,
    var coupon: Coupon? = null
)
