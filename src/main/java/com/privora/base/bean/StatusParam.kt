/*
 * Pairs a status type with a value; the type starts at -1 and the value starts null.
 */
package com.privora.base.bean

class StatusParam {
    var statusType:Int = -1
    var statusValue:String?=null
}
