/*
 * Request carrying only a user number, which is null until assigned.
 */
package com.privora.base.bean

class VipFollowUpReq {
    var userNo:String?=null
}
