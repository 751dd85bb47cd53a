/*
 * Holds one coupon's amounts, counts and flags and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Nullable Ints are written as a
 * presence marker followed by the value.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class Coupon(
    var couponId: Int? = null,
    var discountAmount: Number? = null,
    var couponAvailableNum: Int = 0,
    var useCouponFlag: Int? = null,
    var discountTotalAmount: Number? = null,
    var purchaseQuantity: Number? = null,
    //前端选中
    var selectTag: Boolean = false,
    var discountType: Int? = null,//优惠券类型
) : Parcelable{
    /**
     * Reads must follow writeToParcel's order exactly. A 0 marker gives null without reading a
     * value, so a null couponId takes one int and a set one takes two.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readSerializable() as Number?,
        parcel.readInt(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readInt() != 0,
        parcel.readInt().let { if(it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(couponId == null) parcel.writeInt(0) else{parcel.writeInt(1);parcel.writeInt(couponId!!)}
        // Number fields go through Java serialization, which keeps the concrete type and also
        // allows null.
        parcel.writeSerializable(discountAmount)
        parcel.writeInt(couponAvailableNum)
        if(useCouponFlag == null) parcel.writeInt(0) else{parcel.writeInt(1);parcel.writeInt(useCouponFlag!!)}
        parcel.writeSerializable(discountTotalAmount)
        parcel.writeSerializable(purchaseQuantity)
        // Written as 1 or 0; the constructor reads any nonzero value back as true.
        parcel.writeInt(if(selectTag) 1 else 0)
        if(discountType == null) parcel.writeInt(0) else{parcel.writeInt(1);parcel.writeInt(discountType!!)}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }
}
