package com.privora.base.bean

/**
 * Result of uploading a chat voice file: the message it belongs to, the local file and the URL it
 * got on the server.
 */
class UploadRespon {
    var messageId: String? = null
    var localPath: String? = null
    var url: String? = null
}
