package com.privora.base.bean

/**
 * 极光绑定请求: the push registration id of this device and the user it belongs to.
 */
class JPushBindReq {
    var platform: String? = null
    var registrationId: String? = null
    var userId: String? = null
    var mobile: String? = null
    var deviceId: String? = null
}
