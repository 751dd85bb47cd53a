/*
 * Groups an invoice record list with processing and unrequested amounts.
 */
package com.privora.base.http

data class InvoiceRecordVO(
    val processingAmount:Number?=null,
    val recordList: MutableList<RecordItem?>,
    val unRequestAmount:Number?=null
)
