package com.privora.base.bean

/**
 * 签约短信请求: type "1" asks a code for a new account and "2" for an existing one.
 */
class SendSignReq {
    var mobile: String? = null
    var type: String? = null
    var certNo: String? = null
    var userNo: String? = null
}
