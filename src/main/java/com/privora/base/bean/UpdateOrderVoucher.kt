/*
 * Links a voucher string to an order id and a payment order id.
 */
package com.privora.base.bean

class UpdateOrderVoucher {
   var orderId:String?=null
    var payOrderId:String?=null
    var voucher:String?=null

}
