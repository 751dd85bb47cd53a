/*
 * Holds one oil depot's details in mutable fields, each nullable and defaulting to null, so an
 * empty instance can be created and filled later.
 */
package com.privora.base.http

data class OilDepotVO_1(
    var city: Int?=null,
    var cityName: String?=null,
    var company: String ?=null,
    var district: Int? = null,
    var dockingPerson: String? = null,
    var dockingPhone: String?=null,
    var latitude: String ?=null,
    var longitude: String?=null,
    var oilDepotAddress: String?=null,
    var oilDepotId: String?=null,
    var oilDepotName: String?=null,
    var province: Int ?=null,
    var status: Int ?=null,
    var sellerName: String?=null
)
