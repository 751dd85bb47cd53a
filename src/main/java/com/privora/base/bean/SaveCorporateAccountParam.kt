/*
 * Corporate account fields for saving, with an optional id; every field is nullable.
 */
package com.privora.base.bean

class SaveCorporateAccountParam {
    var id: Int?=null
    var accountBank:String?=null
    var payAcc:String?=null
    var payAccnme:String?=null
    var payBankno:String?=null
}
