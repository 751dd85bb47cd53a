/*
 * Holds an order id, cost and unit price strings, a discount flag and several quantities and
 * prices, and moves them between Android components as a Parcelable. The CREATOR companion calls
 * the Parcel constructor, which reads the fields back in the exact order writeToParcel wrote them,
 * so any field added or reordered must change in both places.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class Item_1(
    var orderId: String? = null,
    var resourceCost: String? = null,
    var quantity: Number? = null,
    var unitPrice: String? = null,
    var useDiscountFlag: Int? = null,
    var discountPrice: Number? =null,
    var discountQuantity: Number? = null,
    var platformPrice: Number? = null,
    var platformQuantity:Number? = null,
) : Parcelable {
    /**
     * Each Number is read back as the Serializable subtype that was written, so an Int stays an
     * Int and a Double stays a Double, and a null Number comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readString(),
        // a leading 0 marks a null flag, otherwise the value follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(resourceCost)
        parcel.writeSerializable(quantity)
        parcel.writeString(unitPrice)
        // Copying the var to a local lets the null check smart-cast it to Int. The flag 5 is
        // written as 1 then 5, while null is written as a single 0.
        val flag = useDiscountFlag
        if (flag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(flag)
        }
        parcel.writeSerializable(discountPrice)
        parcel.writeSerializable(discountQuantity)
        parcel.writeSerializable(platformPrice)
        parcel.writeSerializable(platformQuantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Item_1> {
        override fun createFromParcel(parcel: Parcel): Item_1 {
            return Item_1(parcel)
        }

        override fun newArray(size: Int): Array<Item_1?> {
            return arrayOfNulls(size)
        }
    }
}
