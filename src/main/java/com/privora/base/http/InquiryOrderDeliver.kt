/*
 * Carries an order's delivery and pickup details between Android components through a Parcel.
 * `writeToParcel` and `CREATOR.createFromParcel` must handle the fields in the same order, because
 * a Parcel has no field names. The three nullable Int fields are stored as a 0/1 presence flag,
 * followed by the value only when it is present.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class InquiryOrderDeliver(
    //城市id
    val city: Int? = null,
    //收货人
    val consignee: String? = null,
    //收货人电话
    val consigneePhone: String? = null,
    //收货地址
    val deliveryAddress: String? = null,
    //区id
    val district: Int? = 0,
    //纬度
    val latitude: String? = null,
    //经度
    val longitude: String? = null,
    //预约提货时间
    val pickupTime: String? = null,
    //预约提货结束时间
    val pickupEndTime: String? = null,
    //省份id
    val province: Int? = null
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable ints are written as a presence flag followed by the value
        if (city == null) {
            // Only the 0 flag is written, with no value after it, so the reader must skip its
            // second read here.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(city)
        }
        parcel.writeString(consignee)
        parcel.writeString(consigneePhone)
        parcel.writeString(deliveryAddress)
        // `district` defaults to 0, not null, so a default instance writes flag 1 and then value
        // 0.
        if (district == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(district)
        }
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(pickupTime)
        parcel.writeString(pickupEndTime)
        if (province == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(province)
        }
    }

    companion object CREATOR : Parcelable.Creator<InquiryOrderDeliver> {
        /**
         * Reads in exactly the write order. For example, a null city reads as flag 0, and the next
         * read is consignee.
         */
        override fun createFromParcel(parcel: Parcel): InquiryOrderDeliver {
            return InquiryOrderDeliver(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<InquiryOrderDeliver?> {
            return arrayOfNulls(size)
        }
    }
}
