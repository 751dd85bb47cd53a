/*
 * Holds one chat message: its ids, session, sender and receiver, text, voice recording and an
 * optional card body. Every field is nullable and starts as null.
 */
package com.privora.base.http

class Message {

    var messageId: String? = null //消息Id
    var oriMessageId: String? = null
    var voiceText: String? = null //语音文本
    var analyseText: String? = null //分析文本
    var dataPathSelf: String? = null //url
    var titleSelf: String? = null
    var sessionId: String? = null //消息会话
    /**
     * Sender, receiver, subtype, reply text and both timestamps have private setters, so code
     * outside this class cannot assign them.
     */
    var sendUserId: String? = null //发送用户
        private set

    var receiveUserId: String? = null //接收用户
        private set

    var userIp: String? = null
    var messageType: String? = null //消息类型

    var subType: String? = null //消息子类型
        private set

    var replyText: String? = null
        private set

    var cardBody: ImCardBody? = null
    var createTime: String? = null
        private set

    var updateTime: String? = null
        private set

    var voice: String? = null //录音url
    var voiceDuration: Long? = null //录音时长
    var prologueTypeSelf: String? = null //首问类型
}
