package com.privora.base.http

/**
    可用库存
     unit: String,                        //单位
     availableStockQuantity: Number,      //可用库存
     oilModel: String,                    //油品牌号
     oilType: Int,                        //油品类别
 **/
data class AvailableStockVO(
    var unitList: List<UnitVo>? = null,
    var availableStockQuantity: Number? = null,
    var availQuantity: Number? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var unit: String? = null
)
