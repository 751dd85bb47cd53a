/*
 * Hand-writes the thirteen constructor fields to a Parcel and reads them back, with writeToParcel
 * and CREATOR.createFromParcel walking the fields in the same order. Nullable Boolean, Int and
 * OilDepotVO values go out as an int presence flag and then the value. Field order or type must
 * change in both methods together, since the reader matches values by position alone.
 */
package com.privora.base.http

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ResourceDetail(
    var showMinQuantity: Boolean? = null,
    val id: Int? = null,
    var code: String? = null,
    val sellerId: String? = null,
    val sellerName: String? = null,
    val name: String? = null,
    var oilType: Int? = null,
    var oilModel: String? = null,
    val oilDepotName: String? = null,
    val oilDepotShowName: String? = null,
    val oilDepotCityCode: String? = null,
    val oilDepotCityName: String? = null,
    val oilDepotVO: OilDepotVO? = null
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean uses two ints: true writes 1,1; false writes 1,0; null writes only 0.
        showMinQuantity?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        // Strings need no flag, because writeString records null and readString returns it.
        parcel.writeString(code)
        parcel.writeString(sellerId)
        parcel.writeString(sellerName)
        parcel.writeString(name)
        oilType?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(oilModel)
        parcel.writeString(oilDepotName)
        parcel.writeString(oilDepotShowName)
        parcel.writeString(oilDepotCityCode)
        parcel.writeString(oilDepotCityName)
        // The nested depot writes its own fields after the flag. The reader rebuilds it through
        // parcelableCreator<OilDepotVO>(), so the two must agree.
        oilDepotVO?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel,flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ResourceDetail> {
        override fun createFromParcel(parcel: Parcel): ResourceDetail {
            // Arguments are evaluated left to right, so the reads consume the parcel in write
            // order. A 0 flag yields null without reading a value: if id is null, the next read is
            // code.
            return ResourceDetail(
                if (parcel.readInt()==0) null else parcel.readInt() != 0,
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcelableCreator<OilDepotVO>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ResourceDetail?> {
            return arrayOfNulls(size)
        }
    }
}
