/*
 * Holds an oil's description, freight charge standard and code, and writes them to and reads them
 * back from an Android Parcel.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PromotionOilDetail(
    var description: String,
    var freightChargeStandard: Number,
    var oilCode: String) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string fails the !! check
     * and throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Number,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        // The Number is stored as Serializable, so a subtype that is not Serializable throws
        // ClassCastException here.
        parcel.writeSerializable(freightChargeStandard as Serializable)
        parcel.writeString(oilCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionOilDetail> {
        override fun createFromParcel(parcel: Parcel): PromotionOilDetail {
            return PromotionOilDetail(parcel)
        }

        override fun newArray(size: Int): Array<PromotionOilDetail?> {
            return arrayOfNulls(size)
        }
    }
}
