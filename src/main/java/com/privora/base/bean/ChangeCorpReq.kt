/*
 * Request carrying only a company number, which stays null unless set.
 */
package com.privora.base.bean

class ChangeCorpReq {
    var corpNo:String?=null
}
