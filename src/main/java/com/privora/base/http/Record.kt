/*
 * An order/quote record that Android can pass between components through a Parcel. writeToParcel
 * writes the twelve fields in declaration order, and the Parcel constructor reads them back in
 * that same order, so any change to one must be mirrored in the other. The nullable agentFlag and
 * the nested delivery are each preceded by a 0/1 presence int. The platform rebuilds instances
 * through CREATOR.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * 订单
 */
data class Record(
    val deliveryMethod: Int,
    val inquiryOrderCode: String? = null,//报价单编号
    val inquiryOrderStatus: Int, //报价单状态
    val inquiryTime: String? = null,
    val oilModel: String? = null,//规格
    val agentFlag: Int? = null,
    val oilType: Int,//商品类型
    val purchaseCity: String? = null,
    val purchaseQuantity: Number? = null, //采购数量
    val unit: String? = null,
    val purchaseCityName: String? = null,
    val inquiryOrderDelivery: InquiryOrderDelivery? = null
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; for example, a flag int of 0
     * gives a null agentFlag without reading a value, while 1 means the next int is the value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()==0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readSerializable() as Number?,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()!=0) parcelableCreator<InquiryOrderDelivery>().createFromParcel(parcel) else null
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(deliveryMethod)
        parcel.writeString(inquiryOrderCode)
        parcel.writeInt(inquiryOrderStatus)
        parcel.writeString(inquiryTime)
        parcel.writeString(oilModel)
        // Null is written as a single 0; a value is written as 1 followed by the value, so an
        // agentFlag of 5 becomes the ints 1, 5.
        if (agentFlag==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(agentFlag)
        }
        parcel.writeInt(oilType)
        parcel.writeString(purchaseCity)
        // Number is written with Java serialization, which keeps its concrete subclass such as Int
        // or Double when it is read back.
        parcel.writeSerializable(purchaseQuantity as Serializable?)
        parcel.writeString(unit)
        parcel.writeString(purchaseCityName)
        // The nested object is written inline after its flag, and the constructor reads it back
        // with parcelableCreator.
        if(inquiryOrderDelivery==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            inquiryOrderDelivery.writeToParcel(parcel,flags)
        }

    }

    companion object CREATOR : Parcelable.Creator<Record> {
        override fun createFromParcel(parcel: Parcel): Record {
            return Record(parcel)
        }

        override fun newArray(size: Int): Array<Record?> {
            return arrayOfNulls(size)
        }
    }
}
