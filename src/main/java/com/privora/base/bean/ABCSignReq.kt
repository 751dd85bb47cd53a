package com.privora.base.bean

/**
 * 农行签约请求: the corporate account being signed and the SMS code sent for it. All fields start
 * null; callers set the ones the request needs.
 */
class ABCSignReq {
    var userNo: String? = null
    var corpName: String? = null
    var userType: String? = null
    var mobile: String? = null
    var msgCode: String? = null
    var certNo: String? = null
    var bankNo: String? = null
    var interbankNo: String? = null
    var bankCode: String? = null
    var bankName: String? = null
}
