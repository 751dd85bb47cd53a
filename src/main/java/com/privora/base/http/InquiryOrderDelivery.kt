/*
 * Holds an inquiry order's delivery details (consignee, address, region codes, coordinates,
 * quantity, oil details and pickup window) as a mutable Parcelable, so Android components can pass
 * it to each other.
 */
package com.privora.base.http

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InquiryOrderDelivery(
    var city: Int? = null,
    var consignee: String? = null,
    var consigneePhone: String? = null,
    var deliveryAddress: String? = null,
    var district: Int? = null,
    var latitude: String? = null,
    var purchaseQuantity: Number? = 0,
    var unit: String? = null,
    var deliveryMethod: Int? = 0,
    var oilModel: String? = null,
    var oilType: Int? = 0,
    var longitude: String? = null,
    var pickupTime: String? = null,
    var pickupEndTime: String? = null,
    var province: Int? = null
) : Parcelable
