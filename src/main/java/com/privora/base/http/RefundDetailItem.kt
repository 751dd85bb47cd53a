package com.privora.base.http

/**
 * One refund (withdrawal) record: number, time, amount, the receiving account, its status ("5"
 * done, "6" rejected, else in progress), the payment vouchers of a done refund and the remark of a
 * rejected one.
 */
data class RefundDetailItem(
    var withdrawNo: String? = null,
    var createTime: String? = null,
    var amount: Number? = null,
    var payAcct: String? = null,
    var payAcctName: String? = null,
    var payBankNo: String? = null,
    var acctBank: String? = null,
    var status: String? = null,
    var paymentVoucherList: List<PaymentVoucher>? = null,
    var remark: String? = null
)
