package com.privora.base.bean

/**
 * 编辑成员请求: the whole member record, sent again with the edited field replaced.
 */
class EditMemberParam {
    var id: Int? = null
    var memberName: String? = null
    var memberMobile: String? = null
    var role: String? = null
    var status: Int? = null
}
