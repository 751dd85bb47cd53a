/*
 * Nullable holder for message text, its type and an optional card body.
 */
package com.privora.home.im

data class ImMessageBody(
    var message:String? = null,
    var messageType:String? = null,
    var cardBody:ImCardBody? = null
)
