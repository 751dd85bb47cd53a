/*
 * Carries address, vehicle, driver and depot coordinate strings. It writes them to a Parcel as six
 * strings, which createFromParcel reads back in the same order.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

class DeliveryVO(
    var address:String? = null,
    var vehicleNo:String? = null,
    var driverName:String? = null,
    var driverPhone:String? = null,
    var oilDepotLat:String? = null,
    var oilDepotLng:String? = null
) :Parcelable{
    /**
     * The order here sets the parcel layout; reordering fields in only one of writeToParcel and
     * createFromParcel would silently swap values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(vehicleNo)
        parcel.writeString(driverName)
        parcel.writeString(driverPhone)
        parcel.writeString(oilDepotLat)
        parcel.writeString(oilDepotLng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryVO> {
        override fun createFromParcel(parcel: Parcel): DeliveryVO {
            return DeliveryVO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Creates a null-filled array of the requested size for Parcelable array reads.
         */
        override fun newArray(size: Int): Array<DeliveryVO?> {
            return arrayOfNulls(size)
        }
    }

}
