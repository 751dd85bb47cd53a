package com.privora.base.bean

/**
 * One role card of the member role editor: the role code and its post name, a tip and a
 * description, its icon (0 for none), the member status and whether the card is checked. The get
 * and set functions serve the callers that use the Java-style accessors.
 */
class EditMemberRoleParam {
    @get:JvmName("resId")
    var resId: Int = 0
    var status: Int = 0
    @get:JvmName("check")
    var check: Boolean = false
    @get:JvmName("tips")
    var tips: String? = null
    var content: String? = null
    var role: String? = null
    @get:JvmName("post")
    var post: String? = null

    fun getResId() = resId
    fun getCheck() = check
    fun setCheck(check: Boolean) = apply { this.check = check }
    fun getTips() = tips
    fun getPost() = post
}
