/*
 * Carries a purchase demand's location, oil, quantity, pickup and status fields, all nullable with
 * null defaults.
 */
package com.privora.base.http

/**
 * A plain class, so two instances compare by reference; only fields through orderId are
 * reassignable.
 */
class UpdatePurchaseDemandResp(

	var cityCode: Int? = null,
	var oilModel: String? = null,
	var deliveryAddress: String? = null,
	var provinceName: String? = null,
	var oilType: Int? = null,
	var provinceCode: String? = null,
	var id: Int? = null,
	var cityName: String? = null,

	var orderId: String? = null,

	val createTime: String? = null,
	val status: String? = null,
	val receiveUserId: String? = null,
	val remark: String? = null,
	val lng: String? = null,
	val lat: String? = null,
	val quantity:Number? = null,
	val unit: String? = null,
	val pickupWay:Int? = null,
	val sessionId: String? = null,
	val updateTime: String? = null,
	val sendUser: String? = null,
	val recommendResource: String? = null
)
