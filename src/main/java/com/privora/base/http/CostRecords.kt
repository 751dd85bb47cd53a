/*
 * Holds a mutable record of payment amounts, identifiers, status strings, two nullable ints and
 * two string lists, and carries it between Android components as a Parcelable. writeToParcel
 * writes all seventeen fields in constructor order. CREATOR.createFromParcel reads them back by
 * position in that same order, so adding, removing or reordering a field means changing both sides
 * together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CostRecords(
    var actualPayAmount: Number? = null,
    var allowInstalPay: String? = null,
    var calcSnapshotId: String? = null,
    var costNo: String? = null,
    var costType: String? = null,
    var orderId: String? = null,
    var payCompanyName: String? = null,
    var payMode: String? = null,
    var payOrderId: String? = null,
    var shouldPayAmount: Number? = null,
    var confirmResult: Int? = null,
    var status: String? = null,
    var trxamt: String? = null,
    var voucher: String? = null,
    var position: Int? = null,
    var upload_itransfer_voucher1: MutableList<String>? = null,
    var upload_itransfer_voucher2: MutableList<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A Number is written as a Serializable, so readSerializable restores the concrete boxed
        // type (a Double stays a Double); a Number subclass that isn't Serializable makes this
        // cast throw ClassCastException.
        parcel.writeSerializable(actualPayAmount as Serializable?)
        parcel.writeString(allowInstalPay)
        parcel.writeString(calcSnapshotId)
        parcel.writeString(costNo)
        parcel.writeString(costType)
        parcel.writeString(orderId)
        parcel.writeString(payCompanyName)
        parcel.writeString(payMode)
        parcel.writeString(payOrderId)
        parcel.writeSerializable(shouldPayAmount as Serializable?)
        // Nullable ints are written as a presence flag followed by the value
        confirmResult?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(status)
        parcel.writeString(trxamt)
        parcel.writeString(voucher)
        position?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // writeStringList marks a null list with -1, which createStringArrayList reads back as
        // null, so a null list and an empty list stay distinct.
        parcel.writeStringList(upload_itransfer_voucher1)
        parcel.writeStringList(upload_itransfer_voucher2)
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CostRecords> {
        override fun createFromParcel(parcel: Parcel): CostRecords {
            // Kotlin evaluates the arguments left to right, which keeps the reads in write order.
            // For example, a null confirmResult was written as one 0, so the reader takes one int
            // and passes null. A value of 5 was written as 1 then 5, so the reader takes both
            // ints.
            return CostRecords(
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList()
            )
        }

        /**
         * Parcel uses this to allocate typed arrays before filling them, so every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<CostRecords?> {
            return arrayOfNulls(size)
        }
    }
}
