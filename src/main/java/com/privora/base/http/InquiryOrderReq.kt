/*
 * Groups an inquiry order's code, quotation code, user number and a String flag with
 * DeliveryInfoVO delivery details; every field defaults to null.
 */
package com.privora.base.http

data class InquiryOrderReq(var deliveryInfo: DeliveryInfoVO? = null,
                           var inquiryOrderCode:String? = null,
                           var isFirstOnline:String? = null,
                           var quotationCode:String? = null,
                           var userNo:String? = null
                           )
