/*
 * Holds a file's path, type, name and size so they can pass through an Android Parcel.
 * writeToParcel writes three strings, then a 0 or 1 flag and, only after a 1, the size;
 * createFromParcel must read them back in that same order.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class PaymentVoucher(
    var filePath: String? = null,
    var fileType: String? = null,
    var fileName:  String? = null,
    var fileSize: Int? = null
): Parcelable {
    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<PaymentVoucher> {
        override fun createFromParcel(parcel: Parcel): PaymentVoucher {
            return PaymentVoucher(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading 0 marks a null file size
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PaymentVoucher?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(filePath)
        out.writeString(fileType)
        out.writeString(fileName)
        // The local copy lets the var property smart-cast to Int for writeInt.
        val fileSize = this.fileSize
        if (fileSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fileSize)
        }
    }
}
