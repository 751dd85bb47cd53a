/*
 * Hand-writes a list of Item_1 entries and a total cost string to a Parcel, and reads them back.
 * writeToParcel and CREATOR.createFromParcel must use the same order: list flag, size, items, then
 * totalCost. A null list and an empty list stay distinct, because null writes only 0 while empty
 * writes 1 and then size 0.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class ResourceCostInfo(

    var items: List<Item_1>? = null,
    var totalCost: String? = null
) :Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag, then size, then each item
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (item in it) {
                item.writeToParcel(parcel, flags)
            }
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(totalCost)
    }

    companion object CREATOR : Parcelable.Creator<ResourceCostInfo> {
        override fun createFromParcel(parcel: Parcel): ResourceCostInfo {
            // Flag 0 restores a null list. Otherwise the size read next presizes the ArrayList:
            // for example, flag 1 and size 2 read two items back to back.
            val items: ArrayList<Item_1>? = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<Item_1>(size)
                for (i in 0 until size) {
                    list.add(Item_1.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // totalCost is read last because it follows every item in the parcel. Reading it
            // earlier would misalign every later read.
            return ResourceCostInfo(items, parcel.readString())
        }

        override fun newArray(size: Int): Array<ResourceCostInfo?> {
            return arrayOfNulls(size)
        }
    }
}
