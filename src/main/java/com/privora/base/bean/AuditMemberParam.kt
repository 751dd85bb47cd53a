package com.privora.base.bean

/**
 * 成员审核请求: result 1 approves and 2 rejects; role is the role granted on approval.
 */
class AuditMemberParam {
    var id: Int? = null
    var userNo: String? = null
    var role: String? = null
    var result: Int? = null
    var remark: String? = null
}
