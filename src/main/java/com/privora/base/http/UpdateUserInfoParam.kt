/*
 * Optional profile values for a user-info update; unset fields stay null.
 */
package com.privora.base.http

data class UpdateUserInfoParam(

    var avatar: String? = null,

    //邮箱
    var email: String? = null,

    //手机号
    var mobile: String? = null,

    //昵称
    var nickName: String? = null,
)
