/*
 * Holds summed amounts and an AccountItem list; every field defaults to null when omitted.
 */
package com.privora.base.http

data class BalanceAccountRsp(
    var totalAmountSum: Number? = null,
    var frozenAmountSum: Number? = null,
    var availableAmountSum: String? = null,
    var balanceAccoountList: List<AccountItem>? = null
)
