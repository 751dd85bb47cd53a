/*
 * Holds one corporate member record as mutable nullable fields and makes it Parcelable.
 * writeToParcel writes the twelve fields in declaration order, and the Parcel constructor reads
 * them back in that same order, so any field change must be made in both places.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class CorpMemberVO(
    var corpName : String? = null,
    var corpNo : String? = null,
    var id : Int? = null,
    var createTime : String? = null,
    var mobile : String? = null,
    var registerTime : String? = null,
    var remark : String? = null,
    var role : String? = null,
    var roleCn : String? = null,
    var status : Int? = null,
    var memberName : String? = null,
    var userNo : String? = null
) :Parcelable{
    /**
     * For id and status a leading int flag is read first: 0 gives null, and anything else means
     * the next int is the value, so flag 1 then 42 gives 42.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(corpName)
        parcel.writeString(corpNo)
        // A nullable Int cannot go through writeInt alone, so a presence flag comes first, and a
        // null id writes only the 0.
        if (id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(createTime)
        parcel.writeString(mobile)
        parcel.writeString(registerTime)
        parcel.writeString(remark)
        parcel.writeString(role)
        parcel.writeString(roleCn)
        if (status == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        }
        parcel.writeString(memberName)
        parcel.writeString(userNo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel, and newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<CorpMemberVO> {
        override fun createFromParcel(parcel: Parcel): CorpMemberVO {
            return CorpMemberVO(parcel)
        }

        override fun newArray(size: Int): Array<CorpMemberVO?> {
            return arrayOfNulls(size)
        }
    }
}
