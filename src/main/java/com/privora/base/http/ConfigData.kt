/*
 * Holds one record of dictionary-style fields, all nullable and mutable with null defaults, so an
 * empty instance can be created.
 */
package com.privora.base.http

data class ConfigData(
    var id: Int? =null,
    var dictCode: String?=null,
    var dictSort: Int?=null,
    var dictLabel: String?=null,
    var dictValue: String?=null,
    var dictTypeId: String?=null,
    var isDefault: String?=null,
    var status: String?=null,
    var remark: String?=null,
    var additional: List<Any>?=null,
    var bankInfo: Any?=null
)
