/*
 * Request body for a company payment account: bank, account number and name, bank number and bank
 * code.
 */
package com.privora.base.bean

class AddCorpAcctReq {
    var id:Int?=null
    var acctBank:String?=null
    var corpNo:String?=null
    var payAcct:String?=null
    var payAcctName:String?=null
    var payBankNo:String?=null
    var bankCode:String?=null
}
