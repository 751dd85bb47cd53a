/*
 * Carries an id, a code, a minimum and maximum quantity, several price amounts and left and right
 * symbol strings, and passes them as a Parcelable. The Parcel constructor, reached through
 * CREATOR, must read the fields in the same order writeToParcel writes them, or every later field
 * is read from the wrong position.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class LadderPrices(
    var id: Int? = null,
    var code: String? = null,
    var minQuantity: Number? = null,
    val maxQuantity: Number? = null,
    var marketPrice: Number? =null,
    var ladderFeeAmount: Number? = null,
    var salePrice: Number? = null,
    var includingShippingPrice: Number? = null,
    var leftSymbol: String? = null,
    var rightSymbol: String? = null,
) : Parcelable {
    /**
     * The reads mirror writeToParcel one for one: the optional id first, then code, the six Number
     * fields and the two symbols.
     */
    constructor(parcel: Parcel) : this(
        // a leading 0 marks a null id, otherwise the value follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An id of 7 is written as 1 then 7, and a null id as a single 0. The constructor reads
        // that marker before it decides whether to read a value.
        val currentId = id
        if (currentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentId)
        }
        parcel.writeString(code)
        // Writing the Numbers with writeSerializable keeps their concrete subtype and lets them be
        // null.
        parcel.writeSerializable(minQuantity)
        parcel.writeSerializable(maxQuantity)
        parcel.writeSerializable(marketPrice)
        parcel.writeSerializable(ladderFeeAmount)
        parcel.writeSerializable(salePrice)
        parcel.writeSerializable(includingShippingPrice)
        parcel.writeString(leftSymbol)
        parcel.writeString(rightSymbol)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LadderPrices> {
        override fun createFromParcel(parcel: Parcel): LadderPrices {
            return LadderPrices(parcel)
        }

        override fun newArray(size: Int): Array<LadderPrices?> {
            return arrayOfNulls(size)
        }
    }
}
