/*
 * Holds one mutable record whose fourteen properties are all nullable and default to null, so
 * callers may set any subset.
 */
package com.privora.base.http

/**
 * Being a data class, equality, hashCode and copy use every property, so changing a field alters
 * its hash.
 */
data class SelfOilData(
    var provinceName: String? = null,
    var regionCode: String? =null,
    var provinceFirstChar :String? =null,
    var provinceSecondChar :String? =null,
    var oilPriceTitleType: Int? = null,
    var oilModel: String? = null,
    var oilPrice: String? = null,
    var oilType: Int? = null,
    var oilPriceChange: String? = null,
    var type: Int?=null,
    var parentOilPriceTitleType: Int? = null,
    var str: String? = null,
    var position: Int? = null,
    var ownPosition: Int? = null
 )
