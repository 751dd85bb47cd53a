/*
 * Holds an oil type, model, sale price and unit, and implements Parcelable by hand. The creator
 * rebuilds an instance by reading fields in the same order that writeToParcel writes them.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SpecialOilResource(
    var oilType: String? = null,
    var oilTypeName: String? = null,
    var oilModel: String? = null,
    var salePrice: Number? = null,
    var unit: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialOilResource> =
            object : Parcelable.Creator<SpecialOilResource> {
                override fun createFromParcel(`in`: Parcel): SpecialOilResource {
                    // The order must match writeToParcel exactly, or values land in the wrong
                    // properties.
                    return SpecialOilResource(
                        `in`.readString(),
                        `in`.readString(), `in`.readString(),
                        `in`.readSerializable() as Number?,
                        `in`.readString()
                    )
                }

                override fun newArray(size: Int): Array<SpecialOilResource?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Zero means no file descriptors are flattened.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oilType)
        parcel.writeString(oilTypeName)
        parcel.writeString(oilModel)
        // The sale price travels as a Serializable because Parcel has no plain Number writer; a
        // null price reads back as null.
        parcel.writeSerializable(salePrice as Serializable?)
        parcel.writeString(unit)
    }
}
