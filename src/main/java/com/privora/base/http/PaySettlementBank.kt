/*
 * Plain mutable holder of one bank's fields; equality is by reference.
 */
package com.privora.base.http

class PaySettlementBank(
    var bankCode: String? = null,
    var bankName: String? = null,
    var id: Int? = null,
    var interBankNo: String? = null,
    var recommendFlag: Int? = null
)
