/*
 * Holds the details of one delivery plan as a set of mutable values. These cover the route points
 * (start, current and end), the origin and delivery places, start and end times, expected arrival,
 * driver, service phone, status text, transport nodes and voucher strings.
 */
package com.privora.base.http

/**
 * Every property is a nullable var that defaults to null, so an instance can be built with no
 * arguments and filled in later, and readers must null-check each value. Provinces and cities are
 * stored as Int, separate from the text address and detail fields. Because this is a plain class,
 * == compares identity, not field values.
 */
class PlanDetail(
    var currentPoint: Point? = null,

        /// 客服电话
        var customerServicePhone: String? = null,

        /// 交货城市
        var deliveryCity: Int? = null,

        /// 交货时间
        var deliveryEndTime: String? = null,

        /// 交货单号
        var deliveryNo: String? = null,

        /// 交货运输节点
        var deliveryNodes: List<DeliveryNodes>? = null,

        /// 交货省份
        var deliveryProvince: Int? = null,

        /// 起运时间
        var deliveryStartTime: String? = null,

        /// 运输状态
        var deliveryStatusStr: String? = null,

        /// 起运城市
        var depotCity: Int? = null,
        var depotAddress: String? = null,
        var deliveryAddress: String? = null,

        /// 起运省份
        var depotProvince: Int? = null,

        /// 司机姓名
        var driverName: String? = null,

        /// 运输路线结束位置
        var endPoint: Point? = null,

        /// 预计送达时间
        var expectArrivedTime: String? = null,

        /// 预计还需
        var expectArrivedMsg: String? = null,

        /// 交货地
        var deliveryCityDetail: String? = null,

        /// 起运地
        var depotCityDetail: String? = null,

        /// 运输路线开始位置
        var startPoint: Point? = null,

        /// 到货凭证
        var arrivedVouchers: String? = null,

        /// 收货凭证
        var receiveVouchers: String? = null,
)
