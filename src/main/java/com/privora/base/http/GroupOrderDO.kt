/*
 * Holds one group order record with every field nullable, and lets it cross Android process or
 * component boundaries as a Parcelable. writeToParcel flattens the fields in constructor order,
 * and CREATOR.createFromParcel reads them back in that same order, positionally, into the
 * constructor. Nothing in the parcel names or tags a field, so the two methods must stay in
 * lockstep. Adding, removing or reordering a property means changing the constructor, the writer
 * and the reader together.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * All properties default to null, so a partial record can be built with named arguments. Equality
 * and copy come from the data class over these same properties.
 */
data class GroupOrderDO(
    val activityId: String? = null,
    val activityName: String? = null,
    val corpName: String? = null,
    val corpNo: String? = null,
    val createTime: String? = null,
    val depotCity: Int? = null,
    val depotCityName: String? = null,
    val depotCode: String? = null,
    val downPayAmount: Number? = null,
    val downPayStatus: String? = null,
    val failReason: String? = null,
    val finalPayAmount: Number? = null,
    val finalPayDeadlineTime: String? = null,
    val finalPayStatus: String? = null,
    val frontPickupWay: Int? = null,
    val frontStatus: String? = null,
    val groupOrderId: String? = null,
    val groupQuantity: Number? = null,
    val id: Int? = null,
    val logiCost: Number? = null,
    val oilModel: String? = null,
    val oilType: Int? = null,
    val orderAmount: Number? = null,
    val orderId: String? = null,
    val otStoreCost: Number? = null,
    val pickupWay: String? = null,
    val groupPrice: Number? = null,
    val depositPercent:Number? = null,
    val purchaseCity: Int? = null,
    val purchaseCityName: String? = null,
    val resourceCost: Number? = null,
    val status: String? = null,
    val sellerId: String? = null,
    val unit: String? = null,
    val updateTime: String? = null,
    val userName: String? = null,
    val userNo: String? = null
) :Parcelable {
    /**
     * CREATOR must be a static field named exactly this, because the Android Parcelable machinery
     * looks it up by reflection.
     */
    companion object {
        /**
         * JvmField exposes CREATOR as a real static field rather than through a companion getter,
         * which the reflective lookup needs.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupOrderDO> {
            // Each argument consumes the parcel in writeToParcel's order; the arguments are
            // positional and must match the constructor's parameter order. An Int? slot reads a
            // presence flag first and reads the value only when the flag is nonzero. A Number?
            // slot uses readSerializable and casts back, and any other slot reads a string.
            override fun createFromParcel(parcel: Parcel): GroupOrderDO {
                return GroupOrderDO(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readSerializable() as Number?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readSerializable() as Number?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an empty array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<GroupOrderDO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * flags is ignored, and the same byte layout is written whatever the caller passes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(activityName)
        parcel.writeString(corpName)
        parcel.writeString(corpNo)
        parcel.writeString(createTime)
        // A nullable Int is written as a flag followed by an optional value. For example,
        // depotCity = 5 writes 1 then 5, while null writes only 0. The reader then takes null
        // without consuming a second int, which keeps later fields aligned.
        if (depotCity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(depotCity!!)
        }
        parcel.writeString(depotCityName)
        parcel.writeString(depotCode)
        // Number has no typed Parcel writer, so it goes through Java serialization.
        // java.lang.Number implements Serializable, so the cast holds for the standard numeric
        // boxes, and the runtime subclass is preserved on read.
        parcel.writeSerializable(downPayAmount as Serializable?)
        parcel.writeString(downPayStatus)
        parcel.writeString(failReason)
        parcel.writeSerializable(finalPayAmount as Serializable?)
        parcel.writeString(finalPayDeadlineTime)
        parcel.writeString(finalPayStatus)
        if (frontPickupWay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(frontPickupWay!!)
        }
        parcel.writeString(frontStatus)
        parcel.writeString(groupOrderId)
        parcel.writeSerializable(groupQuantity as Serializable?)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeSerializable(logiCost as Serializable?)
        parcel.writeString(oilModel)
        if (oilType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(oilType!!)
        }
        parcel.writeSerializable(orderAmount as Serializable?)
        parcel.writeString(orderId)
        parcel.writeSerializable(otStoreCost as Serializable?)
        parcel.writeString(pickupWay)
        // groupPrice and depositPercent sit here, between pickupWay and purchaseCity, and not at
        // the end. The reader mirrors this exact position.
        parcel.writeSerializable(groupPrice as Serializable?)
        parcel.writeSerializable(depositPercent as Serializable?)
        if (purchaseCity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(purchaseCity!!)
        }
        parcel.writeString(purchaseCityName)
        parcel.writeSerializable(resourceCost as Serializable?)
        // The record ends with six plain strings, from status through userNo, which match the last
        // six readString calls.
        parcel.writeString(status)
        parcel.writeString(sellerId)
        parcel.writeString(unit)
        parcel.writeString(updateTime)
        parcel.writeString(userName)
        parcel.writeString(userNo)
    }
}
