/*
 * Mutable response holder pairing a message body with its type and reply text.
 */
package com.privora.home.im

class ImResponData {
    var message: ImMessageBody? =null
    var messageType:String? = null
    var replyText:String? = null
}
