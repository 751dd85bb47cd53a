/*
 * Groups an id, a user number and a type string, all null by default.
 */
package com.privora.base.http

data class LikeOrUnlikeParam (
    var id:Int? = null,
    var userNo: String? = null,
    var type: String? = null
)
