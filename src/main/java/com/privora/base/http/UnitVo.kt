/*
 * Pairs a mutable available quantity with two non-null unit strings.
 */
package com.privora.base.http

data class UnitVo(
    var availQuantity:Number,
    var unit:String,
    var numUnit:String
)
