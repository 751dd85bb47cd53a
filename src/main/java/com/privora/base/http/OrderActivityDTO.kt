/*
 * Carries one order activity record of nullable fields and passes it through an Android Parcel.
 * The parcel is read back by position, so writeToParcel and the private Parcel constructor must
 * handle fields in the same order. CREATOR is how instances are rebuilt from a parcel.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OrderActivityDTO (
    val activityId: String? = null,
    val activityName: String? = null,
    val activityType: String? = null,
    val calcSnapshotId: String? = null,
    val couponAmount: Number? = null,
    val couponDiscountAmount: Number? = null,
    val createTime: String? = null,
    val id: Int? = null,
    val orderId: String? = null,
    val updateTime: String? = null,
    val writeoffStatus: Int? = null
):Parcelable{
    /**
     * Reads fields in the exact order writeToParcel wrote them. The two Number fields come back
     * through readSerializable and are cast. Each nullable Int is preceded by a 0/1 presence flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readSerializable() as Number?,
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(activityName)
        parcel.writeString(activityType)
        parcel.writeString(calcSnapshotId)
        // The cast relies on the runtime Number being Serializable, as boxed java.lang numeric
        // types are; null passes through as null.
        parcel.writeSerializable(couponAmount as Serializable?)
        parcel.writeSerializable(couponDiscountAmount as Serializable?)
        parcel.writeString(createTime)
        // Writes 0 for null, or 1 then the value. For example, id = 7 becomes 1 followed by 7, and
        // the constructor reads the flag first to decide.
        if (id == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(orderId)
        parcel.writeString(updateTime)
        if (writeoffStatus == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(writeoffStatus!!)
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * newArray returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<OrderActivityDTO> {
        override fun createFromParcel(parcel: Parcel): OrderActivityDTO {
            return OrderActivityDTO(parcel)
        }

        override fun newArray(size: Int): Array<OrderActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
