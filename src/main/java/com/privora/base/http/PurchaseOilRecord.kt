/*
 * Holds a customer name, quantity, unit and creation time as optional strings and moves them
 * through an Android Parcel using the CREATOR companion.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class PurchaseOilRecord(
    var customerName: String? = null,
    var quantity: String? = null,
    var unit: String? = null,
    var createTime: String? = null
) :  Parcelable {
    /**
     * Reads the four strings in the exact order writeToParcel writes them; nulls pass through
     * unchanged because every field is nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerName)
        parcel.writeString(quantity)
        parcel.writeString(unit)
        parcel.writeString(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PurchaseOilRecord> {
        override fun createFromParcel(parcel: Parcel): PurchaseOilRecord {
            return PurchaseOilRecord(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseOilRecord?> {
            return arrayOfNulls(size)
        }
    }
}
