package com.privora.base.http

/**
 * 用户拥有和授权使用的油库
 */
data class AvailableOilDepotVO (

    /**
     * 允许使用的油库
     */
    var deliveryDepots: List<OilDepotVO>? = null,

    /**
     * 自有油库
     */
    var selfDepots: List<OilDepotVO>? = null
)
