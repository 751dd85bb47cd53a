/*
 * Holds a user account's profile, role, status and registration details, each nullable.
 */
package com.privora.base.http

/**
 * Only email, mobile and nickName can be reassigned.
 */
data class UserAccount(
    
    //头像
    val avatar: String? = null,
    
    //邮箱
     var email: String? = null,
     var mobile: String? = null,
     var nickName: String? = null,
    
    //注册时间
    val registerTime: String? = null,
    
    //角色
    val role: Int? = null,
    
    //帐号状态
    val status: Int? = null,
    val mobileAreaCode: String? = null,
    val userNo: String? = null,
)
