/*
 * Parameter carrying only a company number, which is null until assigned.
 */
package com.privora.base.bean

class JoinCorpParam {
    var corpNo:String?=null
}
