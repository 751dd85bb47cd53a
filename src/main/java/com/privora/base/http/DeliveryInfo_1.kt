/*
 * Holds one delivery's details: region codes, consignee, depot names, coordinates, pickup window
 * and mileage. It turns them into an Android Parcel so the object can pass between components.
 * writeToParcel and CREATOR.createFromParcel must visit all sixteen fields in the same order,
 * because a Parcel stores no field names.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DeliveryInfo_1(
    var city: Int? = null,
    var consignee: String? = null,
    var consigneePhone: String? = null,
    var deliveryAddress: String? = null,
    var deliveryCount: Int? = null,
    var district: Int? = null,
    var expectedLogiCost: String? = null,
    var intendedOilDepot: String? = null,
    var intendedOilDepotAddress: String? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var mileage: Number? = null,
    var pickupTime: String? = null,
    var pickupEndTime: String? = null,
    var province: Int? = null,
    var recommendedOilDepot: String? = null
):Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Int is written as a presence flag and then the value, so 5 becomes 1,5 and
        // null becomes a single 0; the reader uses the flag to know whether a second int follows.
        city?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(consignee)
        parcel.writeString(consigneePhone)
        parcel.writeString(deliveryAddress)
        deliveryCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        district?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(expectedLogiCost)
        parcel.writeString(intendedOilDepot)
        parcel.writeString(intendedOilDepotAddress)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        // mileage goes through Java serialization, which keeps the Number subclass it held, such
        // as Int or Double; the cast holds because java.lang.Number implements Serializable.
        parcel.writeSerializable(mileage as Serializable?)
        parcel.writeString(pickupTime)
        parcel.writeString(pickupEndTime)
        province?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(recommendedOilDepot)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryInfo_1> {
        override fun createFromParcel(parcel: Parcel): DeliveryInfo_1 {
            // Kotlin evaluates these arguments left to right, so each read lines up with the
            // matching write above; a flag of 0 gives null without reading a value.
            return DeliveryInfo_1(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeliveryInfo_1?> {
            return arrayOfNulls(size)
        }
    }

}
