package com.privora.base.bean

/**
 * 用户行为日志请求: the action (type, event id and name), where it happened and the seconds stayed.
 */
class SaveLogReq {
    var ip: String? = null
    var actionType: String? = null
    var eventId: String? = null
    var eventName: String? = null
    var curPosition: String? = null
    var lastPosition: String? = null
    var staySecond: String? = null
}
