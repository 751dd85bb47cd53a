/*
 * Paged query filters for group activities, with every field nullable so unset filters stay null.
 */
package com.privora.base.bean

class GroupActivityPageListReq {
    var userId:String?=null
    var pageNo:Int?=null
    var oilModel:String?=null
    var oilType:Int?=null
    var pageSize:Int?=null
    var provinceCode:String?=null
    var cityCode:String?=null
    var status:String?=null
}
