/*
 * Holds one problem's number, type, title, content and common value.
 */
package com.privora.base.http

data class CommonProblemVO(
    var common: Int? = null,
    var problemContent: String? = null,
    var problemTitle: String?=null,
    var problemType: String? = null,
    var problemNo: String? = null
)
