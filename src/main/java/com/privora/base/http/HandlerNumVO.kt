/*
 * Holds read, like and share counters and a like flag for one news item, and carries them across
 * Android Parcels. writeToParcel writes the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Reordering or adding a field on
 * one side without the other shifts every later read.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class HandlerNumVO(
    var newsInfoId: Int? = null,
    var readNum: Int? = null,
    var likeNum: Int? = null,
    var shareNum: Int? = null,
    var likeFlag: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable value is written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            newsInfoId?.let {
                this.writeInt(1)
                this.writeInt(it)
            } ?: this.writeInt(0)
            readNum?.let {
                this.writeInt(1)
                this.writeInt(it)
            } ?: this.writeInt(0)
            likeNum?.let {
                this.writeInt(1)
                this.writeInt(it)
            } ?: this.writeInt(0)
            shareNum?.let {
                this.writeInt(1)
                this.writeInt(it)
            } ?: this.writeInt(0)
            likeFlag?.let {
                this.writeInt(1)
                // The Boolean is stored as an int, 1 for true and 0 for false, so each present
                // field occupies two ints.
                this.writeInt(if (it) 1 else 0)
            } ?: this.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<HandlerNumVO> {
        override fun createFromParcel(parcel: Parcel): HandlerNumVO {
            // takeIf yields null when the presence int is 0, which skips the value read. An absent
            // field therefore consumes one int and a present one consumes two.
            return HandlerNumVO(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<HandlerNumVO?> {
            return arrayOfNulls(size)
        }

    }

}
