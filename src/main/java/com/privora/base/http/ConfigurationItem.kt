/*
 * Carries one configuration entry through an Android Parcel: writeToParcel flattens the seven
 * fields in declaration order, and CREATOR rebuilds the item by reading them back in that order.
 * Only value is mutable.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class ConfigurationItem(
    val code: String? = null,
    val id: Int? = null,
    val name: String? = null,
    val remarks: String? = null,
    val sellerId: String? = null,
    val type: Int? = null,
    var value: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.code)
        // A 0 marks a null id; otherwise 1 is followed by the value, so id 7 writes 1 then 7.
        if (this.id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.id)
        }
        parcel.writeString(this.name)
        parcel.writeString(this.remarks)
        parcel.writeString(this.sellerId)
        if (this.type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.type)
        }
        parcel.writeString(this.value)
    }

    /**
     * Field reads must match the write order in writeToParcel exactly, or every later value
     * shifts.
     */
    companion object CREATOR : Parcelable.Creator<ConfigurationItem> {
        override fun createFromParcel(parcel: Parcel): ConfigurationItem {
            return ConfigurationItem(
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ConfigurationItem?> {
            return arrayOfNulls(size)
        }

    }
}
