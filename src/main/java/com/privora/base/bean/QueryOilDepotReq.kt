/*
 * Query by numeric province and city codes, both null until set.
 */
package com.privora.base.bean

class QueryOilDepotReq {
    var province:Int?=null
    var city:Int?=null
}
