package com.privora.base.bean

/**
 * One row of the cancel-reason list: its text, its reason code and whether it is the chosen one.
 */
class CancelReason {
    var title: String? = null
    var type: Int? = null
    var isSelect: Boolean = false
}
