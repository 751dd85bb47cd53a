/*
 * Describes storage charges tied to an order and makes the record parcelable. Int fields use a
 * presence flag before the value, Number fields go through Java serialization, and strings are
 * written directly. writeToParcel and the private constructor must agree on this order for CREATOR
 * to rebuild an equal copy.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class Item(
    var freeStorePeriod: Int? = null,
    var orderId: String? = null,
    var otStoreCost: String? = null,
    var otStoreQuantity: Number? = null,
    var otStoreTime: Int? = null,
    var storeChargeStandard: Number? = null,
    var unit: String? = null
):Parcelable{
    // Nullable ints are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null freeStorePeriod writes a single 0, while a value such as 7 writes 1 then 7,
        // matching the two reads in the constructor.
        if (freeStorePeriod == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeStorePeriod!!)
        }
        parcel.writeString(orderId)
        parcel.writeString(otStoreCost)
        parcel.writeSerializable(otStoreQuantity as Serializable?)
        if (otStoreTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(otStoreTime!!)
        }
        parcel.writeSerializable(storeChargeStandard as Serializable?)
        parcel.writeString(unit)
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Named CREATOR so the Android framework finds it as the class's static creator field when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Item> {
        override fun createFromParcel(parcel: Parcel): Item {
            return Item(parcel)
        }

        override fun newArray(size: Int): Array<Item?> {
            return arrayOfNulls(size)
        }
    }

}
