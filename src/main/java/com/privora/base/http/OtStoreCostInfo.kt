/*
 * Parcels a cost summary: an optional list of Item entries and a total cost string. The list is
 * written as a presence flag, then an element count, then each Item inline. CREATOR reads that
 * back with Item.CREATOR before totalCost.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * 成本信息
 */
data class OtStoreCostInfo(
    var items: List<Item>? = null,
    var totalCost: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Two items produce 1, 2, item, item; an empty list produces 1, 0 and comes back as an
            // empty list rather than null.
            dest.writeInt(items!!.size)
            items?.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(totalCost)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OtStoreCostInfo> {
            override fun createFromParcel(parcel: Parcel): OtStoreCostInfo {
                return OtStoreCostInfo().apply {
                    items = parcel.readInt().let { if (it == 0) null else MutableList(parcel.readInt()) { Item.CREATOR.createFromParcel(parcel) } }
                    totalCost = parcel.readString()
                }
            }

            override fun newArray(size: Int): Array<OtStoreCostInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
