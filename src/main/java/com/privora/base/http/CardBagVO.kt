/*
 * Data class made Parcelable by hand: writeToParcel writes the six properties in constructor
 * order, and CREATOR.createFromParcel reads them back in that same order to rebuild the object.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CardBagVO(
    var orderId: String? = null,
    var showTime: String? = null,
    var quantity: Number? = null,
    var unit: String? = null,
    var amount: String? = null,
    var vourcherUrlList: List<String>? = null
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(showTime)
        // Parcel has no typed writer for Number, so quantity goes through writeSerializable and is
        // cast back to Number on read.
        parcel.writeSerializable(quantity as Serializable?)
        parcel.writeString(unit)
        parcel.writeString(amount)
        parcel.writeStringList(vourcherUrlList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardBagVO> {
        override fun createFromParcel(parcel: Parcel): CardBagVO {
            // Reads must follow the exact write order, because a mismatch would shift values into
            // the wrong properties.
            return CardBagVO(
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<CardBagVO?> {
            return arrayOfNulls(size)
        }
    }

}
