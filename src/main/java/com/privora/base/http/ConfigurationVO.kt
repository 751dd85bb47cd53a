package com.privora.base.http

/**
 * Description : 系统配置View Object
 */
data class ConfigurationVO (
    /** 编码 */
    var code: String? = null,
    /** 分组 */
    var configurationGroup: String? = null,
    /** 主键ID */
    var id: Int? = null,
    /** 配置名字 */
    var name: String? = null,
    /** 0数字（整型）、1数字（浮点型）、2字符串、3布尔、4日期、5时间、6金额、7时间条件 */
    var type: Int? = null,
    /** 值 */
    var value: String? = null,
    /** 显示位置：0全部；1当天N日；2当天M月； */
    var positionType: Int = 2
)
