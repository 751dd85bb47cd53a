/*
 * Carries one delivery record (consignee, address, coordinates, pickup window, fee figures)
 * between Android components as a Parcelable. writeToParcel and createFromParcel must handle
 * fields in exactly the same order, since a Parcel holds no field names. Strings are written
 * directly, nullable ints get a presence flag, and the three Number fields go through Java
 * serialization. Any added, removed or reordered field must change both methods together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class DeliveryInfoVO(
    var city: Int? = null,
    var cityName: String? = null,
    var consignee: String? = null,
    var consigneePhone: String? = null,
    var createTime: String? = null,
    var deliveryAddress: String? = null,
    var deliveryCount: Int? = null,
    var district: Int? = null,
    var id: Int? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var orderId: String? = null,
    var pickupTime: String? = null,
    var pickupEndTime: String? = null,
    var province: Int? = null,
    var deliveryFee: Number? = null,
    var freightChargeStandard: Number? = null,
    var mileage: Number? = null,
    var updateTime: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<DeliveryInfoVO> {
        // Nullable ints are stored as a presence flag (0 = null) followed by the value.
        override fun createFromParcel(parcel: Parcel): DeliveryInfoVO {
            // Arguments are positional, so their order must match both the constructor parameters
            // and the write order in writeToParcel.
            return DeliveryInfoVO(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readString()
            )
        }

        /**
         * Parcel calls this when reading an array of records; the slots start null and are filled
         * afterwards.
         */
        override fun newArray(size: Int): Array<DeliveryInfoVO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares that no file descriptors are embedded in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // For example, city = 5 writes 1 then 5, while null writes only 0, so the reader
            // consumes one int and skips the value read.
            if (city == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(city!!)
            }
            writeString(cityName)
            writeString(consignee)
            writeString(consigneePhone)
            writeString(createTime)
            writeString(deliveryAddress)
            if (deliveryCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(deliveryCount!!)
            }
            if (district == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(district!!)
            }
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id!!)
            }
            writeString(latitude)
            writeString(longitude)
            writeString(orderId)
            writeString(pickupTime)
            writeString(pickupEndTime)
            if (province == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(province!!)
            }
            // The cast accepts null and the standard boxed numeric types, but a Number subclass
            // that is not Serializable throws ClassCastException here; readSerializable later
            // restores the same runtime class.
            writeSerializable(deliveryFee as Serializable?)
            writeSerializable(freightChargeStandard as Serializable?)
            writeSerializable(mileage as Serializable?)
            // Written last to match the final constructor argument read in createFromParcel.
            writeString(updateTime)
        }
    }

}
