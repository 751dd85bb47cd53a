/*
 * Holds one qualification entry; all six properties are nullable and default to null.
 */
package com.privora.base.http

data class SellerQualificationDTO(
    var createTime: String? = null,
    var id: Int? = null,
    var path: String? = null,
    var remark: String? = null,
    var sellerId: String? = null,
    var updateTime: String? = null
)
