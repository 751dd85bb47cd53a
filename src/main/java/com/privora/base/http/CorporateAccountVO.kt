/*
 * Plain mutable holder for the same account fields as CorporateAccount, without Parcelable
 * support.
 */
package com.privora.base.http

data class CorporateAccountVO(
    var id : Int? = null,
    var payAcc: String? = null,
    var payAccnme: String? = null,
    var payBankno: String? = null,
    var accountBank : String? = null,
    var userNo : String? = null
)
