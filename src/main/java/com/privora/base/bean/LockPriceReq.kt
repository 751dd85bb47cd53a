package com.privora.base.bean

/**
 * 锁价订单列表请求: the buyer, optional lock order and seller filters, and the page.
 */
class LockPriceReq {
    var buyerId: String? = null
    var lockinOrderId: String? = null
    var sellerId: String? = null
    var pageNo: Int? = null
    var pageSize: Int? = null
}
