/*
 * Holds the fields of a pickup job and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence and CREATOR.createFromParcel reads them back
 * in that same sequence, so any added, removed or reordered field must change both together. The
 * nullable Int gets a presence flag before its value, and the Number goes through Java
 * serialization.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PickupJobVO(
    var deliveryCost: String? =null, //	配送费
    var oilDepotId: String? =null, //	油仓ID
    var oilDepotName: String? =null, //	油仓名称
    var oilModel:String? =null, //	油品型号
    var oilType: Int? =null, // 油品类型
    var pickupQuantity:Number? =null, //提油数量
    var pickupTime: String? =null, // 提油时间
    var storageCost: String? =null, // 仓储费
    var waitForPayAmount: String? =null,  //待支付金额
    var unit: String? =null, //单位
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(deliveryCost)
            writeString(oilDepotId)
            writeString(oilDepotName)
            writeString(oilModel)
            // A presence flag comes first: oilType 7 is written as 1 then 7, while null is written
            // as 0 alone.
            writeInt(oilType?.let { 1 }?:0)
            oilType?.let { writeInt(it) }
            // Written as a serialized object so the concrete Number subtype written here is the
            // one read back.
            writeSerializable(pickupQuantity as Serializable?)
            writeString(pickupTime)
            writeString(storageCost)
            writeString(waitForPayAmount)
            writeString(unit)
        }
    }

    companion object CREATOR : Parcelable.Creator<PickupJobVO> {
        override fun createFromParcel(parcel: Parcel): PickupJobVO = with(parcel) {
            PickupJobVO(
                deliveryCost = readString(),
                oilDepotId = readString(),
                oilDepotName = readString(),
                oilModel = readString(),
                oilType = if (readInt()==0) null else readInt(),
                pickupQuantity = readSerializable() as Number?,
                pickupTime = readString(),
                storageCost = readString(),
                waitForPayAmount = readString(),
                unit = readString(),
            )
        }

        override fun newArray(size: Int): Array<PickupJobVO?> = arrayOfNulls(size)
    }
}
