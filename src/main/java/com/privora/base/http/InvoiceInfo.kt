/*
 * Holds one invoice record and lets it pass between Android components as a Parcel. writeToParcel
 * and the private Parcel constructor must handle the same eight fields in the same order, because
 * Parcel reads are positional. CREATOR rebuilds instances through that constructor.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class InvoiceInfo(
    var corpNo: String? = null,
    var crateTime: String? = null,
    var id: Int? = null,
    var invioce: String? = null,
    var payAcctName: String? = null,
    var oil: String? = null,
    var recommendFlag: Int? = null,
    var totalDiscountAmount: Number? = null
):Parcelable{
    // Nullable ints are stored as a presence flag followed by the value
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Number?
    ) {
    }

    /**
     * Writes fields in constructor order. For example, id = 5 writes 1 then 5, while a null id
     * writes only 0, so the reader consumes one int and yields null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corpNo)
        parcel.writeString(crateTime)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(invioce)
        parcel.writeString(payAcctName)
        parcel.writeString(oil)
        if (recommendFlag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(recommendFlag!!)
        }
        // The Number is stored as a Serializable object, so readSerializable returns it with its
        // boxed type and the constructor casts it back.
        parcel.writeSerializable(totalDiscountAmount as Serializable?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvoiceInfo> {
        override fun createFromParcel(parcel: Parcel): InvoiceInfo {
            return InvoiceInfo(parcel)
        }

        override fun newArray(size: Int): Array<InvoiceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
