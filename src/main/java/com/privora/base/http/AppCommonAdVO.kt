/*
 * Groups home-screen ad lists by placement with a general ad list, a remaining view count and a
 * corp tag.
 */
package com.privora.base.http

/**
 * Only availableNum and corpTag have no defaults, so every construction must supply both.
 */
data class AppCommonAdVO(
    var home_banner: MutableList<AdCommonModel>? = null,
    var home_popup: MutableList<AdCommonModel>? = null,
    var home_float: MutableList<AdCommonModel>? = null,
    var home_special_center: MutableList<AdCommonModel>? = null,
    val ads: MutableList<AdCommonModel>? = null,
    val availableNum: Int,//列表广告可查看次数，后端扣减
    val corpTag: Int//是否是中石油（1：是，0：其他）
)
