/*
 * Carries coupon results: an availability string and count, single available and unavailable
 * MyCouponResp entries, and two MyCouponResp lists, all nullable and defaulting to null.
 */
package com.privora.base.http

data class ChangeCouponResult(var couponAvailable: String? = null,
                              var couponAvailableNum: Int? = null,
                              var available: MyCouponResp? = null,
                              var unavailable: MyCouponResp? = null,
                              var allMyCouponResps: List<MyCouponResp>? = null,
                              var couponChangeList: List<MyCouponResp>? = null)
