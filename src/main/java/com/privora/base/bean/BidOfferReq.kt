package com.privora.base.bean

/**
 * 竞拍出价请求: the bidding company, the lot and the offered price and quantity.
 */
class BidOfferReq {
    var corpName: String? = null
    var corpNo: String? = null
    var mobile: String? = null
    var quantity: String? = null
    var price: Double? = null
    var lotCode: String? = null
}
