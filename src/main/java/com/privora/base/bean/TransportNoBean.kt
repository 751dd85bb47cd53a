/*
 * Holds a transport number and a vouchers string, both nullable.
 */
package com.privora.base.bean

 class TransportNoBean {
    var transportNo:String?=null
    var transportVouchers:String?=null
}
