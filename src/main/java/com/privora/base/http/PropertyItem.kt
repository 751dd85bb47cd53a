/*
 * Groups optional delivery, storage and free-store-time strings, each null unless given.
 */
package com.privora.base.http

data class PropertyItem(
    val deliveryPropertyL: String? = null,
    val deliveryPropertyT: String? = null,
    val freeStoreTime: String? = null,
    val storePropertyL: String? = null,
    val storePropertyT: String? = null
)
