/*
 * Holds one record with every field nullable and carries it between Android components as a
 * Parcelable. writeToParcel flattens the fields into the parcel in constructor order.
 * CREATOR.createFromParcel rebuilds the object by reading them back in that same order and passing
 * them positionally to the constructor, so the write sequence, the read sequence and the parameter
 * list must stay in lockstep. Strings use the parcel's string encoding, Int and Boolean fields use
 * a flag-then-value pair, and Number fields go through Java serialization.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Parcels carry no field names, only a sequence of values. Adding, removing or reordering a
 * constructor parameter therefore needs the same change at the matching position in both
 * writeToParcel and createFromParcel; otherwise every later value is read from the wrong slot.
 */
data class OrderLotList(
        val id: Int? = null,
        var lotCode: String? = null,
        var resourceCode: String? = null,
        val lotName: String? = null,
        val resourceName: String? = null,
        var oilType: Int? = null,
        val name: String? = null,
        var oilModel: String? = null,
        val sellerId: String? = null,
        val sellerName: String? = null,
        var cityId: String? = null,
        var cityName: String? = null,
        val oilDepotCode: String? = null,
        val oilDepotName: String? = null,
        val oilDepotAddress: String? = null,
        var brandName: Int? = null,
        val guaranteedPrice: Number? = null,
        val bidingQuantity: Number? = null,
        val bidingCount: Int? = null,
        val bidingMinQuantity: Number? = null,
        val bidingMinPrice: Number? = null,
        val upPrice: Number? = null,
        var unit: String? = null,
        var provinceCode: Int? = null,
        var cityCode: Int? = null,
        var curMaxPrice: Number? = null,
        val startTime: String? = null,
        val endTime: String? = null,
        var lotStatus: String? = null,
        var bidingStatus: String? = null,
        var releaseStatus: Int? = null,
        val deleted: Int? = null,
        var createTime: String? = null,
        var payDeadline: String? = null,
        val provinceName: String? = null,
        val brandUrl: String? = null,
        var dealTime: String? = null,
        var duration: String? = null,
        var saleOrderId: String? = null,
        var bidingCode: String? = null,
        var corpNo: String? = null,
        var oilBrand: Int? = null,
        val corpName: String? = null,
        var mobile: String? = null,
        var quantity: String? = null,
        var status: String? = null,
        var price: Number? = null,
        var showToBid: Boolean? = null,
        var payStatus: String? = null,
        var lotBidingStatus: String? = null,
        val updateTime: String? = null
) : Parcelable {

    // Nullable Int and Boolean values are written as a presence flag followed by the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 5 writes the ints 1 then 5, while id = null writes only 0. The reader
        // consumes the second int only when the flag is non-zero, so a null costs exactly one slot
        // on both sides.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(lotCode)
        parcel.writeString(resourceCode)
        parcel.writeString(lotName)
        parcel.writeString(resourceName)
        // oilType is a var, so Kotlin cannot smart-cast it to non-null after the check and the !!
        // is needed. val fields such as id and bidingCount are smart-cast and need no !!.
        if (oilType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(oilType!!)
        }
        parcel.writeString(name)
        parcel.writeString(oilModel)
        parcel.writeString(sellerId)
        parcel.writeString(sellerName)
        parcel.writeString(cityId)
        parcel.writeString(cityName)
        parcel.writeString(oilDepotCode)
        parcel.writeString(oilDepotName)
        parcel.writeString(oilDepotAddress)
        if (brandName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brandName!!)
        }
        // Number is not itself Serializable, so the value is cast before writing.
        // writeSerializable also records null, and readSerializable returns it, so no separate
        // presence flag is written here.
        parcel.writeSerializable(guaranteedPrice as Serializable?)
        parcel.writeSerializable(bidingQuantity as Serializable?)
        if (bidingCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bidingCount)
        }
        parcel.writeSerializable(bidingMinQuantity as Serializable?)
        parcel.writeSerializable(bidingMinPrice as Serializable?)
        parcel.writeSerializable(upPrice as Serializable?)
        parcel.writeString(unit)
        if (provinceCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(provinceCode!!)
        }
        if (cityCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cityCode!!)
        }

        // curMaxPrice, like the other Number fields, is read back as whatever serialized Number
        // subclass was written, not converted to one fixed numeric type.
        parcel.writeSerializable(curMaxPrice as Serializable?)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(lotStatus)
        parcel.writeString(bidingStatus)
        if (releaseStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(releaseStatus!!)
        }
        if (deleted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deleted)
        }
        parcel.writeString(createTime)
        parcel.writeString(payDeadline)
        parcel.writeString(provinceName)
        parcel.writeString(brandUrl)
        parcel.writeString(dealTime)
        parcel.writeString(duration)
        parcel.writeString(saleOrderId)
        parcel.writeString(bidingCode)
        parcel.writeString(corpNo)
        if (oilBrand == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(oilBrand!!)
        }
        parcel.writeString(corpName)
        parcel.writeString(mobile)
        parcel.writeString(quantity)
        parcel.writeString(status)
        parcel.writeSerializable(price as Serializable?)
        // A Boolean takes two ints. true is written as 1, 1; false as 1, 0; null as a single 0.
        // The reader turns the second int back into a Boolean with a != 0 comparison.
        if (showToBid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (showToBid!!) 1 else 0)
        }
        parcel.writeString(payStatus)
        parcel.writeString(lotBidingStatus)
        parcel.writeString(updateTime)
    }

    // 0 means the parcel contains no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderLotList> {
            // Each argument reads from the parcel as it is evaluated, and Kotlin evaluates
            // arguments left to right. That makes the argument order here the read order, which
            // must match the write order field for field.
            override fun createFromParcel(parcel: Parcel): OrderLotList {
                // The flag test and the value read sit in one expression for each nullable Int.
                // The second readInt runs only when the flag is non-zero, mirroring the writer.
                return OrderLotList(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readSerializable() as Number?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as Number?,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            // Gives the framework an array of the requested size with every slot null, which it
            // fills when unparcelling arrays of this type.
            override fun newArray(size: Int): Array<OrderLotList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
