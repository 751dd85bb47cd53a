/*
 * Holds one oil pickup job record with all fields nullable, and is Serializable so the whole
 * record can be stored or passed on.
 */
package com.privora.base.http

import java.io.Serializable

data class PickupJobDTO(
    var createTime: String? = null,
    var id: Int? = null,
    var oilDepotId: String? = null,
    var oilDepotName: String? = null,
    var oilModel: String? = null,
    var oilType: Int? = null,
    var pickupId: String? = null,
    var pickupQuantity: Number? = null,
    var pickupTime: String? = null,
    var unit: String? = null,
    var updateTime: String? = null
) : Serializable
