/*
 * Pairs a read-only oil model with a mutable oil type, both defaulting to null.
 */
package com.privora.base.http

data class OilModelVO(val oilModel: String?=null,
var oilType :Int ?= null)
