/*
 * Wraps a list of message records; the list itself cannot be null.
 */
package com.privora.base.http

data class MsgRecordResp(
    val records: List<Message>
)
