/*
 * Invoice request that ties a company and user to an order, with the receiver's contact details,
 * address and a list of voucher URLs.
 */
package com.privora.base.bean

class OpenInvoiceReq {
    var corpNo:String?=null
    var userNo :String?=null

    var orderId: String? = null

    var vourcherReceiver: String? = null

    var receiverPhone: String? = null

    var detailAddress: String? = null

    var receiptVourcherUrlList: List<String>? = null
}
