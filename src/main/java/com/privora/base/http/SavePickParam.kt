package com.privora.base.http

/**
 * 保存自提数据的请求参数
 */
data class SavePickParam (
    var defaultPicker: Int? = null,
    var pickerIdCard: String? = null,
    var pickerMobile: String? = null,
    var pickerName: String? = null
)
