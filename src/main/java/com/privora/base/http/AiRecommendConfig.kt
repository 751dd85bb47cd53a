package com.privora.base.http

/**
 * 公共配置
tipFlag=0&oilRecommendFlag=0（未领取，也未展示，主页需要弹出弹窗-显示公共favorite_recommend文案）
tipFlag=0&oilRecommendFlag=1（未领取，且已经展示，主页需要展示公共common_tip文案）
tipFlag=1&oilRecommendFlag=1（已领取）
 */
data class AiRecommendConfig(
    val id: Int? = null,
    val tipFlag: Int? = null,
    var tip: String? = null,
    val recommendText: String? = null,
    val recommendType: String? = null,
    var recommendCorps: String? = null,
    val recommendRating: Int? = null,
    val oilRecommendFlag: Int? = null
)
