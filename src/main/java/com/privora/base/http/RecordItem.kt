/*
 * An invoice request entry that can be parcelled. The Parcel constructor must read fields in the
 * same order writeToParcel writes them. Both nullable Ints use a leading 0/1 presence int, and
 * invoiceAmount travels as a serialized Number.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class RecordItem(
    val invoiceAmount: Number? = null,//发票金额
    val oilModel: String? = null,//商品规格
    val oilType: Int? = null,//商品类型
    val invoiceNo: String? = null,//发票号
    val invoiceType: String? = null,//发票类型
    val receiver: String? = null,//收件人
    val requestTime: String? = null,
    val status: Int? = null,
) :Parcelable{
    /**
     * The field order here matches writeToParcel. For example, the ints 1, 3 give oilType 3, while
     * a lone 0 gives a null oilType and moves on to invoiceNo.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Number?,
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null is serialized as null, so a missing amount survives the round trip.
        parcel.writeSerializable(invoiceAmount as Serializable?)
        parcel.writeString(oilModel)
        if (oilType==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(oilType)
        }
        parcel.writeString(invoiceNo)
        parcel.writeString(invoiceType)
        parcel.writeString(receiver)
        parcel.writeString(requestTime)
        // Same flag scheme as oilType, which keeps a null status distinct from any real code,
        // including 0.
        if (status==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
    }

    companion object CREATOR : Parcelable.Creator<RecordItem> {
        override fun createFromParcel(parcel: Parcel): RecordItem {
            return RecordItem(parcel)
        }

        override fun newArray(size: Int): Array<RecordItem?> {
            return arrayOfNulls(size)
        }
    }
}
