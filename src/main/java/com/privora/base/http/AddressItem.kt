/*
 * Carries one delivery address with every field nullable and mutable, and passes it between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel work as a pair:
 * the reader consumes values in exactly the order the writer emits them, which is also the
 * constructor's parameter order. Adding, removing or reordering a field therefore means changing
 * both sides together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class AddressItem(var city: Int? = null,
                       var defaultAddress: Int? = null,
                       var detailAddress: String? = null,
                       var district: Int? = null,
                       var id: Int? = null,
                       var latitude: String? = null,
                       var longitude: String? = null,
                       var province: Int? = null,
                       var receiver: String? = null,
                       var receiverPhone: String? = null,
                       var corpNo: String? = null,
                       var userNo: String? = null,
                       var adcode: String? = null,
                       var deliveryAddress: String? = null) : Parcelable {
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Nullable ints are written as a presence flag followed by the value.
            val city = this@AddressItem.city
            // A null city writes one int (0). A city of 5 writes two ints, 1 then 5, so the reader
            // can tell whether a second int follows.
            if (city == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(city)
            }
            val defaultAddress = this@AddressItem.defaultAddress
            if (defaultAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(defaultAddress)
            }
            // Parcel.writeString accepts null, so string fields need no presence flag.
            writeString(detailAddress)
            val district = this@AddressItem.district
            if (district == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(district)
            }
            val id = this@AddressItem.id
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeString(latitude)
            writeString(longitude)
            val province = this@AddressItem.province
            if (province == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(province)
            }
            writeString(receiver)
            writeString(receiverPhone)
            writeString(corpNo)
            writeString(userNo)
            writeString(adcode)
            writeString(deliveryAddress)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressItem> = object : Parcelable.Creator<AddressItem> {
            // Arguments are positional, so each read must line up with its matching write above. A
            // mismatch shifts every later value onto the wrong field.
            override fun createFromParcel(parcel: Parcel) = AddressItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<AddressItem?> = arrayOfNulls(size)
        }
    }
}
