/*
 * Holds one oil depot record, with every field nullable and defaulting to null, and makes it
 * Parcelable so it can be passed between Android components in an Intent or Bundle.
 */
package com.privora.base.http

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parceling is generated only from the primary constructor properties, so any property declared in
 * the class body would not survive being sent.
 */
@Parcelize
data class OilDepotVO(
    var city: Int? = null,
    var cityName: String? = null,
    var company: String? = null,
    var district: Int? = null,
    var dockingPerson: String? = null,
    var dockingPhone: String? = null,
    var id: Int? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var oilDepotAddress: String? = null,
    var oilDepotCode: String? = null,
    val oilDepotId: String? = null,
    var oilDepotName: String? = null,
    var province: Int? = null,
    var status: Int? = null,
    var deliveryInfoLatitude: String? = null,
    var deliveryInfoLongitude: String? = null,
    var hasRecord: Boolean? = null
) : Parcelable
