package com.privora.base.http

/**
 * 添加询单参数
 */
data class AddInquiryOrderParam(
    var deliveryMethod: Int? = null,
    var inquiryOrderDelivery: InquiryOrderDelivery? = null,
    var intentionPrice: Int? = null,
    var marketPrice: Int? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var purchaseCity: Int? = null,
    var purchaseCityName: String? = null,
    var purchaseProvince: Int? = null,
    var purchaseProvinceName: String? = null,
    var purchaseQuantity: Number? = null,
    var sellerId: String? = null,
    var unit: String? = null,
    var intendedOilBrand : Int? = null,
    var intendedOilDepotName : String? = null,
    var intendedOilDepot : String? = null,
    var remark : String? = null
)
