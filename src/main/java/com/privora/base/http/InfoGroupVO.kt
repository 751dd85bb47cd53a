/*
 * Holds a group's logo, link and name; only id must be supplied.
 */
package com.privora.base.http

data class InfoGroupVO(var logo: String?=null,var linkUrl: String?=null,var name: String?=null,var idx: Int?=null,var link: Boolean?=null,var id:Int){

}
