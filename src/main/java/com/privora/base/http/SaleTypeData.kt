/*
 * Holds a sale type code as a nullable string.
 */
package com.privora.base.http

data class SaleTypeData(

    // 0 自营 1 经销
    var saleType: String? = null,

    )
