/*
 * Plain mutable holder without data-class equals; both fields start null.
 */
package com.privora.base.http

class PayRouteRsp(
    //支付渠道编码
    var payChannel: String? = null,
    //	支付方式
    var payMode: String? = null
)
