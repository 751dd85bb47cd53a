/*
 * Company invoice header data: bank account and name, company name and number, registration
 * details, user number and email, all optional.
 */
package com.privora.base.bean

class InvoiceRiseReq {
    var bankAccount:String?=null
    var bankName:String?=null
    var corpName:String?=null
    var corpNo:String?=null
    var dutyParagraph:String?=null
    var registeredAddress:String?=null
    var registeredMobile:String?=null
    var userNo:String?=null
    var email:String?=null
}
