/*
 * Carries logistics cost figures as a Parcelable so they can pass between Android components.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in that same order. Nullable numbers are preceded by a 0/1 presence flag, while strings are
 * written directly.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

/**
 * 物流费用信息
 */
data class LogiCostInfo(
    /**
     * 基础里程
     */
    var baseMileage: Float? = null,
    /**
     * 本次配送单数，为合并物流使用
     */
    var deliveryCount: Int? = null,
    /**
     * 超出里程费率系数
     */
    var distanceRateFactor: String? = null,
    /**
     * 物流费用
     */
    var logiCost: String? = null,
    /**
     * 物流里程
     */
    var mileage: Float? = null,
    /**
     * 最低收费金额
     */
    var minLogiCost: String? = null,
    /**
     * 超出里程
     */
    var overMileage: Float? = null,

    /**
     * 超出吨数
     */
    var overweightQuantity: String? = null,
    /**
     * 超吨费率系数
     */
    var overweightRateFactor: String? = null,

    /**
     * 重量，吨
     */
    var quantity: String? = null,

    /**
     * 包含增值物流总费用
     */
    var totalCost: String? = null
) : Parcelable {

    /**
     * The write order here must match createFromParcel exactly; adding or reordering a field in
     * only one place shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Float or Int gets a presence flag first: 0 means null with no value
        // written, and 1 means the value follows, e.g. baseMileage 12.5 writes 1 then 12.5.
        if (baseMileage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(baseMileage!!)
        }
        if (deliveryCount == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(deliveryCount!!)
        }
        // Strings need no flag, since writeString accepts null and readString returns it.
        parcel.writeString(distanceRateFactor)
        parcel.writeString(logiCost)
        if (mileage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(mileage!!)
        }
        parcel.writeString(minLogiCost)
        if (overMileage == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(overMileage!!)
        }
        parcel.writeString(overweightQuantity)
        parcel.writeString(overweightRateFactor)
        parcel.writeString(quantity)
        parcel.writeString(totalCost)
    }

    /**
     * There are no special contents such as file descriptors, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LogiCostInfo> {
        override fun createFromParcel(parcel: Parcel): LogiCostInfo {

            // Named arguments are evaluated in the written order, so each readInt flag is consumed
            // just before its value, mirroring writeToParcel.
            return LogiCostInfo(
                baseMileage = if (parcel.readInt() == 0) null else parcel.readFloat(),
                deliveryCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                distanceRateFactor = parcel.readString(),
                logiCost = parcel.readString(),
                mileage = if (parcel.readInt() == 0) null else parcel.readFloat(),
                minLogiCost = parcel.readString(),
                overMileage = if (parcel.readInt() == 0) null else parcel.readFloat(),
                overweightQuantity = parcel.readString(),
                overweightRateFactor = parcel.readString(),
                quantity = parcel.readString(),
                totalCost = parcel.readString()
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<LogiCostInfo?> {
            return arrayOfNulls(size)
        }

    }
}
