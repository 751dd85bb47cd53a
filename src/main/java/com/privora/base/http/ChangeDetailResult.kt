/*
 * Pairs a nullable time string with an optional list of stock change details.
 */
package com.privora.base.http

data class ChangeDetailResult(
    var partTime:String?=null,var stockChangeList:List<StockChangeDetailVO1>?=null
)
