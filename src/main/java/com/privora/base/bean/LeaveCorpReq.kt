/*
 * Request carrying only a company number, which is null until assigned.
 */
package com.privora.base.bean

class LeaveCorpReq {
    var corpNo:String?=null
}
