/*
 * Carries coupon discount and payable amounts and makes them Parcelable by hand; writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SelectResp(
    //优惠卷id
    val couponId:Int? =null,
    //优惠金额
    val discountAmount: Number? = null,
    //优惠金额总计
    val discountTotalAmount:Number? =null,
    //折扣类型
    val discountType:Int? = null,
    //应付金额
    val shouldReceiveAmount:Number? =null,
    //未支付费用
    val unpayCoast:Number? = null

):Parcelable{
    override fun describeContents()= 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 for null, or 1 then the value, so readers know whether a value follows.
        if (couponId==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(couponId)
        }
        // Written as Serializable objects, so a Double read back stays a Double.
        parcel.writeSerializable(discountAmount as Serializable?)
        parcel.writeSerializable(discountTotalAmount as Serializable?)
        if (discountType==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(discountType)
        }
        parcel.writeSerializable(shouldReceiveAmount as Serializable?)
        parcel.writeSerializable(unpayCoast as Serializable?)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectResp>{
            // Arguments evaluate left to right, consuming the parcel in write order; flag 0 gives
            // a null couponId without reading a value.
            override fun createFromParcel(parcel: Parcel) = SelectResp(
                if(parcel.readInt()==0)null else parcel.readInt(),
                parcel.readSerializable() as Number?,parcel.readSerializable() as Number?,
                if(parcel.readInt()==0)null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?)
            override fun newArray(size: Int)= arrayOfNulls<SelectResp?>(size)
        }
    }
}
