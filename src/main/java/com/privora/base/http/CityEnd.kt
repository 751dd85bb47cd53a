/*
 * Describes one city, its top-level region name and code, and optional nested districts; every
 * field defaults to null.
 */
package com.privora.base.http

data class CityEnd(
    var name:String?=null, //城市名
    var province:String?=null, //最高一级城市名
    var pinyin:String?=null, //拼音
    var code:String?=null, //城市代码
    var provinceCode:Int?=null, //最高一级城市代码
    var childrenDist: List<District>? = null
)
