/*
 * Mutable holder for a card's message type, subtype, text and title, all nullable.
 */
package com.privora.home.im

data class ImCardBody(
    var messageType: String? = null,
    var subType:String? = null,
    var text:String? = null,
    var title: String?  =null
)
