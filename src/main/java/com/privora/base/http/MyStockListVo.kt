/*
 * Groups per-oil stock entries under one depot and seller, with expiry and fee strings.
 */
package com.privora.base.http

/**
 * Only stockList has no default, so every construction must pass it.
 */
data class MyStockListVo(
    var oilDepotName: String? = null,
    var sellerId: String? = null,
    var oilDepotId: String? = null,
    var stockList: List<MyStockVO>,
    var sellerName: String? = null,
    var expireT: String? = null,
    var expireL: String? = null,
    var storageFeeT:String? = null,
    var storageFeeL:String? = null
)
