/*
 * Holds one step of an order's flow, with optional pickup and delivery details, and writes it to a
 * Parcel. Nested PickupInfo and DeliveryVO objects are written inline after a presence flag by
 * their own writeToParcel. Their creators rebuild them, so the constructor must mirror the write
 * order exactly.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class OrderFlowVO (
    var node: String? = null,
    var nodeName: String? = null,
    var date: String? = null,
    var desc: String? = null,
    var serviceMobile: String? = null,
    var refIds: List<String>? = null,
    var pickupInfo: PickupInfo? = null,
    var deliveryInfo: DeliveryVO? = null
):Parcelable{
    /**
     * createStringArrayList pairs with writeStringList, so a null refIds list comes back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null
        else PickupInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null
        else DeliveryVO.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(node)
        parcel.writeString(nodeName)
        parcel.writeString(date)
        parcel.writeString(desc)
        parcel.writeString(serviceMobile)
        parcel.writeStringList(refIds)

        // A 0 flag marks a missing pickupInfo. Otherwise 1 is followed by the object's own fields,
        // and flags are passed through unchanged.
        if (pickupInfo == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            pickupInfo!!.writeToParcel(parcel, flags)
        }
        if (deliveryInfo == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            deliveryInfo!!.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderFlowVO> {
        override fun createFromParcel(parcel: Parcel): OrderFlowVO {
            return OrderFlowVO(parcel)
        }

        override fun newArray(size: Int): Array<OrderFlowVO?> {
            return arrayOfNulls(size)
        }
    }
}
