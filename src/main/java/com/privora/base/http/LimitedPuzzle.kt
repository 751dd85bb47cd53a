package com.privora.base.http

/**
 * 限量拼图
 */
class LimitedPuzzle {
    /**
     * 活动id
     */
    var activityId: String? = null

    /**
     * 活动名称
     */
    var activityName: String? = null

    /**
     * 活动开始时间
     */
    var beginStartTime: Long = 0

    /**
     * 折扣大礼包
     */
    var coupon: Coupon? = null

    /**
     * 切换时间
     */
    var cuttingTime: Long? = null

    /**
     * 活动结束时间
     */
    var endStartTime: Long = 0

    /**
     * 活动文案
     */
    val eventCopy: String? = null

    /**
     * 运费
     */
    var feeAmount: Number? = null

    /**
     * 是否阶梯 0-非阶梯1-阶梯
     */
    var feeType: Int? = null

    /**
     * 是否免物流配置
     */
    var freeShippingFlag: Boolean? = null

    /**
     * ID
     */
    var id: Int? = null

    /**
     * 到库价
     */
    var includingShippingPrice: Number? = null

    /**
     * 阶梯运费
     */
    var ladderFeeAmount: Number? = null

    /**
     * 阶梯价
     */
    var ladderPrice: Number? = null

    /**
     * 市场价
     */
    var marketPrice: Number? = null

    /**
     * 最小起订量
     */
    var minQuantity: Number? = null

    /**
     * 新企业标识：0否1是
     */
    var newCorpFlag: Int? = null

    /**
     * 距离倒计时时长
     */
    var nowToTime: Long? = null

    /**
     * 油品品牌
     */
    var oilBrand: Int? = null

    /**
     * 发样仓库名称
     */
    var oilDepotName: String? = null

    /**
     * 油品型号
     */
    var oilModel: String? = null

    /**
     * 油品类型
     */
    var oilType: Int? = null

    /**
     * 油品类型名称
     */
    var oilTypeName: String? = null

    /**
     * 开售时间
     */
    var openingTime: Long? = null

    /**
     * 自提价
     */
    var pickupSelfPrice: Number? = null

    /**
     * 网售价
     */
    var price: Number? = null

    /**
     * 活动进度 pending待开始  closed已结束 opening进行中  ready预热中
     */
    var progress: String? = null

    /**
     * 门店资源ID
     */
    var resourceCode: String? = null

    /**
     * 团购价
     */
    var salePrice: Number? = null

    /**
     * 客户id
     */
    var sellerId: String? = null

    /**
     * 是否显示最小起订量
     */
    var showMinQuantity: Boolean? = null

    /**
     * 油品类型：常规油品2,溶剂油3,高端金属加工油4,齿轮油5,普惠机型6,通用润滑油7,叉车油8,传动皮带9,
     * 防冻液10, 化学清洗11,过滤设备12,皮带设备13,积炭净化
     */
    var specialTag: Int? = null

    /**
     * 可售库存
     */
    val startingQuantity: Number? = null

    /**
     * pending待开始 pending-manual手动设置为11111开始时间（关键接口关闭掉）queue排队中 closed已结束 opening进行中  ready预热中
     */
    var status: String? = null

    /**
     * 活动时间
     */
    var time: Long? = null

    /**
     * 最小单位
     */
    var unit: String? = null

    /**
     * 虚拟起订量初始化数
     */
    var virtualInit: Number? = null

    /**
     * 是否支持当日达1支持2不支持
     */
    var supportTodayArrive: Int? = 0
    /**
     * Defaults to 0 rather than null, unlike most fields here, so a new instance reads 0 until
     * assigned.
     */
    var ladderPriceFlag: Int? = 0

    /** getEndTime() as the adapter reads it (t.endTime). */
    @get:JvmName("endTimeValue") val endTime: Long get() = getEndTime()

    /**
     * 进行中或预热中时距开始时间的剩余毫秒数，其余为0
     */
    fun getEndTime(): Long {
        // Checks status, not progress; any other status, including null, pending or queue, takes
        // the 0 branch even when the start is still ahead.
        return if ("opening" == status || "ready" == status) {
            // Example: beginStartTime 90000 ms after now gives 90000; a start already passed gives
            // 0 instead of a negative count.
            if (beginStartTime - System.currentTimeMillis() > 0) beginStartTime - System.currentTimeMillis() else 0
        }else{
            0
        }
    }
}
