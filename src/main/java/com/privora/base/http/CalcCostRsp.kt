/*
 * Carries a cost calculation result and implements Parcelable by hand. writeToParcel writes the
 * fields in declaration order, and CREATOR.createFromParcel reads them back in that same order, so
 * the two must change together. Nested cost objects are written by their own writeToParcel and
 * read by their own CREATOR.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CalcCostRsp(

	var calcSnapshotId: String? = null,

	var logiCostInfo: LogiCostInfo? = null,

	var minPayCost: String? = null,

	var otStoreCostInfo: OtStoreCostInfo? = null,

	var resourceCostInfo: ResourceCostInfo? = null,

	var totalCost: String? = null,

	var unpayCost: String? = null,

	var feeAmount: Number? = null
) : Parcelable {
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(calcSnapshotId)
		// Nullable parcelables are preceded by a 0/1 presence flag
		val logiCostInfo = this.logiCostInfo
		if (logiCostInfo == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			logiCostInfo.writeToParcel(parcel, flags)
		}
		parcel.writeString(minPayCost)
		val otStoreCostInfo = this.otStoreCostInfo
		if (otStoreCostInfo == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			otStoreCostInfo.writeToParcel(parcel, flags)
		}
		val resourceCostInfo = this.resourceCostInfo
		if (resourceCostInfo == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			resourceCostInfo.writeToParcel(parcel, flags)
		}
		parcel.writeString(totalCost)
		parcel.writeString(unpayCost)
		// Number implements java.io.Serializable, so this cast succeeds for any boxed value, and a
		// null is written as null.
		parcel.writeSerializable(feeAmount as Serializable?)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CalcCostRsp> {
			// Arguments are positional, so each read must match the write order; a 0 flag yields
			// null and reads no nested data.
			override fun createFromParcel(parcel: Parcel) = CalcCostRsp(
					parcel.readString(),
					if (parcel.readInt() == 0) null else LogiCostInfo.CREATOR.createFromParcel(parcel),
					parcel.readString(),
					if (parcel.readInt() == 0) null else OtStoreCostInfo.CREATOR.createFromParcel(parcel),
					if (parcel.readInt() == 0) null else ResourceCostInfo.CREATOR.createFromParcel(parcel),
					parcel.readString(),
					parcel.readString(),
					parcel.readSerializable() as Number?)

			override fun newArray(size: Int) = arrayOfNulls<CalcCostRsp>(size)
		}
	}
}
