/*
 * Carries the values for a password change; every field defaults to null, so any may be left
 * unset.
 */
package com.privora.base.http

data class ChangePasswordParam(
    var mobile:String?=null,
    var password:String?=null,
    var role:Int? = null,
    var smsCode:String?=null,
    var mobileAreaCode:String?=null,
    var userNo:String?=null
)
