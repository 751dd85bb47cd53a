/*
 * Mutable cost-entry holder; every field is nullable and defaults to null.
 */
package com.privora.base.http

data class PickUpcostf(
    var name: String? = null,
    var oilModel: String? = null,
    var quantity: Number? = null,
    var unit: String? = null,
    var cost: String? = null
)
