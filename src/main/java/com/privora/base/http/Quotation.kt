/*
 * Holds one quotation's fees, prices, depot city, coordinates and quote type, and copies it to and
 * from an Android Parcel. writeToParcel writes all sixteen fields in constructor order, and
 * CREATOR.createFromParcel reads them back by position in the same order, so the two must change
 * together. Number fields go through serialization, strings are written directly, and nullable
 * Ints carry a presence flag.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable

data class Quotation(
    val deliveryFee: Number? = null,
    val id: Int? = null,
    val oilDepotCity: Int? = null,
    val oilDepotCityName: String? = null,
    val oilUnitPrice: Number? = null,
    val quotationCode: String? = null,
    val quotesTime: String? = null,
    val storageFee: Number? = null,
    val totalFee: Number? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    var remark: String? = null,
    var oilFee: Number? = null,
    var quoteType: Int? = null,
    var deliveryFixedFee: Number? = null,       //送货费
    var oilFixedPrice: Number? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable keeps each Number's concrete class, such as Integer or Double, and the
        // reader casts the result back to Number?; a null value round-trips as null.
        parcel.writeSerializable(this.deliveryFee)
        // A nullable Int is written as a flag and then the value. For example, id = 5 writes 1 and
        // then 5, and null writes only 0, so an id of 0 still reads back as 0 rather than null.
        this.id.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        this.oilDepotCity.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(this.oilDepotCityName)
        parcel.writeSerializable(this.oilUnitPrice)
        parcel.writeString(this.quotationCode)
        parcel.writeString(this.quotesTime)
        parcel.writeSerializable(this.storageFee)
        parcel.writeSerializable(this.totalFee)
        parcel.writeString(this.latitude)
        parcel.writeString(this.longitude)
        parcel.writeString(this.remark)
        parcel.writeSerializable(this.oilFee)
        // quoteType uses the same 0/1 presence flag as id and oilDepotCity.
        this.quoteType.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeSerializable(this.deliveryFixedFee)
        parcel.writeSerializable(this.oilFixedPrice)
    }

    companion object CREATOR : Parcelable.Creator<Quotation> {
        override fun createFromParcel(parcel: Parcel): Quotation {
            // Arguments are read in exactly the order writeToParcel wrote them. Each Int argument
            // reads its flag first and reads the value only when the flag is nonzero.
            return Quotation(
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Number?,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Number?,
                parcel.readSerializable() as Number?
            )
        }

        override fun newArray(size: Int): Array<Quotation?> {
            return arrayOfNulls(size)
        }
    }

}
