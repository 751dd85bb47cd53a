/*
 * Holds a RecordList together with an optional showSelf integer defaulting to null.
 */
package com.privora.base.http

data class OilResourceListRsp(
    val list: RecordList,
    var showSelf: Int? = null,
)
