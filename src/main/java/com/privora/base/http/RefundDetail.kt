package com.privora.base.http

/**
 * One page of refund (withdrawal) records.
 */
data class RefundDetail(val records: List<RefundDetailItem>)
