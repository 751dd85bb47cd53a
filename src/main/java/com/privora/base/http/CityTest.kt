/*
 * Top of a three-level tree: integer value and label, then CityReal children, each holding
 * District entries.
 */
package com.privora.base.http

data class CityTest(
    var value:Int?=null,
    var label:String?=null,
    var children:List<CityReal>?=null
)
