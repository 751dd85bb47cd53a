/*
 * Holds optional bank and company details, plus a money string that defaults to "0".
 */
package com.privora.base.http

data class BankInfo (
    var businessAddress:String ?= null,
    var corpName: String ?= null,
    var corpNo: String ?= null,
    var corpBank: String ?= null,
    var remark: String ?= null,
    var recommendMsg: String ?= null,
    var recommendMsgRed: String ?= null,
    var money: String? ="0")
