package com.privora.base.http

import java.io.Serializable

/**
 * Serializable, so a non-null pickupOrderDetail or orderDetail must also be Serializable, or
 * serializing fails. Only pickupStatus is non-null, defaulting to 0 (awaiting pickup).
 * changeQuantity and unit are var, so they can be reassigned after construction.
 */
data class StockChangeDetailVO1(
    //石油储库城市
    val depotCity: String?=null,
    //石油储库省份
    val depotProvinceName: String?=null,
    //变动单ID
    val changeOrderId: String?=null,
    //变动单总量
    var changeQuantity: Number?=null,
    //变动单类型 1-调库 2-质量扣罚&代储 3-调拨 4-速配 5-猜捡 6-发罐 7-发罐删单 8-闪提
    val changeType: Int?=null,
    //创建时间
    val createTime: String?=null,
    //石油归属公司名称
    val deliveryAddress: String?=null,
    //	石油归属公司所属市
    val deliveryCityName: String?=null,
    //石油归属公司省市区组合id
    val deliveryDistrict: Int?=null,
    //石油归属公司地址
    val depotAddress: String?=null,
    //石油储库所属市
    val depotCityName: String?=null,
    //石油储库省市区组合id
    val depotDistrict: Int?=null,
    //数额
    val oilAmount: Number?=null,
    //石油品牌
    val oilModel: String?=null,
    //油品种id 1-ULSD 2-ULSG 3-LSFO 4-VLSFO 5-WJHY 20-低硫料 21-中硫料 6-东北
    val oilType: Int?=null,
    //预约时间
    val subscribePickupTime: String?=null,
    //司机车联网报班(发车出发)时间
    val carPlanTime: String?=null,
    //司机的提油记录
    val pickupOrderDetail: PickupRecord?=null,
    //变动单的的记录
    val orderDetail: OrderDetail?=null,
    //提油状态	0待提油 1已提油
    val pickupStatus: Int=0,
    //转单状态 0-正常单 1-直转单 2-停售单
    val orderType: Int?=null,
    //油品公司端供需方所属单位
    var unit:String?=null
): Serializable
