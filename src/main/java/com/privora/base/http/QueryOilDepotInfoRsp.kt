/*
 * Carries one oil depot record's location, seller, contact and timestamp fields, and lets Android
 * pass it between components as a Parcelable. writeToParcel flattens the fields in declaration
 * order, and CREATOR reads them back in that same order, so the two sequences must change
 * together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a mutable var with a default, so an instance can start empty; only count is
 * non-null, defaulting to 0.
 */
data class QueryOilDepotInfoRsp(
    var id: Int? = null,
    var city: Int? = null,
    var cityName: String? = null,
    var count: Int = 0,
    var lon: String? = null,
    var lat: String? = null,
    var sellerId: String? = null,
    var sellerName: String? = null,
    var oilDepotCode: String? = null,
    var oilDepotName: String? = null,
    var company: String? = null,
    var province: Int? = null,
    var provinceName: String? = null,
    var oilDepotAddress: String? = null,
    var district: Int? = null,
    var longitude: String? = null,
    var latitude: String? = null,
    var dockingPerson: String? = null,
    var dockingPhone: String? = null,
    var status: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null
) :
    Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int travels as a flag: 0 alone for null, or 1 followed by the value. For id =
        // 7 the parcel gets 1 then 7. The !! is needed because a mutable property cannot be
        // smart-cast after the null check.
        if (id == null) parcel.writeInt(0)
        else run {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        if (city == null) parcel.writeInt(0)
        else run {
            parcel.writeInt(1)
            parcel.writeInt(city!!)
        }
        // writeString accepts null, so nullable strings need no flag.
        parcel.writeString(cityName)
        // count is non-null, so it is written without a flag and read back with a single readInt.
        parcel.writeInt(count)
        parcel.writeString(lon)
        parcel.writeString(lat)
        parcel.writeString(sellerId)
        parcel.writeString(sellerName)
        parcel.writeString(oilDepotCode)
        parcel.writeString(oilDepotName)
        parcel.writeString(company)
        if (province == null) parcel.writeInt(0)
        else run {
            parcel.writeInt(1)
            parcel.writeInt(province!!)
        }
        parcel.writeString(provinceName)
        parcel.writeString(oilDepotAddress)
        if (district == null) parcel.writeInt(0)
        else run {
            parcel.writeInt(1)
            parcel.writeInt(district!!)
        }
        parcel.writeString(longitude)
        parcel.writeString(latitude)
        parcel.writeString(dockingPerson)
        parcel.writeString(dockingPhone)
        parcel.writeString(status)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueryOilDepotInfoRsp> =
            object : Parcelable.Creator<QueryOilDepotInfoRsp> {
                // Arguments are read by position, so each read must match both the constructor
                // parameter and the write order. One skipped flag would shift every later field.
                override fun createFromParcel(parcel: Parcel): QueryOilDepotInfoRsp {
                    return QueryOilDepotInfoRsp(
                        if (parcel.readInt() == 0) null
                        else parcel.readInt(),
                        if (parcel.readInt() == 0) null
                        else parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null
                        else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                // Returns an array of the requested size filled with nulls, for the platform to
                // fill.
                override fun newArray(size: Int): Array<QueryOilDepotInfoRsp?> =
                    arrayOfNulls(size)
            }
    }
}
